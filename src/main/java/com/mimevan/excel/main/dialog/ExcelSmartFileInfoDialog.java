/*
 * Shows read-only details of the workbook held by the inherited smartExcelManager: the full file
 * name, formatted size, type description, last save time and where the file comes from. The five
 * row fields are filled once, in onCreate, after super.onCreate has run. The dialog can be closed
 * by cancelling.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.utils.format.FileSizeFormatter;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.DateUtils;

public class ExcelSmartFileInfoDialog extends ExcelSmartActionDialog {
    public ExcelSmartFileInfoDialog(MQManager mq) {
        super(mq);
    }

    @MQBindElement(R.id.tv_name)
    ProElement tv_name;

    @MQBindElement(R.id.tv_size)
    ProElement tv_size;

    @MQBindElement(R.id.tv_type)
    ProElement tv_type;

    @MQBindElement(R.id.tv_savetime)
    ProElement tv_savetime;

    @MQBindElement(R.id.tv_location)
    ProElement tv_location;

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        setTitle("文件信息");

        // The name and the lower-cased type are joined with a dot, e.g. name "report" and type
        // "XLSX" give "report.xlsx".
        tv_name.text(smartExcelManager.getFileName() + "." + smartExcelManager.getFileType().toLowerCase());

        // The raw size value goes through FileSizeFormatter, so the row shows a formatted size
        // rather than the bare number.
        tv_size.text(FileSizeFormatter.formatFileSize(smartExcelManager.getFileSize()));

        tv_type.text(smartExcelManager.getFileTypeInfo());

        // save time is stored in seconds
        tv_savetime.text($.util().date().toString($.util().date().parse(smartExcelManager.getSaveTime() * 1000L), DateUtils.DatePattern.ONLY_MINUTE.getValue()));

        // Cloud workbooks show a fixed label instead of a local path.
        tv_location.text(smartExcelManager.isCloud() ? "来自云表格" : smartExcelManager.getFilePath());
    }
}
