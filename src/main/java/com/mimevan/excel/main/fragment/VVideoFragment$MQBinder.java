/*
 * Binds the player and lock-overlay fields of a VVideoFragment by looking up their layout ids in
 * the root view. Unbind nulls both fields so the fragment keeps no reference to a destroyed view.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VVideoFragment$MQBinder<T extends VVideoFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager query, final MQBinderManager.MQBinderSource source, Object rootView,
      T target) {
    target.playerMain = (ProElement) source.findView(query, rootView, R.id.player_main);
    target.rl_lock = (ProElement) source.findView(query, rootView, R.id.rl_lock);
  }

  @Override
  public void unBind(T target) {
    target.playerMain = null;
    target.rl_lock = null;
  }
}
