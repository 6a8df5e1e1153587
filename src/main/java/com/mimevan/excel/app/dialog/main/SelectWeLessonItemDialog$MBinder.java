/*
 * Binds the three Element fields of SelectWeLessonItemDialog; rvSession comes from
 * R.id.rv_lesson_session, rlEmpty from R.id.rl_empty and iv_close from R.id.iv_close. unBind
 * resets all three to null, and the Object overload casts to the dialog type first.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SelectWeLessonItemDialog$MBinder<T extends SelectWeLessonItemDialog> implements BindManager.Binder<T> {


            @Override
            public void bind(AppContext appContext, BindManager.Finder viewFinder, Object source, T t) {
                
                    t.rvSession = (Element)viewFinder.find(appContext, source, R.id.rv_lesson_session);
                

                    t.rlEmpty = (Element)viewFinder.find(appContext, source, R.id.rl_empty);
                

                    t.iv_close = (Element)viewFinder.find(appContext, source, R.id.iv_close);
                
            }

            public void unBind(T t) {
                
                    t.rvSession = null;
                

                    t.rlEmpty = null;
                

                    t.iv_close = null;
                
            }

            /**
             * The cast is checked against SelectWeLessonItemDialog, so any other type throws
             * ClassCastException.
             */
            public void unBind(Object o) {
                unBind((T)o);
            }
        }
