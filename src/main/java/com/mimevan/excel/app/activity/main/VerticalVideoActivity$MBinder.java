/*
 * Binds player_main and video_surface_box of VerticalVideoActivity from their layout ids through
 * the Finder and sets both to null on unbind; the Object overload casts its source and throws
 * ClassCastException for other types.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VerticalVideoActivity$MBinder<T extends VerticalVideoActivity> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
    target.player_main = (Element) finder.find(appContext, source, R.id.player_main);
    target.video_surface_box = (Element) finder.find(appContext, source, R.id.video_surface_box);
  }

  public void unBind(T target) {
    target.player_main = null;
    target.video_surface_box = null;
  }

  public void unBind(Object source) {
    unBind((T) (VerticalVideoActivity) source);
  }
}
