/*
 * Binds the lesson player's five ProElement fields to their layout views and later clears them.
 * bind looks up each view by resource id through the given source and casts it to ProElement.
 * unBind nulls the same five fields, so the activity can use them only between the two calls.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WeLessonPlayerActivity$MQBinder<T extends WeLessonPlayerActivity> implements MQBinderManager.MQBinder<T>
{
  @Override
  public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object object, T activity)
  {
    activity.ll_mulu = ((ProElement)source.findView(manager, object, R.id.ll_mulu));
    activity.rl_main = ((ProElement)source.findView(manager, object, R.id.rl_main));
    activity.tab_bar_main = ((ProElement)source.findView(manager, object, R.id.tab_bar_main));
    activity.iv_back = ((ProElement)source.findView(manager, object, R.id.iv_back));
    activity.tv_title = ((ProElement)source.findView(manager, object, R.id.tv_title));
  }

  @Override
  public void unBind(T activity)
  {
    // Clearing every field stops the activity from holding on to its views after unbinding.
    activity.ll_mulu = null;
    activity.rl_main = null;
    activity.tab_bar_main = null;
    activity.iv_back = null;
    activity.tv_title = null;
  }
}
