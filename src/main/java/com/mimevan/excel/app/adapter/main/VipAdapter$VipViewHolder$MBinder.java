/*
 * Looks up the six view elements of a VIP plan row by id through the finder and assigns them to
 * the holder. The ids iv_change_image, tv_name and tv_detail feed the fields ivChangeImage, tvName
 * and tvDetail. unBind nulls all six.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VipAdapter$VipViewHolder$MBinder<T extends VipAdapter.VipViewHolder> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext $, BindManager.Finder helper, Object main, T t) {
    t.ivChangeImage=(Element)helper.find($,main,R.id.iv_change_image);
    t.iv_check=(Element)helper.find($,main,R.id.iv_check);
    t.tvName=(Element)helper.find($,main,R.id.tv_name);
    t.tvDetail=(Element)helper.find($,main,R.id.tv_detail);
    t.tv_price=(Element)helper.find($,main,R.id.tv_price);
    t.tv_old_price=(Element)helper.find($,main,R.id.tv_old_price);
  }

  public void unBind(T t) {
    t.ivChangeImage=null;
    t.iv_check=null;
    t.tvName=null;
    t.tvDetail=null;
    t.tv_price=null;
    t.tv_old_price=null;
  }

  public void unBind(Object main) {
    unBind((T) main);
  }
}
