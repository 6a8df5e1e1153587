/*
 * Binds SpreadSearchVipRemindDialog's video_surface_box, btn_ok and player_main fields to the
 * views with matching resource ids via the BindManager.Finder. unBind clears them to null, and the
 * Object overload casts to the dialog type before delegating.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadSearchVipRemindDialog$MBinder<T extends SpreadSearchVipRemindDialog> implements BindManager.Binder<T> {


            @Override
            public void bind(AppContext appContext, BindManager.Finder viewFinder, Object source, T t) {
                
                    t.video_surface_box = (Element)viewFinder.find(appContext, source, R.id.video_surface_box);
                

                    t.btn_ok = (Element)viewFinder.find(appContext, source, R.id.btn_ok);
                

                    t.player_main = (Element)viewFinder.find(appContext, source, R.id.player_main);
                
            }

            public void unBind(T t) {
                
                    t.video_surface_box = null;
                

                    t.btn_ok = null;
                

                    t.player_main = null;
                
            }

            /**
             * The cast is checked against SpreadSearchVipRemindDialog, so an object of another
             * type throws ClassCastException.
             */
            public void unBind(Object o) {
                unBind((T)o);
            }
        }
