/*
 * Lays out the home page and, when reload is called, starts each section's asynchronous load: the
 * banner carousel, three recommended lesson rows and a recommended article list. Load listeners
 * are attached to some recommendation views before their loads start, so those sections can be
 * hidden when their result comes back empty. onInit does nothing, so nothing loads until a caller
 * invokes reload.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.ppt.R;
import com.mimevan.ppt.b.AppQuery;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {
    @MQBindElement(R.id.banner)
    AppQuery bannerView;

    @MQBindElement(R.id.hrv_lesson)
    AppQuery recommendLessonOne;
    @MQBindElement(R.id.hrv_lesson_2)
    AppQuery recommendLessonTwo;
    @MQBindElement(R.id.hrv_lesson_3)
    AppQuery recommendLessonThree;
    @MQBindElement(R.id.hrv_file)
    AppQuery recommendFile;

    @MQBindElement(R.id.ra_1)
    AppQuery recommendArticle;

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    @Override
    public void onInit() {


    }

    public void reload() {
        bannerView.toView(HomeBannerView.class).loadBanners();

        // Hides this row when its category returns no items and shows it again when a later reload
        // finds some; the first lesson row gets no such listener and stays visible either way.
        recommendLessonTwo.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.RecommendLoadListener() {
            @Override
            public void onLoadFinish(MQElement h, boolean hasData) {
                h.visible(hasData?VISIBLE:GONE);
            }
        });
        recommendLessonThree.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.RecommendLoadListener() {
            @Override
            public void onLoadFinish(MQElement h, boolean hasData) {
                h.visible(hasData?VISIBLE:GONE);
            }
        });
        recommendFile.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.RecommendLoadListener() {
            @Override
            public void onLoadFinish(MQElement h, boolean hasData) {
                h.visible(hasData?VISIBLE:GONE);
            }
        });

        // Each row gets its own category id, and a title that replaces the default one taken from
        // its attributes.
        recommendLessonOne.toView(HomeRecommendView.class).load("107", "PPT必修课");
        recommendLessonTwo.toView(HomeRecommendView.class).load("108", "PPT专题课");
        recommendLessonThree.toView(HomeRecommendView.class).load("109", "职场精选课");

        recommendArticle.toView(HomeRecommendArticleView.class).setTitle("PPT图文教程");
        recommendArticle.toView(HomeRecommendArticleView.class).load("63");
    }
}
