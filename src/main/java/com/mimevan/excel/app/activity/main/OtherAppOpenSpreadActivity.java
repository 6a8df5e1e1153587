/*
 * Screen shown when another app hands over a file by URI. onInit records a stat event, takes the
 * file name from the path resolved for the URI, and has copyTo stream the content into a private
 * cache folder. Only when that copy sets file_path does it show the name, location and size. It
 * then enables buttons that pass the copied file's absolute path to the cloud upload or to the
 * spreadsheet editor. A missing URI or a failed copy shows a toast and finishes the activity.
 */
package com.mimevan.excel.app.activity.main;

import android.net.Uri;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.account.CloudSpreadManager;
import excel.util.FileUtil;

public class OtherAppOpenSpreadActivity extends AppBaseActivity {

    private static final int REQUEST_CODE_FOR_DIR = 0x4e8;

    /**
     * Absolute path of the cached copy; it stays null until copyTo finishes without an exception.
     */
    String file_path;

    Element btn_upload_cloud;

    Element tv_file_size;

    Element tv_file_path;

    Element btn_open;

    Element tv_name;


    @Override
    protected void onInit() {
        showNavBar("来自其他APP的表格", true);

        Uri uri = getIntent().getData();
        if(uri != null) {
            AppStatManager.create(appContext).recordEvent("4012", "其他应用打开");

            String path = appContext.util().file().getRealPath(appContext.getContext(), uri);

            File file = new File(path);
            String fileName = file.getName();


            copyTo(uri, fileName);
            if(file_path != null) {
                File excelFile = new File(file_path);
                tv_file_path.text("位置：" + file_path);


                tv_name.text(fileName);
                tv_file_size.text("文件大小：" + FileUtil.formatFileSize(excelFile.length()));

                // Both button handlers work on the cached copy, not on the incoming URI.
                File aExcelFile = new File(file_path);
                btn_upload_cloud.click(v -> {
                    CloudSpreadManager.create(appContext).uploadExcel(aExcelFile.getAbsolutePath());
                });


                btn_open.click(v -> {
                    SpreadEditActivity.open(appContext, aExcelFile.getAbsolutePath());
                });
            }

        } else {
            appContext.toast("文件加载失败，请确定文件是否过期或被清除！");
            finish();
        }

    }

    // Copies the shared content into the cache directory under a name that is not taken yet
    void copyTo(Uri uri, String filename) {
        try
        {
            String cacheDir = appContext.dirCache() + "/excel_files";
            File file = new File(cacheDir);
            if(!file.exists()) {
                file.mkdirs();
            }

            String fileName=cacheDir + "/" + filename;
            File tempFile = new File(fileName);
            int index = 1;
            // Adds a counter prefix until the name is free. If report.xlsx and 1_report.xlsx
            // already exist, the copy is written as 2_report.xlsx.
            while (tempFile.exists()) {
                fileName = cacheDir + "/" + index + "_" + filename;
                tempFile = new File(fileName);
                index++;
            }

            int byteread = 0;

            try (InputStream inStream = getContentResolver().openInputStream(uri);

            FileOutputStream fs = new FileOutputStream(fileName)) {

            byte[] buffer = new byte[1024];

            // Copies in 1024-byte chunks and writes only the bytes that each read actually
            // returned.
            while ( (byteread = inStream.read(buffer)) != -1)
            {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            }

            file_path = fileName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            appContext.toast("文件加载失败，请确定文件是否过期或被清除！");
            finish();
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_other_app_open_spread;
    }
}
