/*
 * Fills the five Element fields of a CropPictureActivity by looking up each view id in the layout
 * through the finder, and nulls the same fields again on unbind.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CropPictureActivity$MBinder<T extends CropPictureActivity> implements BindManager.Binder<T>
{
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T target)
  {
    target.crop = ((Element)finder.find(context, source, R.id.crop));
    target.ll_restore = ((Element)finder.find(context, source, R.id.ll_restore));
    target.save = ((Element)finder.find(context, source, R.id.save));
    target.ll_rotate_left = ((Element)finder.find(context, source, R.id.ll_rotate_left));
    target.ll_rotate_right = ((Element)finder.find(context, source, R.id.ll_rotate_right));
  }
  
  public void unBind(T target)
  {
    target.crop = null;
    target.ll_restore = null;
    target.save = null;
    target.ll_rotate_left = null;
    target.ll_rotate_right = null;
  }
  
  public void unBind(Object source)
  {
    // Casting to CropPictureActivity throws ClassCastException when source is any other type,
    // before the typed unBind runs.
    unBind((T)(CropPictureActivity)source);
  }
}
