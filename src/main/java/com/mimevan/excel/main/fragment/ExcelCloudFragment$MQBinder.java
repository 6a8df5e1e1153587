/*
 * Fills the view fields of an ExcelCloudFragment from its layout and clears them again. bind looks
 * up each resource id through the binder source and stores the result as a ProElement, and unBind
 * nulls the same eleven fields. It writes the fragment's package-private fields directly, so it
 * has to stay in that fragment's package.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelCloudFragment$MQBinder<T extends ExcelCloudFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object target, T t) {
    // Each lookup is cast to ProElement, matching the type of the field the fragment declares
    // under @MQBindElement with the same id.
    t.rl_main = (ProElement) source.findView(manager, target, R.id.rl_main);
    t.rv_main = (ProElement) source.findView(manager, target, R.id.rv_main);
    t.tv_nodata = (ProElement) source.findView(manager, target, R.id.tv_nodata);
    t.ll_edit_action = (ProElement) source.findView(manager, target, R.id.ll_edit_action);
    t.ll_edit_action_cancel = (ProElement) source.findView(manager, target, R.id.ll_edit_action_cancel);
    t.ll_edit_action_delete = (ProElement) source.findView(manager, target, R.id.ll_edit_action_delete);
    t.ll_edit_action_share = (ProElement) source.findView(manager, target, R.id.ll_edit_action_share);
    t.rl_content = (ProElement) source.findView(manager, target, R.id.rl_content);
    t.ll_cloud_welcome = (ProElement) source.findView(manager, target, R.id.ll_cloud_welcome);
    t.ll_cloud_main = (ProElement) source.findView(manager, target, R.id.ll_cloud_main);
    t.btn_login = (ProElement) source.findView(manager, target, R.id.btn_login);
  }

  @Override
  public void unBind(T t) {
    // Nulls exactly the fields that bind sets, so no bound view stays referenced after unbinding.
    t.rl_main = null;
    t.rv_main = null;
    t.tv_nodata = null;
    t.ll_edit_action = null;
    t.ll_edit_action_cancel = null;
    t.ll_edit_action_delete = null;
    t.ll_edit_action_share = null;
    t.rl_content = null;
    t.ll_cloud_welcome = null;
    t.ll_cloud_main = null;
    t.btn_login = null;
  }
}
