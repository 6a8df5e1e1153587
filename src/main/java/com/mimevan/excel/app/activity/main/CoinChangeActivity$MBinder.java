/*
 * Attaches a CoinChangeActivity's layout views to its fields and clears them again. bind finds
 * each of the six views by resource id through the finder and casts it to Element. unBind nulls
 * the same fields, and the Object overload casts its argument and delegates.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CoinChangeActivity$MBinder<T extends CoinChangeActivity> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
    // Every lookup is cast to Element, so each id must resolve to that type.
    target.rl_main = (Element) finder.find(appContext, source, R.id.rl_main);
    target.ll_vip_tequan = (Element) finder.find(appContext, source, R.id.ll_vip_tequan);
    target.ll_vip_all_tequan = (Element) finder.find(appContext, source, R.id.ll_vip_all_tequan);
    target.givUser = (Element) finder.find(appContext, source, R.id.giv_user);
    target.rvChangeVip = (Element) finder.find(appContext, source, R.id.rv_change_vip);
    target.tvVipDue = (Element) finder.find(appContext, source, R.id.tv_vip_due);
  }

  
  public void unBind(T target) {
    target.rl_main = null;
    target.ll_vip_tequan = null;
    target.ll_vip_all_tequan = null;
    target.givUser = null;
    target.rvChangeVip = null;
    target.tvVipDue = null;
  }
  
  public void unBind(Object target) {
    unBind((T)target);
  }
}
