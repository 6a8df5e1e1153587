/*
 * Product detail screen for one article, identified by an id passed in the Intent. onInit hides
 * the full-screen overlay and calls loadData. loadData fetches the article through AppServices,
 * marks it viewed and stores it in model; inView then fills the text views and renders the content
 * in a web view from an HTML template. The buy button copies a value from the article to the
 * clipboard and launches another installed app, showing the overlay until onResume hides it on
 * return.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;

import com.mimevan.excel.R;
import com.mimevan.excel.web.bridge.WebBridge;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TaoDetailActivity extends BaseMainActivity {

    /**
     * Intent extra key shared by open, which writes the id, and getId, which reads it.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.iv_image) ProElement ivImage;
    @MQBindElement(R.id.rl_taobao_loading) ProElement rlTaobaoLoading;
    @MQBindElement(R.id.rl_buy) ProElement rlBuy;
    @MQBindElement(R.id.tv_click) ProElement tvClick;
    @MQBindElement(R.id.tv_old_price) ProElement tvOldPrice;
    @MQBindElement(R.id.tv_price) ProElement tvPrice;
    @MQBindElement(R.id.tv_quan) ProElement tvQuan;
    @MQBindElement(R.id.tv_titile) ProElement tvTitile;
    @MQBindElement(R.id.wv_tao_detail) ProElement wvTaoDetail;
    /**
     * Null until loadData succeeds; inView and the buy-button listener both read it.
     */
    ArticleModel model;

    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // result therefore comes only from whether the call returns normally.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed =true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }

    public static void open(BaseActivity baseActivity, String id) {
        Intent intent = new Intent(baseActivity, TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        baseActivity.startActivityAnimate(intent);
    }

    public String getId() {
        // Returns null if the Intent was not built by open, since getStringExtra gives null for an
        // absent key.
        return getIntent().getStringExtra(KEY_ID);
    }


    void inView() {
        ivImage.loadImageFadeIn(model.getImage());
        tvTitile.text(model.getTitle());
        tvClick.text("浏览量 " + model.getHitsStr() + "次");
        tvPrice.text(""+model.getExtend().getVipConsumeResource());

        // The article content is pasted into the asset template at its {CONTENT} placeholder
        // before the whole page is loaded as HTML.
        String html = $.assetsFile("detail.html");
        html = html.replace("{CONTENT}", model.getContent());

        wvTaoDetail.webResponsive();
        // Registers the app's JavaScript interface under WebBridge.jsName, so scripts in the
        // loaded page can call it.
        wvTaoDetail.webJSInterface(AppServices.get($).getJsInterface(), WebBridge.jsName);
        wvTaoDetail.webLoadHtml(html);


        tvOldPrice.toTextView().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.text("¥" + model.getExtend().getConsumeResource());
        tvOldPrice.visible(0);
        tvQuan.text(model.getExtend().getFilesize() + "元");
        rlBuy.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The clipboard is written before the install check, so the copied value is set
                // even when the launch fails.
                $.clipboardText(model.getExtend().getFile());
                PackageManager localPackageManager = getPackageManager();
                if(isAppInstalled("com.taobao.taobao")) {
                    // The overlay covers the screen while the other app starts; onResume hides it
                    // again when the user comes back.
                    rlTaobaoLoading.visible(0);
                    Intent localIntent = localPackageManager.getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(localIntent);
                }else {
                    $.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    void loadData() {
        $.openLoading();
        String id = getId();
        // The id read from the Intent is passed to loadArticle and, on success, to markViewed.
        AppServices.get($).articles().loadArticle(id, true, new ResultCallback() {

            @Override
            public void onResult(ApiResult rs) {
                if(rs.isSuccess()) {
                    AppServices.get($).articles().markViewed(id);

                    $.closeLoading();

                    // model must be set, and set$ called on it, before inView, which reads model
                    // throughout.
                    model = rs.getData(ArticleModel.class);

                    model.set$($);

                    inView();
                }else {
                    $.closeLoading();
                    $.toast(rs.getMessage());
                    // On failure the screen closes after the error toast, so inView never runs
                    // with a null model.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay left visible by the buy-button launch when the user returns to this
        // screen.
        rlTaobaoLoading.visible(8);
    }

    @Override
    protected void onInit() {
        // Starts hidden; the buy button is the only place that shows it.
        rlTaobaoLoading.visible(8);
        // swallow clicks while the loading overlay is shown
        rlTaobaoLoading.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {

            }
        });

        showNavBar("商品详情", true);
        // Loading begins only after the nav bar is set up; the product views stay unfilled until
        // the callback succeeds.
        loadData();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

}
