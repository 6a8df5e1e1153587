/*
 * Connects CloudFragment's eleven view fields to the views with matching ids. bind looks each id
 * up in the source through the finder and casts the result to Element, and unBind sets the same
 * eleven fields back to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CloudFragment$MBinder<T extends CloudFragment> implements BindManager.Binder<T>
{
  /**
   * The target fields are package-private, so this binder has to stay in CloudFragment's package.
   * Binding must finish before onInit, which uses these fields without null checks.
   */
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T fragment)
  {
    fragment.rl_main = ((Element)finder.find(context, source, R.id.rl_main));
    fragment.rv_main = ((Element)finder.find(context, source, R.id.rv_main));
    fragment.tv_nodata = ((Element)finder.find(context, source, R.id.tv_nodata));
    fragment.ll_edit_action = ((Element)finder.find(context, source, R.id.ll_edit_action));
    fragment.ll_edit_action_cancel = ((Element)finder.find(context, source, R.id.ll_edit_action_cancel));
    fragment.ll_edit_action_delete = ((Element)finder.find(context, source, R.id.ll_edit_action_delete));
    fragment.ll_edit_action_share = ((Element)finder.find(context, source, R.id.ll_edit_action_share));
    fragment.rl_content = ((Element)finder.find(context, source, R.id.rl_content));
    fragment.ll_cloud_welcome = ((Element)finder.find(context, source, R.id.ll_cloud_welcome));
    fragment.ll_cloud_main = ((Element)finder.find(context, source, R.id.ll_cloud_main));
    fragment.btn_login = ((Element)finder.find(context, source, R.id.btn_login));
  }
  
  /**
   * After this runs, CloudFragment code that touches these fields, such as a load callback, would
   * find them null.
   */
  public void unBind(T fragment)
  {
    fragment.rl_main = null;
    fragment.rv_main = null;
    fragment.tv_nodata = null;
    fragment.ll_edit_action = null;
    fragment.ll_edit_action_cancel = null;
    fragment.ll_edit_action_delete = null;
    fragment.ll_edit_action_share = null;
    fragment.rl_content = null;
    fragment.ll_cloud_welcome = null;
    fragment.ll_cloud_main = null;
    fragment.btn_login = null;
  }
}
