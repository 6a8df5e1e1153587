/*
 * Shows the agent's promotion QR code and lets the user save it to the device gallery with a long
 * press. onInit loads the commission info. On success, the QR code URL both fills the picture and
 * is used again when saving; on failure the screen closes. Saving asks for confirmation, downloads
 * the URL on a new thread through returnBitMap, and decodes a Bitmap. The Bitmap is then passed
 * back on the main thread, where MediaStore inserts it and a toast reports the outcome.
 */
package com.mimevan.excel.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.mimevan.excel.R;
import com.mimevan.excel.controller.api.ApiResult;
import com.mimevan.excel.controller.api.callback.ResultCallback;
import com.mimevan.excel.controller.commission.CommissionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CommissionInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CommissionErcodeActivity extends BaseMainActivity {
    @MQBindElement(R.id.pic)
    ProElement pic;

    CommissionManager commissionManager;

    public CommissionErcodeActivity() {

    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionErcodeActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("二维码推广", true);

        commissionManager = CommissionManager.get($);
        commissionManager.loadCommissionInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    CommissionInfoModel commissionInfoModel = result.getData(CommissionInfoModel.class);

                    pic.loadImageFadeIn(commissionInfoModel.getErcode());
                    // The listener is attached only after a successful load, so a long press does
                    // nothing while the request is pending.
                    pic.longClick(new MQElement.MQOnLongClickListener() {
                        @Override
                        public boolean onLonbgClick(MQElement element) {
                            // Confirming starts the download; the cancel action is empty, so
                            // declining just closes the dialog.
                            $.confirm("确定要将推广二维码保存到相册吗？", () -> {
                                returnBitMap(commissionInfoModel.getErcode(), new ReturnBitmapListener() {
                                    @Override
                                    public void onReturn(Bitmap bitmap) {
                                        //保存图片到相册
                                        String savedUrl = bitmap == null ? null : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                                        // savedUrl is null both when decoding gave no Bitmap and
                                        // when MediaStore could not insert it, so both cases show
                                        // the same failure toast.
                                        if (savedUrl == null) {
                                            $.toast("图片保存失败！");
                                            return;
                                        }
                                        $.toast("图片已经保存到相册！");
                                    }
                                });

                            }, () -> {
                                //点击取消
                            });


                            // Returning true marks the long press as handled.
                            return true;
                        }
                    });
                }
                else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_ercode;
    }

    /**
     * The download runs on a new thread because network access is not allowed on Android's main
     * thread. The listener is called only after the connection and stream reading finish without
     * an exception, and the Bitmap it gets can still be null.
     */
    public void returnBitMap(final String url, ReturnBitmapListener listener) {
        //必须在线程中获取Bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                // myFileUrl stays null when the string is not a valid URL, and the check at 459
                // then ends the thread without calling the listener.
                URL myFileUrl = null;

                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (myFileUrl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                    // image, rather than throwing.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                    // The result is posted to the main thread because the listener shows toasts
                    // and saves through the activity's content resolver.
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturn(bitmap); //Bitmap拿过去用就好了
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Callback that receives the downloaded image, invoked on the main thread by returnBitMap.
     */
    public interface ReturnBitmapListener {
        void onReturn(Bitmap bitmap);
    }
}
