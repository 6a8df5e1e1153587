/*
 * Lays out recommended sections: four course rows, a resource-download row gated by the app
 * config, and an article row. reload attaches an OnLoadListener to each HomeRecommendView that
 * shows or hides it by whether it got data, then starts each row's load with a fixed id and title.
 * The download row loads only once the config allows it.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.domain.AppServices;
import com.mimevan.excel.domain.result.ApiResult;
import com.mimevan.excel.domain.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.view.listener.OnLoadListener;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {

    @MQBindElement(R.id.hrv_welesson)
    ProElement hrv_welesson;

    @MQBindElement(R.id.hrv_lesson)
    ProElement hrvLesson;

    @MQBindElement(R.id.hrv_lesson_2)
    ProElement hrv_lesson_2;

    @MQBindElement(R.id.hrv_lesson_3)
    ProElement hrv_lesson_3;

    @MQBindElement(R.id.hrv_file)
    ProElement hrvFile;

    @MQBindElement(R.id.rv_entrance)
    ProElement rvEntrance;

    @MQBindElement(R.id.ra_1)
    ProElement ra_1;

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    /**
     * Left empty; nothing loads until a caller invokes reload.
     */
    @Override
    public void onInit() {

    }

    public void reload(boolean loading) {

        // Only the hrv_welesson listener closes this, so the indicator stays up until that row
        // finishes, even if the others finish first.
        if(loading) $.openLoading();

        hrv_welesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement view, boolean hasData) {
                if(loading) $.closeLoading();

                // When this first row is hidden, hrvLesson gains a common_space top margin to keep
                // a gap; when the row is shown, that margin goes back to 0.
                if(hasData) {
                    hrvLesson.marginTop(0);
                    view.visible(View.VISIBLE);
                }else {
                    hrvLesson.marginTop($.dimenResId(R.dimen.common_space));
                    view.visible(View.GONE);
                }
            }
        });

        // Every listener is set before the matching loadTitle call so that the finish of that load
        // reaches it.
        hrvLesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement view, boolean hasData) {
                view.visible(hasData? View.VISIBLE : View.GONE);
            }
        });

        hrv_lesson_2.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement view, boolean hasData) {
                view.visible(hasData? View.VISIBLE : View.GONE);
            }
        });

        hrv_lesson_3.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement view, boolean hasData) {
                view.visible(hasData? View.VISIBLE : View.GONE);
            }
        });

        // The numeric first argument is passed through unchanged; the second is a title string.
        hrv_welesson.toView(HomeRecommendView.class).loadTitle("160", "精选微课");
        hrvLesson.toView(HomeRecommendView.class).loadTitle("155", "Excel必修课");
        hrv_lesson_2.toView(HomeRecommendView.class).loadTitle("161", "Excel进修课");
        hrv_lesson_3.toView(HomeRecommendView.class).loadTitle("156", "职场精选课");
        // This listener is set up front, but its row loads only from the config callback below; if
        // the config hides the row, no load is started for it here.
        hrvFile.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement view, boolean hasData) {
                view.visible(hasData? View.VISIBLE : View.GONE);
            }
        });

        AppServices.get($).appConfig().loadConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {

                // Stays null on a failed request, which the check below treats the same as a
                // review flag.
                AppConfigModel appConfigModel = null;

                if(apiResult.isSuccess()) {
                    appConfigModel = apiResult.getData(AppConfigModel.class);
                }

                // Resource downloads stay hidden without a config or while the app is under review
                if(appConfigModel == null || appConfigModel.isReview()) {
                    hrvFile.visible(View.GONE);
                }else {
                    hrvFile.toView(HomeRecommendView.class).loadTitle("153", "资源下载");
                }

            }
        });

        // The article row takes its title and id through separate calls, with the title set before
        // the load starts.
        ra_1.toView(HomeRecommendArticleView.class).setTitle("图文课程");
        ra_1.toView(HomeRecommendArticleView.class).load("154");

    }


}
