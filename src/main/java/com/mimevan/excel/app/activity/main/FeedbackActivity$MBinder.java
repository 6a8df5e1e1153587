/*
 * Binds the single content input view of a FeedbackActivity by resource id and clears it on
 * unbind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class FeedbackActivity$MBinder<T extends FeedbackActivity> implements BindManager.Binder<T>
{
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target)
  {
    target.et_content = ((Element)finder.find(context, source, R.id.et_content));
  }
  
  public void unBind(T target)
  {
    target.et_content = null;
  }
  
  public void unBind(Object source)
  {
    // Throws ClassCastException for any source that is not a FeedbackActivity.
    unBind((T)(FeedbackActivity)source);
  }
}
