/*
 * Connects RenameDialog's four Element fields to views found by resource id through the
 * BindManager.Finder. unBind sets them back to null, and the Object overload casts to the dialog
 * type before delegating.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class RenameDialog$MBinder<T extends RenameDialog> implements BindManager.Binder<T> {


            @Override
            public void bind(AppContext appContext, BindManager.Finder viewFinder, Object source, T t) {
                
                    t.ll_main = (Element)viewFinder.find(appContext, source, R.id.ll_main);
                

                    t.et_name = (Element)viewFinder.find(appContext, source, R.id.et_name);
                

                    t.btn_cancel = (Element)viewFinder.find(appContext, source, R.id.btn_cancel);
                

                    t.btn_ok = (Element)viewFinder.find(appContext, source, R.id.btn_ok);
                
            }

            public void unBind(T t) {
                
                    t.ll_main = null;
                

                    t.et_name = null;
                

                    t.btn_cancel = null;
                

                    t.btn_ok = null;
                
            }

            /**
             * The cast is checked against RenameDialog, so an object of another type throws
             * ClassCastException.
             */
            public void unBind(Object o) {
                unBind((T)o);
            }
        }
