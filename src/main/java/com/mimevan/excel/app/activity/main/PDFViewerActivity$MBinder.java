/*
 * Connects the PDF viewer's layout views to the activity's Element fields. bind finds each view id
 * through the Finder, casts it to Element and assigns it; unBind sets the same six fields back to
 * null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class PDFViewerActivity$MBinder<T extends PDFViewerActivity> implements BindManager.Binder<T> {

   @Override
   public void bind(AppContext appContext, BindManager.Finder finder, Object source, T activity) {
      activity.wlMain = (Element)finder.find(appContext, source, R.id.wlMain);
      activity.btn_save_alumb = (Element)finder.find(appContext, source, R.id.btn_save_alumb);
      activity.btn_share = (Element)finder.find(appContext, source, R.id.btn_share);
      activity.btn_print = (Element)finder.find(appContext, source, R.id.btn_print);
      activity.tv_pdf_name = (Element)finder.find(appContext, source, R.id.tv_pdf_name);
      activity.ll_file_info = (Element)finder.find(appContext, source, R.id.ll_file_info);
   }

   public void unBind(T activity) {
      activity.wlMain = null;
      activity.btn_save_alumb = null;
      activity.btn_share = null;
      activity.btn_print = null;
      activity.tv_pdf_name = null;
      activity.ll_file_info = null;
   }

   /**
    * The cast erases to PDFViewerActivity, so any other target type throws ClassCastException
    * before any field is cleared.
    */
   public void unBind(Object target) {
      this.unBind((T)target);
   }
}
