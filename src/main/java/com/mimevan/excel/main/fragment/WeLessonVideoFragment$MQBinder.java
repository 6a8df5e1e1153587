/*
 * Looks up the player element by its layout id and assigns it to the WeLessonVideoFragment field
 * on bind. Unbind sets the field back to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WeLessonVideoFragment$MQBinder<T extends WeLessonVideoFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager query, final MQBinderManager.MQBinderSource source, Object rootView,
      T target) {
    target.playerMain = (ProElement) source.findView(query, rootView, R.id.player_main);
  }

  @Override
  public void unBind(T target) {
    target.playerMain = null;
  }
}
