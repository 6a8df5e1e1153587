/*
 * Looks up the seven view elements of a spread-file row by id through the finder and stores them
 * on the holder. unBind sets each of them back to null, so the holder no longer keeps references
 * to them.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadFileAdapter$SpreadFileViewHolder$MBinder<T extends SpreadFileAdapter.SpreadFileViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.iv_icon=(Element)helper.find($,main,R.id.iv_icon);
    t.tv_name=(Element)helper.find($,main,R.id.tv_name);
    t.tv_path=(Element)helper.find($,main,R.id.tv_path);
    t.iv_action=(Element)helper.find($,main,R.id.iv_action);
    t.rl_main_box=(Element)helper.find($,main,R.id.rl_main_box);
    t.ll_right_box=(Element)helper.find($,main,R.id.ll_right_box);
    t.rl_main=(Element)helper.find($,main,R.id.rl_main);
  }

  public void unBind(T t) {
    t.iv_icon=null;
    t.tv_name=null;
    t.tv_path=null;
    t.iv_action=null;
    t.rl_main_box=null;
    t.ll_right_box=null;
    t.rl_main=null;
  }

  /**
   * The cast to T is unchecked, so passing an object that is not this holder type fails here with
   * a ClassCastException.
   */
  public void unBind(Object main) {
    unBind((T) main);
  }
}
