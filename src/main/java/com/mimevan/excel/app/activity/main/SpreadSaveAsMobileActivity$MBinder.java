/*
 * Copies seven view elements of the save-to-phone screen into the activity's fields, and clears
 * them again. bind looks up each layout id through the supplied finder and casts the result to
 * Element, so every id must resolve to an Element. unBind nulls those same seven fields so the
 * activity stops holding the views.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import max.main.AppContext;

import max.main.manager.BindManager;

public class SpreadSaveAsMobileActivity$MBinder<T extends SpreadSaveAsMobileActivity> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T activity) {
    activity.tv_save_path = (Element)finder.find(appContext, source, R.id.tv_save_path);

    activity.rl_action_file_type = (Element)finder.find(appContext, source, R.id.rl_action_file_type);

    activity.rl_action_save_path = (Element)finder.find(appContext, source, R.id.rl_action_save_path);

    activity.rl_action_file_name = (Element)finder.find(appContext, source, R.id.rl_action_file_name);

    activity.tv_save_file_type = (Element)finder.find(appContext, source, R.id.tv_save_file_type);

    activity.et_file_name = (Element)finder.find(appContext, source, R.id.et_file_name);

    activity.btn_save = (Element)finder.find(appContext, source, R.id.btn_save);

  }

  /**
   * Sets each field assigned in bind back to null; any field added to bind needs a matching line
   * here.
   */
  public void unBind(T activity) {
    activity.tv_save_path = null;
    activity.rl_action_file_type = null;
    activity.rl_action_save_path = null;
    activity.rl_action_file_name = null;
    activity.tv_save_file_type = null;
    activity.et_file_name = null;
    activity.btn_save = null;

  }
}
