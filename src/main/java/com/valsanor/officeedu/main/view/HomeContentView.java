/*
 * Assembles the home page from a banner, several lesson recommendation rows, a resource row and
 * three article lists. onInit does nothing, so content only appears once a caller runs reload.
 * Reload starts the banner load and gives each recommendation row a listener that hides the row
 * when its load returns no items. Two of the rows then get a category id and title. The resource
 * row depends on the app config: it loads only when the config says files are not hidden, and is
 * hidden otherwise. The three article lists each get a title and then load their own category.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valsanor.officeedu.R;
import com.valsanor.officeedu.ui.BoundElement;
import com.valsanor.officeedu.service.ServiceLocator;
import com.valsanor.officeedu.service.result.ApiResult;
import com.valsanor.officeedu.service.result.callback.ResultCallback;
import com.valsanor.officeedu.data.model.ResponseData;
import com.valsanor.officeedu.main.view.listener.OnLoadFinishListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    @MQBindElement(R.id.banner)
    BoundElement bannerView;

    @MQBindElement(R.id.hrv_welesson)
    BoundElement weLessonView;

    @MQBindElement(R.id.hrv_lesson)
    BoundElement lessonView;

    @MQBindElement(R.id.hrv_lesson_2)
    BoundElement lesson2View;

    @MQBindElement(R.id.hrv_lesson_3)
    BoundElement lesson3View;

    @MQBindElement(R.id.hrv_file)
    BoundElement fileView;

    @MQBindElement(R.id.ra_1)
    BoundElement articleView1;

    @MQBindElement(R.id.ra_2)
    BoundElement articleView2;

    @MQBindElement(R.id.ra_3)
    BoundElement articleView3;

    @Override
    public void onInit() {

    }

    /**
     * Each call starts fresh network loads for the banner, the rows, the config and the articles;
     * listeners are set again each time.
     */
    public void reload() {
        bannerView.toView(HomeBannerView.class).loadBanners();
        // Listeners are set before loadTitle so the callbacks have a listener to report to once
        // the results arrive.
        weLessonView.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement $, boolean ok) {
                // ok is true only when the row received at least one item, so an empty row
                // collapses instead of leaving a blank block.
                $.visible(ok ? VISIBLE : GONE);
            }
        });
        lessonView.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement $, boolean ok) {
                $.visible(ok ? VISIBLE : GONE);
            }
        });
        lesson2View.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement $, boolean ok) {
                $.visible(ok ? VISIBLE : GONE);
            }
        });
        lesson3View.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement $, boolean ok) {
                $.visible(ok ? VISIBLE : GONE);
            }
        });
        weLessonView.toView(HomeRecommendView.class).loadTitle("146", "精选微课");
        lessonView.toView(HomeRecommendView.class).loadTitle("149", "推荐视频课程");
        fileView.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement $, boolean ok) {
                $.visible(ok ? VISIBLE : GONE);
            }
        });
        // The resource row waits for the config before deciding whether to load.
        ServiceLocator.get($).appManager().loadConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                ResponseData data = null;
                if (result.isSuccess()) {
                    data = result.getData(ResponseData.class);
                }
                // Both a failed request and a null payload leave data null, which takes the hide
                // branch, so the row is hidden whenever the config cannot be read.
                if (data != null && !data.isHideFile()) {
                    fileView.toView(HomeRecommendView.class).loadTitle("5", "精选资源");
                } else {
                    fileView.visible(GONE);
                }
            }
        });

        // Each title is set before load so the list header is ready before the data arrives.
        articleView1.toView(HomeRecommendArticleView.class).setTitle("PPT图文教程");
        articleView1.toView(HomeRecommendArticleView.class).load("63");
        articleView2.toView(HomeRecommendArticleView.class).setTitle("Excel图文教程");
        articleView2.toView(HomeRecommendArticleView.class).load("4");
        articleView3.toView(HomeRecommendArticleView.class).setTitle("Word图文教程");
        articleView3.toView(HomeRecommendArticleView.class).load("88");

    }

}
