/*
 * Home-screen section listing recommended articles in a vertical RecyclerView, using an
 * ArticleListAdapter that starts empty and hides item types. The title may be set before or after
 * onInit: setTitle stores it and forwards it only once the adapter exists, and onInit applies any
 * title stored earlier. The adapter's "more" click opens ArticleRouter with the title, -1 and
 * moreUrl.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.word.R;
import com.mimevan.word.ui.ElementWrapper;
import com.mimevan.word.ui.activity.ArticleRouter;
import com.mimevan.word.ui.activity.HomeActivity;
import com.mimevan.word.ui.adapter.ArticleListAdapter;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {
    @MQBindElement(R.id.rv_recommends)
    ElementWrapper recommendList;

    ArticleListAdapter adapter;
    String title;
    String moreUrl;

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        adapter = new ArticleListAdapter($);
        adapter.setHideType(true);
        adapter.setDataSource(new ArrayList());
        adapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Guarded on moreUrl, so the router opens only when a URL has been assigned.
                if(moreUrl != null) ArticleRouter.open($.getActivity(HomeActivity.class), title, -1, moreUrl);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        recommendList.toRecycleView().setLayoutManager(layoutManager);
        // With nested scrolling off, the list stops taking part in nested scrolling with its
        // parents.
        recommendList.toRecycleView().setNestedScrollingEnabled(false);
        recommendList.toRecycleView().setAdapter(adapter);
        // Applies a title that setTitle stored before the adapter existed.
        if(title != null) adapter.setTitle(title);
    }

    public void setTitle(String title) {
        this.title = title;

        if(adapter != null && title != null)
            adapter.setTitle(title);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }
}
