/*
 * Wires the four view elements of SpreadToImageActivity by looking up each layout id through the
 * Finder and assigning the result to the matching field, and sets those same fields back to null
 * on unbind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadToImageActivity$MBinder<T extends SpreadToImageActivity> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
    target.iv_img = (Element) finder.find(appContext, source, R.id.iv_img);
    target.btn_save_alumb = (Element) finder.find(appContext, source, R.id.btn_save_alumb);
    target.btn_share = (Element) finder.find(appContext, source, R.id.btn_share);
    target.btn_remove_xy = (Element) finder.find(appContext, source, R.id.btn_remove_xy);
  }

  public void unBind(T target) {
    target.iv_img = null;
    target.btn_save_alumb = null;
    target.btn_share = null;
    target.btn_remove_xy = null;
  }

  /**
   * The cast throws ClassCastException when the source is not a SpreadToImageActivity.
   */
  public void unBind(Object source) {
    unBind((T) (SpreadToImageActivity) source);
  }
}
