/*
 * Fills the web element field of a VTextFragment by looking up its layout id in the inflated root
 * view on bind. On unbind it sets the field back to null so the fragment stops holding the view.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VTextFragment$MQBinder<T extends VTextFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager query, final MQBinderManager.MQBinderSource source, Object rootView,
      T target) {
    target.wv_lesson_detail_content = (ProElement) source.findView(query, rootView, R.id.wv_lesson_detail_content);
  }

  @Override
  public void unBind(T target) {
    target.wv_lesson_detail_content = null;
  }
}
