/*
 * Connects CoinOrderActivity's eight Element fields to the views with matching layout ids, then
 * clears them again. bind fills every field through the finder, unBind(T) sets the same eight back
 * to null, and unBind(Object) casts its argument and forwards to unBind(T).
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

// Binds the activity's view fields to their layout ids
public class CoinOrderActivity$MBinder<T extends CoinOrderActivity>  implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object object, T target) {
    // Each lookup is cast to Element, so the finder must return that type for these ids or the
    // cast throws.
    target.tvServiceCustomerQQ = ((Element)finder.find(context, object, R.id.tv_service_customer_qq));
    target.tvCopyOrderid = ((Element)finder.find(context, object, R.id.tv_copy_orderid));
    target.tvDescription = ((Element)finder.find(context, object, R.id.tv_description));
    target.tvPayAlipay = ((Element)finder.find(context, object, R.id.tv_pay_alipay));
    target.tv_pay_wx = ((Element)finder.find(context, object, R.id.tv_pay_wx));
    target.tvOrderid = ((Element)finder.find(context, object, R.id.tv_orderid));
    target.tv_offline_alipay = ((Element)finder.find(context, object, R.id.tv_offline_alipay));
    target.ll_order = ((Element)finder.find(context, object, R.id.ll_order));
  }
  
  public void unBind(T target) {
    target.tvServiceCustomerQQ = null;
    target.tvCopyOrderid = null;
    target.tvDescription = null;
    target.tvPayAlipay = null;
    target.tv_pay_wx = null;
    target.tvOrderid = null;
    target.tv_offline_alipay = null;
    target.ll_order = null;
  }
  
  public void unBind(Object target) {
    // A target that is not a CoinOrderActivity fails here with a ClassCastException.
    unBind((T)(CoinOrderActivity)target);
  }
}
