/*
 * Drives table recognition started from an activity: it records a stat event, requires login and
 * VIP, checks or spends the OCR quota, lets the user pick and crop a photo, uploads it for
 * recognition and opens the spreadsheet editor on the cloud workbook that comes back. Control
 * moves through nested ResultCallback and dialog listeners, so each step runs only from the
 * previous one's callback: recognizeTable leads to pickImage, which leads to uploadImage. Each
 * async request opens the loading indicator before it starts and closes it first thing in its
 * callback.
 */
package com.mimevan.excel.manager.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import app.account.OcrManager;
import app.account.AuthManager;
import app.media.PhotoPicker;

import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.CoinRechargeActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;

import max.main.AppContext;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

public class RecognitionTableActivityHelper extends BaseManager {
    /**
     * Private, so instances come only from create2, which wraps the given activity in a new
     * AppContext on each call.
     */
    private RecognitionTableActivityHelper(AppContext app) {
        super(app);
    }

    public static RecognitionTableActivityHelper create2(AppBaseActivity activity) {
        return new RecognitionTableActivityHelper(new AppContext(activity));
    }

    /**
     * Asks PhotoPicker for one photo with cropping on and the magnifying glass shown, and with the
     * rectangle and scale options off. On success the result data, read as a Uri, goes to
     * uploadImage. On failure the result message is shown as a toast and nothing is uploaded.
     */
    void pickImage() {
        PhotoPicker.CropOptions cropOptions = new PhotoPicker.CropOptions();
        cropOptions.setCrop(true);
        cropOptions.setRectangle(false);
        cropOptions.setScale(false);
        cropOptions.setShowMagnifyingGlass(true);

        PhotoPicker.create(appContext).requestPhoto(cropOptions, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                if(result.isSuccess()) {

                    // If this Uri is null, uploadImage shows an alert instead of uploading.
                    Uri uri = result.getDataAs(Uri.class);

                    uploadImage(uri);

                }
                else {
                    appContext.toast(result.getMessage());
                }
            }
        });
    }

    public void recognizeTable() {
        // The stat event is recorded on every call, before the login check, so it is logged even
        // when the login or VIP check stops the flow.
        AppStatManager.create(appContext).recordEvent("8100", "使用识别表格");

        AuthManager userManager = AuthManager.create(appContext);
        // When requireLogin returns false, nothing further happens here.
        if(userManager.requireLogin()) {
            if(userManager.getUser().isVip()) {
                // With the config flag skipOcrQuota set, a VIP goes straight to the photo picker
                // without a refresh or a count being shown.
                if (AppManager.create(appContext).getConfig().skipOcrQuota()) {
                    pickImage();
                } else {
                    appContext.openLoading();
                    // The user info is refreshed before the count is read. The callback does not
                    // check result2 and reads getOcrNum from getUser() whatever the outcome.
                    userManager.fetchUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result2) {
                            appContext.closeLoading();
                            int ocrNum = userManager.getUser().getOcrNum();
                            // A positive count, say 3, gives a confirm dialog naming those 3 uses.
                            // A count of 0 or less gives the three-button dialog instead.
                            if (ocrNum > 0) {
                                appContext.confirm("尊敬的VIP，您还剩余" + ocrNum + "次识别次数，是否继续？", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        pickImage();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            }
                            else {
                                // The positive button spends coins through loadOcrQuota and opens
                                // the picker only when that succeeds. The neutral button opens the
                                // recharge screen and the negative one the coin task screen;
                                // neither of them calls pickImage here.
                                new AlertDialog.Builder(appContext.getContext())
                                        .setTitle("尊敬的VIP：")
                                        .setMessage("您的识别次数已耗尽，您可以消耗100学习币继续识别！")
                                        .setPositiveButton("消耗100学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                appContext.openLoading();
                                                OcrManager.create(appContext).loadOcrQuota(new ResultCallback() {
                                                    @Override
                                                    public void onResult(ApiResult result) {
                                                        appContext.closeLoading();
                                                        if(result.isSuccess()) {
                                                            pickImage();
                                                        }
                                                        else {
                                                            appContext.toast(result.getMessage());
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .setNeutralButton("充值学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                CoinRechargeActivity.open();
                                            }
                                        })
                                        .setNegativeButton("做任务免费领取学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CoinTaskActivity.open();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    });
                }
            }
            else {
                // Users without VIP get an alert whose button opens VipActivity, and no photo is
                // requested.
                appContext.alert("开通VIP后才可以使用此功能！", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        VipActivity.open();
                    }
                });
            }
        }
    }

    /**
     * Sends the picked image to OcrManager.recognizeTable. On success it opens SpreadEditActivity
     * with the id of the created cloud workbook; on failure it shows the result message as a
     * toast.
     */
    void uploadImage(Uri uri) {
        if(uri != null) {

            appContext.openLoading();

            OcrManager.create(appContext).recognizeTable(uri, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();

                    if(result.isSuccess()) {

                        AuthManager userManager = AuthManager.create(appContext);
                        // The user info refresh is not awaited. The editor opens at once with the
                        // id of the returned CloudSpreadWorkBookCreateResultModel.
                        userManager.fetchUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {

                            }
                        });

                        CloudSpreadWorkBookCreateResultModel cloudFile = result.getDataAs(CloudSpreadWorkBookCreateResultModel.class);
                        String id = cloudFile.getId();
                        SpreadEditActivity.openCloudId(appContext, id);
                    }
                    else {
                        appContext.toast(result.getMessage());
                    }
                }
            });

        }
        else {
            // A null Uri gives an alert and no request is made.
            appContext.alert("图片获取失败！");
        }
    }
}
