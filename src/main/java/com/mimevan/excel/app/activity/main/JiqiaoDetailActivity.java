/*
 * Displays one article in a web view and lets the user share or collect it. It can be opened two
 * ways. open(BaseActivity, id) passes only an id, so onInit fetches the article through
 * ArticleManager behind a loading indicator. open(AppContext, model) passes the full ArticleModel,
 * which is rendered at once. dataIn fills an HTML template from assets with the content and sets
 * the collection icon. Both buttons act on the model field and do nothing while it is still null.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.app.WebJsBridge;
import app.account.ArticleManager;
import app.account.CollectionManager;
import app.account.ShareManager;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;
import max.main.AppContext;

public class JiqiaoDetailActivity extends AppBaseActivity {
    Element wvArticleDetail;

    Element iv_share;

    Element iv_collection;
    /**
     * Null until it arrives as an extra or the load succeeds; every reader checks it before use.
     */
    ArticleModel model;
    CollectionManager collectionManager;

    /**
     * Null when the activity was opened with a model; read only on the fetch path.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Returns null both when the extra is absent and when it is present but null, so onInit falls
     * back to fetching by id.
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
        this.collectionManager = CollectionManager.create(appContext);
        showNavBar("技巧");

        showNavBarLeftButton(R.mipmap.nav_icon_close, new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                finish();
            }
        });

        this.model = getModel();
        // A passed-in model renders immediately; otherwise the article is fetched and rendered
        // from the callback.
        if(model != null) {
            dataIn();
        } else {
            openLoading();

            ArticleManager.create(appContext).loadArticle(getId(), true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    if(result.isSuccess()) {
                        appContext.closeLoading();

                        model = result.getDataAs(ArticleModel.class);
                        dataIn();
                    } else {
                        appContext.toast(result.getMessage());
                        finish();
                    }
                }
            });
        }

        iv_share.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                if(model != null) {
                    ShareManager.create(appContext).shareArticle(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                        }
                    });
                }
            }
        });

        iv_collection.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // Copied to a local so the callback marks the article that was actually sent, even
                // if the field changes before the response.
                ArticleModel curr = model;

                // The event is recorded before the null check, so every tap counts even when no
                // article is loaded yet.
                AppStatManager.create(appContext).recordEvent("301", "点击攻略页面收藏");

                if(curr == null) {
                    return;
                }

                // Only a successful response sets the collected flag and switches the icon; a
                // failure leaves both unchanged without a message.
                collectionManager.addCollectionByArticle(curr, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if(result.isSuccess()) {
                            curr.setCollected(true);

                            appContext.toast("技巧收藏成功");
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

            // The asset template is expected to contain the {CONTENT} placeholder; replace
            // substitutes every occurrence with the article content.
            String html = appContext.assetsFile("detail.html");
            html = html.replace("{CONTENT}", this.model.getContent());

            wvArticleDetail.webResponsive();
            // The bridge is exposed to page scripts under the name "YP", and its link client
            // handles link loads inside the view.
            wvArticleDetail.webJSInterface(WebJsBridge.instance(appContext), "YP");
            wvArticleDetail.webViewClient(WebJsBridge.instance(appContext).linkClient());
            wvArticleDetail.webLoadHtml(html);

            // The icon mirrors the model's collected flag, so an article already collected opens
            // with the filled icon.
            iv_collection.image(this.model.isCollected() ?
                    R.mipmap.icon_jiqiao_collection_yes : R.mipmap.icon_jiqiao_collection);
        }
    }

    public static void open(BaseActivity $main, String id) {
        Intent intent = new Intent($main, JiqiaoDetailActivity.class);
        intent.putExtra("id", id);
        $main.startActivityAnimate(intent);
    }

    public static void open(AppContext $main, ArticleModel model) {
        Intent mIntent = new Intent($main.getActivity(), JiqiaoDetailActivity.class);
        mIntent.putExtra("model", model);
        $main.activityAnimateType(5);
        $main.getActivity(AppBaseActivity.class).startActivityAnimate(mIntent);
    }
}
