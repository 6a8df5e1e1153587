package com.mimevan.excel.main.activity;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.web.bridge.WebBridge;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.collection.CollectionManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class JiqiaoDetailActivity extends BaseMainActivity {
    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;

    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;
    ArticleModel model;
    CollectionManager collectionManager;

    /**
     * Set only by open(BaseActivity, String); read when no model extra was passed.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Returns null when the "model" extra is missing or null; onInit then fetches the article by
     * id.
     */
    public ArticleModel getModel() {
        if(getIntent().hasExtra("model") && getIntent().getSerializableExtra("model") != null) {
            return (ArticleModel) getIntent().getSerializableExtra("model");
        }
        return null;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_detail;
    }

    @Override
    protected void onInit() {
        this.collectionManager = AppServices.of($).collectionManager();
        showNavBar("技巧");

        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        // Two entry paths: a passed model is shown at once, otherwise the article is loaded by id
        // behind a loading indicator.
        this.model = getModel();
        if(model != null) {
            dataIn();
        } else {
            openLoading();

            AppServices.of($).articleApi().getArticle(getId(), true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    $.closeLoading();
                    if(result.isSuccess()) {
                        $.closeLoading();

                        // dataIn() does nothing if the fetched data is null.
                        model = result.getData(ArticleModel.class);
                        dataIn();
                    } else {
                        // On a failed load the message is shown and the screen closes.
                        $.toast(result.getMessage());
                        finish();
                    }
                }
            });
        }

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Sharing is ignored until a model has been passed or loaded.
                if(model != null) {
                    AppServices.of($).shareService().shareArticle(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                        }
                    });
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Captured so the callback marks the same article it collected, even if the model
                // field is replaced meanwhile.
                ArticleModel curr = model;

                // The click is tracked before the request, whether or not collecting succeeds.
                AppServices.of($).stats().trackClick("301", "点击攻略页面收藏");

                collectionManager.collect(curr, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if(result.isSuccess()) {
                            // Only a successful collect updates the flag and icon; this handler
                            // has no path back to the uncollected icon.
                            curr.setCollected(true);

                            $.toast("技巧收藏成功");
                            iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                        }
                    }
                });
            }
        });
    }

    private void dataIn() {
        if(this.model != null) {
            showNavBar(model.getTitle());

            // The detail.html asset is a template; every literal {CONTENT} in it is replaced with
            // the article body.
            String html = $.assetsFile("detail.html");
            html = html.replace("{CONTENT}", this.model.getContent());

            wvArticleDetail.webResponsive();
            // The JS bridge is registered before the HTML is loaded, so page scripts can reach it
            // from the start.
            wvArticleDetail.webJSInterface(AppServices.of($).jsBridge(), WebBridge.JS_INTERFACE_NAME);
            wvArticleDetail.webLoadHtml(html);

            // The icon reflects the collected flag carried in the model.
            iv_collection.image(this.model.isCollected() ?
                    R.mipmap.icon_jiqiao_collection_yes : R.mipmap.icon_jiqiao_collection);
        }
    }

    public static void open(BaseActivity $main, String id) {
        Intent intent = new Intent($main, JiqiaoDetailActivity.class);
        intent.putExtra("id", id);
        $main.startActivityAnimate(intent);
    }

    /**
     * The animation type is set on $main before the start call that uses it.
     */
    public static void open(MQManager $main, ArticleModel model) {
        Intent mIntent = new Intent($main.getActivity(), JiqiaoDetailActivity.class);
        mIntent.putExtra("model", model);
        $main.activityAnimateType(5);
        $main.getActivity(BaseMainActivity.class).startActivityAnimate(mIntent);
    }
}
