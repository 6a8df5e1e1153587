/*
 * Shows read-only details of the workbook open in the editor: name with extension, formatted size,
 * type description, last save time and location. Every value is read from smartExcelManager once
 * in onCreate, and nothing refreshes them while the dialog is open.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import excel.util.FileUtil;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;

import util.ImageConfig;

public class ExcelSmartFileInfoDialog extends ExcelSmartActionDialog {
    Element tv_name;
    Element tv_size;
    Element tv_type;
    Element tv_savetime;
    Element tv_location;

    public ExcelSmartFileInfoDialog(AppContext $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_info;
    }

    @Override
    protected void onCreate(Bundle $) {
        super.onCreate($);

        setCancelable(true);

        setTitle("文件信息");

        // The type is lowercased and appended after a dot, so name "Budget" with type "XLSX" shows
        // as "Budget.xlsx".
        tv_name.text(smartExcelManager.getFileName() + "." + smartExcelManager.getFileType().toLowerCase());
        tv_size.text(FileUtil.formatFileSize(smartExcelManager.getFileSize()));
        tv_type.text(smartExcelManager.getFileTypeInfo());

        // Save time is stored in seconds
        tv_savetime.text(appContext.util().time().format(appContext.util().time().toDate(smartExcelManager.getSaveTime() * 1000L), ImageConfig.TimePattern.ONLY_MINUTE.getPattern()));

        // Cloud workbooks show a fixed label in place of a local path.
        tv_location.text(smartExcelManager.isCloud() ? "来自云表格" : smartExcelManager.getFilePath());
    }
}
