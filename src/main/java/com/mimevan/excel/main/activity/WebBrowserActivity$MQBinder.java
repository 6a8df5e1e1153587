/*
 * Binds the browser's wlMain field to the view with id wlMain through the given source, and nulls
 * it on unBind; no cast is needed because the field is an MQElement.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WebBrowserActivity$MQBinder<T extends WebBrowserActivity> implements MQBinderManager.MQBinder<T>
{
  @Override
  public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object object, T activity)
  {
    activity.wlMain = source.findView(manager, object, R.id.wlMain);
  }

  @Override
  public void unBind(T activity)
  {
    activity.wlMain = null;
  }
}
