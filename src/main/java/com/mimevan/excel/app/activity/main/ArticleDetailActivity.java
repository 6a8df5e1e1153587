/*
 * Shows one article fetched by id. open puts the id into the intent and onInit starts the load.
 * The load callback stores the ArticleModel in model and calls inView, which fills the header,
 * renders the body in a web view and wires the collect and share buttons. inView, both click
 * handlers and updateCollect all read model, so none of them may run before a successful load. A
 * failed load shows the server message and closes the screen.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.ArticleModel;

import callback.ResultCallback;
import app.account.AuthManager;
import app.account.CollectionManager;
import app.account.ShareManager;
import app.account.VideoViewRecorder;
import max.main.AppContext;
import max.main.ViewElement;

public class ArticleDetailActivity extends AppBaseActivity {
    private static final String KEY_ID = "KEY_ID";

    /**
     * Three launch variants that differ only in where the starting context comes from: a given
     * activity, the shared curr_max, or an AppContext; each stores the id under KEY_ID.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    public static void open(AppContext appContext, String id) {
        Intent intent = new Intent(appContext.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        appContext.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        // Returns null when the screen was started without a KEY_ID extra.
        return getIntent().getStringExtra(KEY_ID);
    }

    Element wvArticleDetail;
    Element tvUpdateTime, tvTitle, ivAuthorAvatar, tvAuthorNickname,
            llCollect, tvCollection, ivCollection, tvReadCount, llShare;
    Element rlMain;

    CollectionManager collectionManager;

    @Override
    protected void onInit() {
        collectionManager = CollectionManager.create(appContext);

        showNavBar("详情", true);

        AppStatManager.create(appContext).recordEventDetail("300", "进入攻略页面");

        VideoViewRecorder.create(appContext).record(getId());

        // Passing true shows a loading dialog that the load callback closes again.
        load(true);
        llShare.visible(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatManager.create(appContext).recordEventValue("300", "进入攻略页面");
    }

    ArticleModel model;

    void inView() {
        // The result arrives asynchronously, so the screen may already be closing; returning here
        // skips view updates on a finishing activity.
        if(isFinishing()) return;

        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());

        // The detail.html asset acts as a template whose {CONTENT} placeholder receives the
        // article body below.
        String html = appContext.assetsFile("detail.html");

        String content = model.getContent();

        // For type 5 the native title is hidden and every photo in more is appended to the body as
        // its own paragraph. For example, two photos add two <p><img/></p> blocks followed by one
        // 10px spacer div. With no more object or an empty photo list the body is left as it is.
        if(model.getType() == 5) { // 隐藏标题并追加图片
            tvTitle.visible(View.GONE);
            if (model.getMore() != null) {
                if (model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                    String photos = "";
                    for (ArticleModel.ArticleMoreModel.ArticlePhotoModel item : model.getMore().getPhotos()) {
                        // URLs are HTML-encoded because they sit inside a single-quoted src
                        // attribute, where a raw quote would end it; a null URL becomes the
                        // literal text null.
                        String url = item.getUrl() == null ? "null" : TextUtils.htmlEncode(item.getUrl());
                        photos += "<p style='margin-top:10px;'><img src='" + url + "'/></p>";
                    }
                    content += photos + "<div style='height:10px;' />";
                }
            }
        } else {
            tvTitle.visible(View.VISIBLE);
        }

        html = html.replace("{CONTENT}", content);

        wvArticleDetail.webResponsive();
        // Exposes WebJsBridge to page scripts under the name YP and lets its client handle link
        // navigation.
        wvArticleDetail.webJSInterface(WebJsBridge.instance(appContext), "YP");
        wvArticleDetail.webViewClient(WebJsBridge.instance(appContext).linkClient());
        wvArticleDetail.webLoadHtml(html);

        tvReadCount.text(model.getHitsStr() + "人阅读");

        llCollect.visible(View.VISIBLE);

        llCollect.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                // requireLogin gates both branches; when it returns false nothing else happens on
                // this tap.
                if(AuthManager.create(appContext).requireLogin()) {
                    if(!model.isCollected()) {
                        appContext.openLoading();

                        AppStatManager.create(appContext).recordEvent("301", "点击攻略页面收藏");

                        collectionManager.addCollectionByArticle(model, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // The collected flag changes only on success, but updateCollect
                                // and closeLoading run either way, so the star matches the real
                                // state and the dialog never stays open.
                                if(result.isSuccess()) {
                                    model.setCollected(true);
                                }
                                updateCollect();
                                appContext.closeLoading();

                                appContext.toast(result.getMessage());
                            }
                        });
                    } else {
                        AppStatManager.create(appContext).recordEvent("303", "点击攻略页面移除收藏");

                        appContext.openLoading();
                        collectionManager.removeCollection(model.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if(result.isSuccess()) {
                                    model.setCollected(false);
                                }
                                updateCollect();
                                appContext.closeLoading();

                                appContext.toast(result.getMessage());
                            }
                        });
                    }
                }
            }
        });

        // Unlike collecting, sharing is not gated by requireLogin, and the callback only shows the
        // result message.
        llShare.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                AppStatManager.create(appContext).recordEvent("302", "点击攻略页面分享");

                ShareManager.create(appContext).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        appContext.toast(result.getMessage());
                    }
                });
            }
        });

        updateCollect();
    }

    void load(boolean loading) {
        if(loading) openLoading();

        VideoViewRecorder.create(appContext).loadDetail(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closes the dialog only if this call opened it.
                if(loading) appContext.closeLoading();

                if(result.isSuccess()) {
                    rlMain.visible(View.VISIBLE);
                    model = result.getDataAs(ArticleModel.class);
                    inView();
                } else {
                    appContext.toast(result.getMessage());
                    // Without a model none of the views can be filled, so the activity closes
                    // after showing the message.
                    finish();
                }
            }
        });
    }

    /**
     * Reads model, so it may only run after a successful load. Besides switching the star icon and
     * label, it sends another detail request for the same id with no callback, so that result is
     * not passed back to this screen.
     */
    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }

        // 重新加载文章数据
        VideoViewRecorder.create(appContext).loadDetail(getId(), true, null);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }
}
