/*
 * Binds and releases the view fields of SettingAccountActivity. bind looks up each layout id
 * through the supplied source and viewFinder and stores the result in the matching field of the
 * target. unBind sets the same six fields back to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Each field assigned in bind has a matching line in unBind; adding a bound view means adding it
 * to both methods.
 */
public class SettingAccountActivity$MQBinder<T extends SettingAccountActivity> implements MQBinderManager.MQBinder<T> {
  public void bind(final MQManager $, final MQBinderManager.MQBinderSource source, final java.lang.Object viewFinder, final T target) {
    target.ll_password = source.findView($, viewFinder, R.id.ll_password);
    target.et_password = source.findView($, viewFinder, R.id.et_password);
    target.et_re_password = source.findView($, viewFinder, R.id.et_re_password);
    target.et_account = source.findView($, viewFinder, R.id.et_account);
    target.iv_clear = source.findView($, viewFinder, R.id.iv_clear);
    target.tv_tip = source.findView($, viewFinder, R.id.tv_tip);
  }

  /**
   * Clearing the fields drops the activity's references to its views; any later use of them before
   * another bind would hit null.
   */
  public void unBind(final T target) {
    target.ll_password = null;
    target.et_password = null;
    target.et_re_password = null;
    target.et_account = null;
    target.iv_clear = null;
    target.tv_tip = null;
  }
}
