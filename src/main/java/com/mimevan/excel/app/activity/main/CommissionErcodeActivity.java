/*
 * Displays the image whose URL comes from CommissionManager.getInfo and lets a long press save it
 * to the device gallery. After a confirm dialog, returnBitMap downloads the same URL on a new
 * thread and decodes it. It posts the bitmap, or null on a read failure, back to the UI thread.
 * There the bitmap is inserted into MediaStore.Images and a toast reports success or failure. If
 * the info request fails, the activity finishes.
 */
package com.mimevan.excel.app.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import app.account.CommissionManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.mimevan.excel.model.response.CommissionInfoModel;

import max.main.ViewElement;

import callback.ResultCallback;

public class CommissionErcodeActivity extends AppBaseActivity {
    Element pic;

    public static void open() {
        AppBaseActivity.open(CommissionErcodeActivity.class);
    }

    CommissionManager commissionManager;

    @Override
    protected void onInit() {
        showNavBar("二维码推广", true);

        commissionManager = CommissionManager.create(appContext);

        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    CommissionInfoModel commissionInfoModel = result.getDataAs(CommissionInfoModel.class);

                    pic.loadImageFadeIn(commissionInfoModel.getErcode());
                    pic.longClick(new ViewElement.OnLongClickListener() {
                        @Override
                        public boolean onLonbgClick(ViewElement element) {
                            // The cancel callback does nothing, so declining the dialog leaves the
                            // image unsaved.
                            appContext.confirm("确定要将推广二维码保存到相册吗？", ()-> {
                                returnBitMap(commissionInfoModel.getErcode(), new ReturnBitmapListener() {
                                    @Override
                                    public void onReturn(Bitmap bitmap) {
                                        // Both a null bitmap from a failed download or decode and
                                        // a null return from insertImage lead to the failure
                                        // toast; insertImage returns the new image's URI string
                                        // when it succeeds.
                                        if (bitmap == null || MediaStore.Images.Media.insertImage(getContentResolver(),
                                                bitmap, "title", "description") == null) {
                                            appContext.toast("图片保存失败！");
                                            return;
                                        }
                                        appContext.toast("图片已经保存到相册！");
                                    }
                                });
                            }, ()-> {

                            });
                            // Returning true tells the view that the long press was handled.
                            return true;
                        }
                    });
                } else {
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
     * Callback that returnBitMap calls on the UI thread with the decoded bitmap or with null.
     */
    public interface ReturnBitmapListener {
        void onReturn(Bitmap bitmap);
    }

    // Downloads the image on a worker thread and hands the bitmap to the listener on the UI thread.
    public void returnBitMap(String url, ReturnBitmapListener listener){
        final String picUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL  imageurl = null;

                try {
                    imageurl = new URL(picUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL ends the thread here without calling the listener, so no toast
                // appears in that case.
                if (imageurl == null) {
                    return;
                }
                try{
                    HttpURLConnection conn = (HttpURLConnection)imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null reaches
                    // the listener just as it does after an IO failure.
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    is.close();

                    // Posting back to the UI thread lets the listener touch views and show toasts;
                    // bm is effectively final, so the inner runnable can capture it.
                    appContext.util().async().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturn(bm);
                        }
                    });

                } catch (IOException e) {
                    // A connection or read failure is logged, and the listener receives null.
                    e.printStackTrace();
                    appContext.util().async().runOnUiThread(() -> listener.onReturn(null));
                }

            }
        }).start();
    }
}
