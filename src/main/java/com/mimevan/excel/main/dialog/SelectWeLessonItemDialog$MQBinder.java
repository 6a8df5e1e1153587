/*
 * Looks up the session list, empty area and close icon of a SelectWeLessonItemDialog by view id,
 * assigns them uncast to its MQElement fields, and sets all three to null on unbind.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SelectWeLessonItemDialog$MQBinder<T extends SelectWeLessonItemDialog> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource mqBinderSource, Object view, T target) {
    target.rvSession = mqBinderSource.findView(mq, view, R.id.rv_lesson_session);
    target.rlEmpty = mqBinderSource.findView(mq, view, R.id.rl_empty);
    target.iv_close = mqBinderSource.findView(mq, view, R.id.iv_close);
  }

  @Override
  public void unBind(T target) {
    target.rvSession = null;
    target.rlEmpty = null;
    target.iv_close = null;
  }
}
