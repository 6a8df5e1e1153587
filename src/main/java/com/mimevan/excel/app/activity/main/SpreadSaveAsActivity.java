/*
 * Lets the user choose between saving the current spreadsheet locally or to the cloud. onInit
 * creates the managers, shows the free space on the data partition, and reads the cached config
 * once. Each save button opens its save screen directly when that config marks the target as free;
 * otherwise it goes through checkExcelFreeUse with a VIP prompt. Two event listeners relay
 * completion from the save screens to the editor under new event names and then close this screen.
 * Last, the config is fetched remotely, and the callback paths that finish set the cloud
 * description to empty text.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;
import model.AccountInfo;
import app.account.AuthManager;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import app.account.CloudSpreadManager;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import callback.ResultCallback;

import max.main.manager.EventManager;

import java.io.File;

public class SpreadSaveAsActivity extends AppBaseActivity {
    Element rl_action_save_mobile;
    Element rl_action_save_cloud;
    /**
     * Both click handlers and the fetchConfig callback use these managers, so they are created at
     * the start of onInit.
     */
    CloudSpreadManager cloudSpreadManager;
    AuthManager userAuthManager;
    AppManager appManager;
    Element tv_cloud_desp;
    Element tv_use_able_length;

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_save_as;
    }

    @Override
    protected void onInit() {
        showNavBar("选择保存位置", true);

        cloudSpreadManager = CloudSpreadManager.create(appContext);
        userAuthManager = AuthManager.create(appContext);
        appManager = AppManager.create(appContext);

        File fileRoot = Environment.getDataDirectory();

        String rootPath = fileRoot.getAbsolutePath();

        // Free space is the block size multiplied by the number of available blocks. For example,
        // 4096-byte blocks with 1,000,000 available give 4,096,000,000 bytes before formatting.
        String allSize = getAvailableInternalMemorySize(SpreadSaveAsActivity.this);

        tv_use_able_length.text("可用空间 " + allSize);

        // This is a local snapshot captured by both click lambdas. The later fetchConfig result is
        // a separate variable, so it never changes which path a click takes.
        AccountInfo appConfigModel = AppManager.create(appContext).getConfig();

        rl_action_save_mobile.click(element -> {
            // A null config counts as not free, so the VIP check runs.
            if(appConfigModel != null && appConfigModel.isSaveMobileFree()) {
                SpreadSaveAsMobileActivity.open();
            }
            else {
                // The Runnable repeats the same open call, and checkExcelFreeUse decides whether
                // it runs.
                appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        SpreadSaveAsMobileActivity.open();
                    }
                }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
            }
        });

        rl_action_save_cloud.click(element -> {
            if(appConfigModel != null && appConfigModel.isSaveCloudFree()) {
                // This path also goes through SpreadSaveAsCloudActivity.open, which additionally
                // requires login.
                SpreadSaveAsCloudActivity.open(appContext);
            }
            else {
                appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        SpreadSaveAsCloudActivity.open(appContext);
                    }
                }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");
            }

        });

        // Fired by SpreadSaveAsCloudActivity.create() with the saved CloudSpreadWorkBookCreateResultModel. The same CloudSpreadWorkBookCreateResultModel
        // is re-fired for the editor before this screen closes.
        appContext.setEvent("ExcelSmartSaveAsCloudFinish", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                //通知编辑器，另存云表格成功
                appContext.fireEvent("ExcelSmartEditSaveAsCloudFinish", event.getData(CloudSpreadWorkBookCreateResultModel.class));
                appContext.finishActivity(0);
            }
        });

        // Unlike the cloud listener, this one forwards no data to the editor, only the event name,
        // and then closes this screen.
        appContext.setEvent("ExcelSmartSaveAsMobileFinish", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                //通知编辑器，另存本地表格成功
                appContext.fireEvent("ExcelSmartEditSaveAsMobileFinish");
                appContext.finishActivity(0);
            }
        });


        appManager.fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    AccountInfo accountInfo = result.getDataAs(AccountInfo.class);

                    // Logged-in users get the description from getFreeList's callback. The return
                    // stops the outer callback from also reaching the empty-text line below.
                    if(userAuthManager.hasAuth()) {
                        UserModel userProp = userAuthManager.getUser();

                        cloudSpreadManager.getFreeList(false, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if(result.isSuccess()) {
                                    ExcelFreeResultModel dataState = result.getDataAs(ExcelFreeResultModel.class);

                                    if(userProp.isVip() || accountInfo.getCloudFreeCount() <= 0) {
                                        long spaceLength = accountInfo.getCloudSpaceLength();

                                        boolean canSave = (spaceLength < 0 || spaceLength == 0);
                                    }
                                }

                                // This runs whether or not the free-list request succeeded.
                                tv_cloud_desp.text("");
                            }
                        });
                        return;
                    }
                    else {
                        if(accountInfo.getCloudFreeCount() == 0) {
                        }
                    }
                }

                // This line is reached when the fetch fails or the user is not logged in.
                tv_cloud_desp.text("");
            }
        });
    }

    public static void open() {
        open(SpreadSaveAsActivity.class);
    }
    
    /**
     * The Context is used only by Formatter to produce a readable size string for the data
     * partition.
     */
    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }
}
