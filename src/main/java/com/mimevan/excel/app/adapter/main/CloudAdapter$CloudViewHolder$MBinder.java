/*
 * Fills a CloudAdapter.CloudViewHolder's Element fields by asking the Finder for the view with
 * each matching R.id inside the given source, and clears them again. bind has to run before the
 * holder's fields are used, since CloudViewHolder.getClickView reads rl_main. unBind sets all nine
 * fields back to null, so the holder stops referring to the found Elements.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CloudAdapter$CloudViewHolder$MBinder<T extends CloudAdapter.CloudViewHolder> implements BindManager.Binder<T> {
  @Override
  public void bind(final AppContext context, final BindManager.Finder provider, Object source,
      T target) {
    // Each lookup casts the Finder's result to Element, so a view whose wrapper is not an Element
    // fails here with a ClassCastException.
    target.iv_icon = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.iv_icon));
    target.tv_name = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.tv_name));
    target.tv_size = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.tv_size));
    target.tv_time = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.tv_time));
    target.cb_main = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.cb_main));
    target.iv_action = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.iv_action));
    target.rl_main_box = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.rl_main_box));
    target.ll_right_box = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.ll_right_box));
    target.rl_main = (com.mimevan.excel.app.Element)(provider.find(context,source,R.id.rl_main));
  }

  public void unBind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_size = null;
    target.tv_time = null;
    target.cb_main = null;
    target.iv_action = null;
    target.rl_main_box = null;
    target.ll_right_box = null;
    target.rl_main = null;
  }
}
