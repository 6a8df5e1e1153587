/*
 * Connects the save-to-phone screen's layout views to the activity's Element fields and clears
 * them again. bind looks up each view id through the supplied Finder, casts the result to Element
 * and stores it in the field of the same name. unBind sets the same seven fields back to null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class PDFSaveAsMobileActivity$MBinder<T extends PDFSaveAsMobileActivity> implements BindManager.Binder<T> {

   @Override
   public void bind(AppContext appContext, BindManager.Finder finder, Object source, T activity) {
      activity.tv_save_path = (Element)finder.find(appContext, source, R.id.tv_save_path);
      activity.rl_action_file_type = (Element)finder.find(appContext, source, R.id.rl_action_file_type);
      activity.rl_action_save_path = (Element)finder.find(appContext, source, R.id.rl_action_save_path);
      activity.rl_action_file_name = (Element)finder.find(appContext, source, R.id.rl_action_file_name);
      activity.tv_save_file_type = (Element)finder.find(appContext, source, R.id.tv_save_file_type);
      activity.et_file_name = (Element)finder.find(appContext, source, R.id.et_file_name);
      activity.btn_save = (Element)finder.find(appContext, source, R.id.btn_save);
   }

   public void unBind(T activity) {
      activity.tv_save_path = null;
      activity.rl_action_file_type = null;
      activity.rl_action_save_path = null;
      activity.rl_action_file_name = null;
      activity.tv_save_file_type = null;
      activity.et_file_name = null;
      activity.btn_save = null;
   }

   /**
    * The cast to T erases to PDFSaveAsMobileActivity, so a target of any other type throws
    * ClassCastException here, before any field is cleared.
    */
   public void unBind(Object target) {
      this.unBind((T)target);
   }
}
