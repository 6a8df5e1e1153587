/*
 * Screen where the user chooses to save a workbook to the phone or to the cloud. The workbook
 * arrives through a static hand-off slot set by open() and cleared in onInit. The screen shows
 * free internal storage and a cloud description chosen from the app config, login state, VIP
 * status and remaining quota. Each row logs a statistic and opens the mobile or cloud save screen
 * with the same model. Event listeners close this screen when either save finishes, and a cloud
 * save also forwards its id as "ExcelSaveLocationCloudFinish".
 */
package com.mimevan.excel.main.activity;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.app.service.AppManager;
import com.mimevan.excel.manager.network.ApiResult;
import com.mimevan.excel.manager.network.callback.ResultCallback;
import com.mimevan.excel.manager.user.auth.UserAuthManager;
import com.mimevan.excel.manager.cloud.CloudSpreadManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import com.mimevan.excel.model.response.UserModel;

import java.io.File;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;

@Deprecated
public class ExcelSaveLocationActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_use_able_length)
    ProElement tv_use_able_length;
    @MQBindElement(R.id.rl_action_save_cloud)
    ProElement rl_action_save_cloud;
    @MQBindElement(R.id.rl_action_save_mobile)
    ProElement rl_action_save_mobile;
    @MQBindElement(R.id.tv_cloud_desp)
    ProElement tv_cloud_desp;

    SpreadWorkBookModel spreadWorkBookModel;

    CloudSpreadManager cloudSpreadManager;
    UserAuthManager userAuthManager;
    AppManager appManager;

    /**
     * open() stores the workbook here and onInit reads it and resets it to null.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    @Override
    protected void onInit() {
        showNavBar("选择保存位置",true);

        cloudSpreadManager = CloudSpreadManager.getInstance($);
        userAuthManager = AppServices.get($).getUserAuthManager();
        appManager = AppServices.get($).getAppManager();

        //内存检测
        Environment.getDataDirectory().getAbsolutePath();
        // Computed once in onInit and not refreshed while the screen stays open.
        String use_able_length = getAvailableInternalMemorySize(this);
        tv_use_able_length.text("可用空间 " + use_able_length);

        spreadWorkBookModel = ExcelSaveLocationActivity.tempSpreadWorkBookModel;
        ExcelSaveLocationActivity.tempSpreadWorkBookModel = null;

        rl_action_save_mobile.click((element) -> {
            AppServices.get($).getStatistics().log("4007", "保存本地表格");
            ExcelSaveMobileActivity.open($, spreadWorkBookModel);
        });

        rl_action_save_cloud.click((element) -> {
            AppServices.get($).getStatistics().log("4008", "保存云表格");
            ExcelSaveCloudActivity.open($, spreadWorkBookModel);
        });

        // A non-null workbook id from the cloud save screen is passed on under a new event name
        // before this screen closes.
        $.setEvent("ExcelSaveCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                Object data = option.getData();
                if (data != null) {
                    $.fireEvent("ExcelSaveLocationCloudFinish", data);
                }

                $.finishActivity(0);
            }
        });

        // Closes this screen on "ExcelSaveFinish" without forwarding any data.
        $.setEvent("ExcelSaveFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                $.finishActivity(0);
            }
        });

        // Chooses the cloud text. For example, a guest with a free count of 5 in the config sees
        // "登录后赠送5个存储位". A logged-in non-VIP user sees the remaining slot count, or else the
        // remaining space. A failed request or a case with no match shows empty text.
        appManager.getAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfigModel appConfigModel = result.getData(AppConfigModel.class);
                    // Returns right after starting the nested request, so the empty-text fallback
                    // at the end is skipped and the nested callback sets the text.
                    if (userAuthManager.isLogin()) {
                        UserModel userModel = userAuthManager.getUser();

                        cloudSpreadManager.getResidueInfo(false, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    ExcelFreeResultModel excelFreeResultModel = result.getData(ExcelFreeResultModel.class);
                                    // A VIP user is only shown remaining space, and only if the
                                    // config gives cloud space; otherwise the text is empty.
                                    if (userModel.isVip()) {
                                        if (appConfigModel.getCloudSpreadSpace() > 0) {
                                            tv_cloud_desp.text("可用空间 "+FileSizeFormatter.format(excelFreeResultModel.getResidueCloudSpace()));
                                            return;
                                        }
                                    }
                                    else {
                                        // A non-VIP user gets the slot count whenever free slots
                                        // are configured, ahead of space.
                                        if (appConfigModel.getCloudSpreadFreeNum() > 0) {
                                            tv_cloud_desp.text("剩余"+excelFreeResultModel.getResidueCloudNum()+"存储位");
                                            return;
                                        }

                                        if (appConfigModel.getCloudSpreadSpace() > 0) {
                                            tv_cloud_desp.text("可用空间 "+FileSizeFormatter.format(excelFreeResultModel.getResidueCloudSpace()));
                                            return;
                                        }
                                    }
                                }

                                // Reached on a failed quota request or when no configured option
                                // applies.
                                tv_cloud_desp.text("");
                            }
                        });
                        return;
                    }
                    else {
                        if (appConfigModel.getCloudSpreadFreeNum() > 0) {
                            tv_cloud_desp.text("登录后赠送"+appConfigModel.getCloudSpreadFreeNum()+"个存储位");
                            return;
                        }
                    }
                }

                tv_cloud_desp.text("");
            }
        });

    }

    //获取内部存储可用空间
    public static String getAvailableInternalMemorySize(Context context){
        // Free bytes are available blocks times block size on the data directory's file system.
        // For example, 1,000,000 blocks × 4096 bytes gives 4,096,000,000 bytes, which
        // formatFileSize turns into a readable size.
        File path= Environment.getDataDirectory();
        StatFs stat=new StatFs(path.getPath());
        long blockSize=stat.getBlockSizeLong();
        long availableBlocks=stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, availableBlocks*blockSize);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_location;
    }

    /**
     * Unlike ExcelSaveCloudActivity.open(), there is no login check, so the screen always starts.
     */
    public static void open(MQManager $, SpreadWorkBookModel spreadWorkBookModel) {
        ExcelSaveLocationActivity.tempSpreadWorkBookModel = spreadWorkBookModel;

        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveLocationActivity.class);
    }

}
