/*
 * Shows a screen where the user chooses to save the current spreadsheet either on the device or in
 * the cloud. onInit shows the free internal storage and wires each choice to log a statistic and
 * open its save screen. It also listens for the finish events those screens fire: it passes each
 * one on as an edit-level event and then closes itself. Finally it loads the app config and, for a
 * logged-in user, the cloud state, and uses them to fill the cloud description line; a failure or
 * an unmatched case leaves that line empty.
 */
package com.mimevan.excel.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.app.impl.AppManager;
import com.mimevan.excel.core.user.impl.UserAuthManager;
import com.mimevan.excel.core.cloud.CloudSpreadManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import com.mimevan.excel.model.response.UserModel;

import java.io.File;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;

public class ExcelSmartSaveAsActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_use_able_length)
    ProElement tv_use_able_length;

    @MQBindElement(R.id.rl_action_save_cloud)
    ProElement rl_action_save_cloud;

    @MQBindElement(R.id.tv_cloud_desp)
    ProElement tv_cloud_desp;

    @MQBindElement(R.id.rl_action_save_mobile)
    ProElement rl_action_save_mobile;

    CloudSpreadManager cloudSpreadManager;
    UserAuthManager userAuthManager;
    AppManager appManager;

    /**
     * 获取手机内部剩余存储空间
     */
    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes are the available block count times the block size. For example, 1000 blocks
        // of 4096 bytes give 4,096,000 bytes, which the platform formatter turns into a short size
        // string for the context's locale.
        return Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    /**
     * Starts this screen from whichever BaseMainActivity the manager resolves, using its animated
     * start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as;
    }

    @Override
    protected void onInit() {
        showNavBar("选择保存位置", true);

        cloudSpreadManager = CloudSpreadManager.getInstance($);
        userAuthManager = AppServices.from($).getUserAuthManager();
        appManager = AppServices.from($).getAppManager();

        String path = Environment.getDataDirectory().getAbsolutePath();
        String size = getAvailableInternalMemorySize(this);
        // Shows the device's free internal space next to the local save option.
        tv_use_able_length.text("可用空间 " + size);

        rl_action_save_mobile.click(element -> {
            AppServices.from($).getStatistics().log("4007", "保存本地表格");
            ExcelSmartSaveAsMobileActivity.open($);
        });

        rl_action_save_cloud.click(element -> {
            AppServices.from($).getStatistics().log("4008", "保存云表格");
            ExcelSmartSaveAsCloudActivity.open($);
        });

        // The cloud save screen fires this event after a successful save. This screen passes it on
        // as the edit-level event and finishes with RESULT_CANCELED, so the chooser closes along
        // with it.
        $.setEvent("ExcelSmartSaveAsCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                $.fireEvent("ExcelSmartEditSaveAsCloudFinish");
                $.finishActivity(Activity.RESULT_CANCELED);
            }
        });

        // Does the same relay for the local save path, using the mobile finish and mobile edit
        // events.
        $.setEvent("ExcelSmartSaveAsMobileFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                $.fireEvent("ExcelSmartEditSaveAsMobileFinish");
                $.finishActivity(Activity.RESULT_CANCELED);
            }
        });

        // Describe the remaining cloud storage (slots or space) depending on login and VIP state
        appManager.fetchAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfigModel appConfigModel = result.getData(AppConfigModel.class);
                    // Only a logged-in user has a current user and a cloud state to query. A guest
                    // instead sees the number of free slots granted on login, when the config
                    // offers any.
                    if (userAuthManager.isLogin()) {
                        UserModel userModel = userAuthManager.getCurrentUser();
                        // The user model is read before the cloud query starts, so the nested
                        // callback can branch on VIP status.
                        cloudSpreadManager.queryCloudState(false, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    ExcelFreeResultModel excelFreeResultModel = result.getData(ExcelFreeResultModel.class);

                                    // A VIP user sees the remaining cloud bytes only when the
                                    // config sets a positive cloud space. A non-VIP user sees the
                                    // remaining slot count when free slots are configured, and
                                    // otherwise falls back to the remaining space.
                                    if (userModel.isVip()) {
                                        if (appConfigModel.getCloudSpreadSpace() > 0) {
                                            tv_cloud_desp.text("可用空间 " + FileSizeFormatter.format(excelFreeResultModel.getResidueCloudSpace()));
                                            return;
                                        }
                                    } else {
                                        if (appConfigModel.getCloudSpreadFreeNum() > 0) {
                                            tv_cloud_desp.text("剩余" + excelFreeResultModel.getResidueCloudNum() + "存储位");
                                            return;
                                        } else if (appConfigModel.getCloudSpreadSpace() > 0) {
                                            tv_cloud_desp.text("可用空间 " + FileSizeFormatter.format(excelFreeResultModel.getResidueCloudSpace()));
                                            return;
                                        }
                                    }
                                }

                                // This line is reached when the state query fails or no configured
                                // limit is positive, for example a VIP user with a cloud space of
                                // 0, so old text is cleared.
                                tv_cloud_desp.text("");
                            }
                        });
                    } else {
                        if (appConfigModel.getCloudSpreadFreeNum() > 0) {
                            tv_cloud_desp.text("登录后赠送" + appConfigModel.getCloudSpreadFreeNum() + "个存储位");
                        } else {
                            tv_cloud_desp.text("");
                        }
                    }
                } else {
                    tv_cloud_desp.text("");
                }
            }
        });
    }
}
