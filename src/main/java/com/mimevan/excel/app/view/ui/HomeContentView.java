/*
 * Home-page content area that stacks four course recommendation lists, a download section and an
 * article list. onInit creates the auth and slide managers. reload attaches a visibility listener
 * to each course list, starts their loads by category id, fetches the app config to decide whether
 * the download section appears, and then loads the article list.
 */
package com.mimevan.excel.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;

import model.AccountInfo;

import max.main.android.widget.BaseView;
import max.main.ViewElement;

import app.account.AuthManager;
import app.account.SlideManager;

import callback.ResultCallback;

import loadlistener.OnLoadFinishListener;

public class HomeContentView extends BaseView {
    SlideManager sliderManager;
    AuthManager userAuthManager;

    Element hrv_welesson;
    Element hrvLesson;
    Element hrv_lesson_2;
    Element hrv_lesson_3;
    Element hrvFile;
    Element ra_1;

    public HomeContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeContentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onInit() {
        userAuthManager = AuthManager.create(max);
        sliderManager = SlideManager.create(max);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }



    /**
     * With loading true a loading overlay opens, and only hrv_welesson's callback closes it, so
     * the overlay stays until that first list answers.
     */
    public void reload(final boolean loading) {
        if(loading) {
            max.openLoading();
        }

        // Each listener is attached before loadTitle starts its request, so even a quick reply
        // finds its listener in place.
        hrv_welesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(ViewElement view, boolean hasData) {
                if(loading) {
                    max.closeLoading();
                }

                // A section hides itself when its load returns no items. HomeRecommendView calls
                // back only on success, so a failed request leaves the section as it was.
                view.visible(hasData ? View.VISIBLE : View.GONE);
            }
        });

        hrvLesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(ViewElement view, boolean hasData) {
                view.visible(hasData ? View.VISIBLE : View.GONE);
            }
        });

        hrv_lesson_2.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(ViewElement view, boolean hasData) {
                view.visible(hasData ? View.VISIBLE : View.GONE);
            }
        });

        hrv_lesson_3.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(ViewElement view, boolean hasData) {
                view.visible(hasData ? View.VISIBLE : View.GONE);
            }
        });

        // The first argument is the category id passed on to HomeRecommendView.load; the second
        // replaces the section title.
        hrv_welesson.toView(HomeRecommendView.class).loadTitle("160", "精选微课");
        hrvLesson.toView(HomeRecommendView.class).loadTitle("102", "Excel必修课");
        hrv_lesson_2.toView(HomeRecommendView.class).loadTitle("104", "Excel进修课");
        hrv_lesson_3.toView(HomeRecommendView.class).loadTitle("110", "职场精选课");

        AppManager.create(max).fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                AccountInfo accountInfo = null;

                if(apiResult.isSuccess()) {
                    accountInfo = apiResult.getDataAs(AccountInfo.class);
                }

                // The download section is hidden if the config request fails, returns no data, or
                // has isHideDownload set. Only otherwise is its list loaded under category 153.
                if(accountInfo == null || accountInfo.isHideDownload()) {
                    hrvFile.visible(View.GONE);
                }else {
                    hrvFile.toView(HomeRecommendView.class).loadTitle("153", "资源下载");
                }
            }
        });

        // The title is set first so that the adapter header and the more action already have it
        // when the items arrive.
        ra_1.toView(HomeRecommendArticleView.class).setTitle("图文课程");
        ra_1.toView(HomeRecommendArticleView.class).load("154");
    }


}
