/*
 * Looks up the account and password input views of a DeleteAccountActivity by resource id, casts
 * each to Element, and nulls both fields on unbind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class DeleteAccountActivity$MBinder<T extends DeleteAccountActivity> implements BindManager.Binder<T>
{
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target)
  {
    target.et_account = ((Element)finder.find(context, source, R.id.et_account));
    target.et_password = ((Element)finder.find(context, source, R.id.et_password));
  }
  
  public void unBind(T target)
  {
    target.et_account = null;
    target.et_password = null;
  }
  
  public void unBind(Object source)
  {
    // Throws ClassCastException if source is not a DeleteAccountActivity.
    unBind((T)(DeleteAccountActivity)source);
  }
}
