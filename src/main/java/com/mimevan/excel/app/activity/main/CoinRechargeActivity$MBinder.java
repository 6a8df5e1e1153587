/*
 * Binds CoinRechargeActivity's givUser and rvRechargeGold fields to their layout ids and clears
 * both in unBind(T). unBind(Object) casts its argument and forwards to unBind(T), so a target of
 * another class throws ClassCastException.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

// Binds the activity's view fields to their layout ids
public class CoinRechargeActivity$MBinder<T extends CoinRechargeActivity>  implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object object, T target) {
    target.givUser = ((Element)finder.find(context, object, R.id.giv_user));
    target.rvRechargeGold = ((Element)finder.find(context, object, R.id.rv_recharge_gold));
  }
  
  public void unBind(T target) {
    target.givUser = null;
    target.rvRechargeGold = null;
  }
  
  public void unBind(Object target) {
    unBind((T)(CoinRechargeActivity)target);
  }
}
