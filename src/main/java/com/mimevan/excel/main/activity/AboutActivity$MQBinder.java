/*
 * Binder for AboutActivity that fills the activity's seven ProElement fields and later clears
 * them. bind looks up each field's view by its layout resource id through source.findView, passing
 * the manager and the reuse object. unBind sets every field back to null, so the activity no
 * longer holds its views. The ids and field names here match the @MQBindElement annotations on
 * AboutActivity one for one.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AboutActivity$MQBinder<T extends AboutActivity> implements MQBinderManager.MQBinder<T>{
  /**
   * Each lookup result is cast to ProElement, the element class passed to the binder setup in
   * MainApplication.onCreate.
   */
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object reuseObject, T target) {
    target.tv_version = (ProElement)source.findView($,reuseObject,R.id.tv_version);
    target.tv_qq = (ProElement)source.findView($,reuseObject,R.id.tv_qq);
    target.tv_email = (ProElement)source.findView($,reuseObject,R.id.tv_email);
    target.rl_action_connect_qqkefu = (ProElement)source.findView($,reuseObject,R.id.rl_action_connect_qqkefu);
    target.rl_action_email = (ProElement)source.findView($,reuseObject,R.id.rl_action_email);
    target.rl_action_yinsi = (ProElement)source.findView($,reuseObject,R.id.rl_action_yinsi);
    target.rl_action_zhuce = (ProElement)source.findView($,reuseObject,R.id.rl_action_zhuce);
  }

  @Override
  public void unBind(T target) {
    target.tv_version = null;
    target.tv_qq = null;
    target.tv_email = null;
    target.rl_action_connect_qqkefu = null;
    target.rl_action_email = null;
    target.rl_action_yinsi = null;
    target.rl_action_zhuce = null;
  }
}
