/*
 * Binds the nickname field and clear icon of SettingNicknameActivity through the given source by
 * layout id, and unBind sets both fields back to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The two fields handled in bind and unBind must stay in step.
 */
public class SettingNicknameActivity$MQBinder<T extends SettingNicknameActivity> implements MQBinderManager.MQBinder<T> {
  public void bind(final MQManager $, final MQBinderManager.MQBinderSource source, final java.lang.Object viewFinder, final T target) {
    target.et_name = source.findView($, viewFinder, R.id.et_name);
    target.iv_clear = source.findView($, viewFinder, R.id.iv_clear);
  }

  public void unBind(final T target) {
    target.et_name = null;
    target.iv_clear = null;
  }
}
