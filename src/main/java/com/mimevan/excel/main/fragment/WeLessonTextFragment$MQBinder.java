/*
 * Assigns the web element field of a WeLessonTextFragment from the root view by its layout id on
 * bind. On unbind it resets the field to null so the fragment drops the view reference.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WeLessonTextFragment$MQBinder<T extends WeLessonTextFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager query, final MQBinderManager.MQBinderSource source, Object rootView,
      T target) {
    target.wv_welesson_text = (ProElement) source.findView(query, rootView, R.id.wv_welesson_text);
  }

  @Override
  public void unBind(T target) {
    target.wv_welesson_text = null;
  }
}
