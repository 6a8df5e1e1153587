/*
 * Shows a product detail loaded by id. open puts the id in the intent, onInit starts loadData, and
 * on success the ArticleModel is stored and inView fills the labels and a web view from it. The
 * buy row copies a value from the model to the clipboard and, when the Taobao app is installed,
 * shows a loading overlay and launches that app; onResume hides the overlay again.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;

import callback.ResultCallback;

import app.account.VideoViewRecorder;

public class TaoDetailActivity extends AppBaseActivity {

    private static final String KEY_ID = "KEY_ID";
    Element rlTaobaoLoading;
    Element ivImage;
    Element tvClick;
    Element tvTitile;
    Element tvPrice;
    Element rlBuy;
    Element wvTaoDetail;
    Element tvOldPrice;
    Element tvQuan;
    ArticleModel model;

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package name, which maps to false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * Must run only after model is set, since every line reads it.
     */
    void inView() {

        ivImage.loadImageFadeIn(model.getImage());
        tvTitile.text(model.getTitle());
        tvClick.text("浏览量 " + model.getHitsStr() + "次");
        tvPrice.text("" + model.getExtend().getVipConsumeResource());

        String detail = appContext.assetsFile("detail.html");

        // String.replace swaps every {CONTENT} marker in the detail.html asset for the article
        // body before the page is loaded.
        detail = detail.replace("{CONTENT}", model.getContent());

        wvTaoDetail.webResponsive();
        // Scripts in the page can call the shared WebJsBridge under the name YP, and its link
        // client is installed as the web view client.
        wvTaoDetail.webJSInterface(WebJsBridge.instance(appContext), "YP");
        wvTaoDetail.webViewClient(WebJsBridge.instance(appContext).linkClient());

        wvTaoDetail.webLoadHtml(detail);

        // The old price is struck through and shown with a ¥ sign.
        tvOldPrice.toTextView().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.text("¥" + model.getExtend().getConsumeResource());
        tvOldPrice.visible(View.VISIBLE);

        tvQuan.text(model.getExtend().getFilesize()+"元");


        // Copies the model's extend file value to the clipboard first, so it is there whatever
        // happens next; the app launch happens only when the package check passes.
        rlBuy.click((view) -> {
            appContext.clipboardText(model.getExtend().getFile());

            PackageManager packageManager = getPackageManager();
            final boolean openTaobao = isAppInstalled("com.taobao.taobao");

            if (openTaobao) {
                rlTaobaoLoading.visible(View.VISIBLE);
                Intent intent2 = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                startActivity(intent2);
            } else {
                appContext.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
            }
        });
    }


    void loadData() {
        appContext.openLoading();

        String id = getId();

        VideoViewRecorder.create(appContext).loadDetail(id, true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {

                    // On success the id's record is removed from VideoViewRecorder before the
                    // model is parsed; on failure the message is shown in a toast and the screen
                    // closes.
                    VideoViewRecorder.create(appContext).remove(id);

                    appContext.closeLoading();
                    model = result.getDataAs(ArticleModel.class);
                    model.setMax(appContext);
                    inView();
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the overlay shown by the buy tap when the user comes back from the launched app.
        rlTaobaoLoading.visible(View.GONE);
    }

    @Override
    protected void onInit() {

        rlTaobaoLoading.visible(View.GONE);

        rlTaobaoLoading.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
            }
        });

        showNavBar("商品详情", true);

        loadData();
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }
}
