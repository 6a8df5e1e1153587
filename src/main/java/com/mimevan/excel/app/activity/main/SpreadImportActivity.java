/*
 * Lets the user choose where to import a spreadsheet from. onInit records a visit event and gives
 * each entry a click handler. Each handler records its own event and then takes one of two paths.
 * The phone-root entry opens a file picker at the storage root through browseExcelFiles, which
 * first needs storage permission; the picker's result returns in onActivityResult, which opens the
 * first chosen file in SpreadEditActivity. Every other entry opens SpreadSearchInMobileActivity,
 * either in search mode or at a fixed folder under the storage root with a display label.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import constant.ExcelFileTypes;
import callback.ResultCallback;

import max.main.ViewElement;

import java.util.List;

public class SpreadImportActivity extends AppBaseActivity {
    /**
     * These are assigned by SpreadImportActivity$MBinder.bind. onInit calls click on each of them,
     * so they must already be bound when it runs.
     */
    Element rl_action_phone_search, rl_action_phone, rl_action_document, rl_action_download, rl_action_wx, rl_action_wx_download, rl_action_QQ, rl_action_TIM;
    /**
     * This code tags the picker launch so that onActivityResult can tell the picker's result apart
     * from other results reaching this activity.
     */
    private static final int REQUESTCODE_FROM_FRAGMENT = 7956;

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_import;
    }

    @Override
    protected void onInit() {
        showNavBar("选择导入的位置", true);

        // This records the screen visit once per onInit, before any entry is tapped; each entry's
        // handler records a separate event.
        AppStatManager.create(appContext).recordEvent("8000", "选择导入位置");

        rl_action_phone.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8002", "导入手机根目录");

                // This is the only entry that uses the system file picker instead of
                // SpreadSearchInMobileActivity, and it starts at the storage root.
                browseExcelFiles(appContext.dirSDCard());
            }
        });

        rl_action_phone_search.click(element -> {
            AppStatManager.create(appContext).recordEvent("8001", "使用搜索本地表格");

            // The search entry passes a single true flag, while the folder entries below pass
            // false plus a path, a label and a trailing true.
            SpreadSearchInMobileActivity.open(true);
        });

        rl_action_document.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8003", "导入文档目录");

                // The folder is built by string concatenation, so a storage root of "/sdcard"
                // gives "/sdcard/Documents"; the same pattern applies to every entry below.
                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/Documents", "文档", true);
            }
        });

        rl_action_download.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8004", "导入下载目录");

                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/Download", "下载", true);
            }
        });

        rl_action_wx.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8005", "导入微信接收的表格");

                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/Android/data/com.tencent.mm/MicroMsg/Download", "微信接收的表格", true);
            }
        });

        rl_action_wx_download.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8006", "导入微信保存的表格");

                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/Download/WeiXin", "微信保存的表格", true);
            }
        });

        rl_action_QQ.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8007", "导入QQ的表格");

                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", "QQ接收的表格", true);
            }
        });

        rl_action_TIM.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                AppStatManager.create(appContext).recordEvent("8008", "导入TIM的表格");

                SpreadSearchInMobileActivity.open(false, appContext.dirSDCard() + "/tencent/TIMfile_recv", "TIM接收的表格", true);
            }
        });
    }

    /**
     * Starts this screen through the inherited class-based open helper.
     */
    public static void open() {
        open(SpreadImportActivity.class);
    }

    /**
     * The permission request is asynchronous, so the picker starts only inside the callback.
     * initPath is captured by that callback.
     */
    public void browseExcelFiles(String initPath) {
        gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    // The picker runs in choose-file mode, filters with EXCEL_FILTER, turns off
                    // multi-select, and returns under REQUESTCODE_FROM_FRAGMENT.
                    new com.leon.lfilepickerlibrary.LFilePicker()
                            .withActivity(appContext.getActivity())
                            .withChooseMode(true)
                            .withFileFilter(ExcelFileTypes.EXCEL_FILTER)
                            .withStartPath(initPath)
                            .withTitle("选择Excel文件") //标题
                            .withIconStyle(1)
                            .withMutilyMode(false)
                            .withRequestCode(REQUESTCODE_FROM_FRAGMENT) //请求码
                            .start();
                }
                else {
                    // When permission is not granted, no picker opens and the user is asked to
                    // enable storage permission.
                    confirmEnableStoragePermission();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class still handles every request code, including ones
        // this class ignores.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE_FROM_FRAGMENT) {
            // A null intent, a missing "paths" extra and an empty list all end silently without
            // opening anything.
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("paths");
                if (list != null) {
                    if (list.size() > 0) {
                        // Only the first returned path is used.
                        String path = list.get(0);

                        SpreadEditActivity.open(appContext, path);
                    }
                }

            }
        }
    }
}
