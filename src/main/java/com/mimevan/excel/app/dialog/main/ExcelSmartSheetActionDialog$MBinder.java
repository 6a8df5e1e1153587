/*
 * Fills the four Element fields of an ExcelSmartSheetActionDialog from its layout and clears them
 * again. bind looks up each resource id through the supplied BindManager.Finder against the given
 * source and casts the result to Element. unBind sets the same four fields back to null, and the
 * Object overload casts its argument to the dialog type before delegating.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartSheetActionDialog$MBinder<T extends ExcelSmartSheetActionDialog> implements BindManager.Binder<T> {


            @Override
            public void bind(AppContext appContext, BindManager.Finder viewFinder, Object source, T t) {
                
                    t.rl_action_saveas = (Element)viewFinder.find(appContext, source, R.id.rl_action_saveas);
                

                    t.rl_action_sheet_move_hou = (Element)viewFinder.find(appContext, source, R.id.rl_action_sheet_move_hou);
                

                    t.rl_action_sheet_move_qian = (Element)viewFinder.find(appContext, source, R.id.rl_action_sheet_move_qian);
                

                    t.rl_delete = (Element)viewFinder.find(appContext, source, R.id.rl_delete);
                
            }

            public void unBind(T t) {
                
                    t.rl_action_saveas = null;
                

                    t.rl_action_sheet_move_hou = null;
                

                    t.rl_action_sheet_move_qian = null;
                

                    t.rl_delete = null;
                
            }

            /**
             * The cast is checked against ExcelSmartSheetActionDialog, so an object of any other
             * type throws ClassCastException here.
             */
            public void unBind(Object o) {
                unBind((T)o);
            }
        }
