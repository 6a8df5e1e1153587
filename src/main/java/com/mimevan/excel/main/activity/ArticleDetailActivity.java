/*
 * Article detail screen: it loads one article by the id passed in the intent, shows it and lets
 * the user collect or share it. onInit records the view, starts a statistics timer and calls load.
 * On success, load stores the model and calls inView, which fills the header fields, builds the
 * HTML body from the detail.html asset and wires the collect and share actions. updateCollect
 * reflects model.isCollected in the icon and label. It needs model to be set, so it only runs
 * after a successful load. onDestroy ends the timer started in onInit under the same key.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.common.web.WebBridge;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.content.impl.AdManager;
import com.mimevan.excel.manager.content.impl.CollectionManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ArticleDetailActivity extends BaseMainActivity {

    /**
     * Intent extra key that carries the article id into this screen.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    @MQBindElement(R.id.tv_update_time)
    ProElement tvUpdateTime;

    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;

    @MQBindElement(R.id.iv_author_avatar)
    ProElement ivAuthorAvatar;

    @MQBindElement(R.id.tv_author_nickname)
    ProElement tvAuthorNickname;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_read_count)
    ProElement tvReadCount;

    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    ArticleModel model;

    AdManager gdManager;

    CollectionManager collectionManager;

    /**
     * Two entry points: one takes an activity directly, and one takes a manager whose context
     * builds the intent and whose BaseMainActivity starts it.
     */
    public static void open(BaseActivity $, String id) {
        Intent intent = new Intent($, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.startActivityAnimate(intent);
    }

    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * The load flag decides whether the web view is configured and the HTML loaded. The text
     * fields and click handlers are refreshed either way.
     */
    void inView(boolean load) {
        // The result can arrive after the user has left the screen. Skipping here avoids touching
        // views of a finishing activity.
        if (isFinishing()) return;

        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());
        // detail.html is a template with a {CONTENT} placeholder that receives the article body.
        String html = $.assetsFile("detail.html");
        String content = model.getContent();

        // Type 5 articles hide the title and append their photos as images under the content. Any
        // other type shows the title.
        if (model.getType() == 5) {
            tvTitle.visible(View.GONE);
            if (null != model.getMore() && null != model.getMore().getPhotos() && model.getMore().getPhotos().size() > 0) {
                String photoHtml = "";
                for (ArticleModel.ArticleMoreModel.ArticlePhotoModel photo: model.getMore().getPhotos()) {
                    //  加载网络图片显示在WebView上
                    String photoUrl = photo.getUrl() == null ? "null" : TextUtils.htmlEncode(photo.getUrl());
                    photoHtml += "<p style='margin-top:10px;'><img src='" + photoUrl + "'/></p>";
                }
                // Example: two photos add two paragraph blocks, each with a 10px top margin, and
                // then one 10px spacer div.
                content += photoHtml + "<div style='height:10px;' />";
            }
        } else {
            tvTitle.visible(View.VISIBLE);
        }
        html = html.replace("{CONTENT}", content);

        if (load) {
            wvArticleDetail.webResponsive();
            // Exposes the JS bridge to the page under WebBridge's interface name before the HTML
            // is loaded.
            wvArticleDetail.webJSInterface(AppServices.from($).jsBridge(), WebBridge.jsInterfaceName);
            wvArticleDetail.webLoadHtml(html);
        }

        tvReadCount.text(model.getHitsStr() + "人阅读");

        llCollect.visible(View.VISIBLE);
        llCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // A user who is not logged in gets no response from the collect button.
                if (!AppServices.from($).user().isLogin()) {
                    return;
                }

                // In both branches, the collected flag changes only when the call succeeds. The
                // icon update, closing the loading indicator and the toast happen whatever the
                // result.
                if (!model.isCollected()) {
                    $.openLoading();
                    AppServices.from($).statistics().track("301", "点击攻略页面收藏");
                    collectionManager.collect(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                } else {
                    AppServices.from($).statistics().track("303", "点击攻略页面移除收藏");
                    $.openLoading();
                    collectionManager.uncollect(model.getId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });
        // Sharing shows the result message as a toast, whether it succeeded or failed.
        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.from($).statistics().track("302", "点击攻略页面分享");
                AppServices.from($).shareManager().shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        ArticleDetailActivity.this.$.toast(result.getMessage());
                    }
                });
            }
        });
        updateCollect();
    }

    /**
     * The loading indicator is opened and closed only when load is true. A failed request shows
     * the message and closes the screen.
     */
    void load(final boolean load) {
        if (load) {
            openLoading();
        }
        AppServices.from($).articleManager().loadDetail(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (load) {
                    $.closeLoading();
                }
                if (result.isSuccess()) {
                    rlMain.visible(View.VISIBLE);
                    model = result.getData(ArticleModel.class);
                    // Whether the HTML is reloaded is decided by the result's shouldLoadHtml, not
                    // by this method's load argument.
                    inView(result.shouldLoadHtml());
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.from($).statistics().end("300", "进入攻略页面");
    }

    @Override
    protected void onInit() {
        gdManager = AppServices.from($).adManager();
        collectionManager = AppServices.from($).collectionManager();
        showNavBar("详情", true);

        // Starts the timer that onDestroy ends under the same key 300.
        AppServices.from($).statistics().start("300", "进入攻略页面");
        AppServices.from($).articleManager().recordView(getId());

        gdManager.load();
        load(true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    /**
     * Switches between the full and the empty star icon and the matching label. It then requests
     * the detail again with no callback.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }

        AppServices.from($).articleManager().loadDetail(getId(), true, null);
    }

}
