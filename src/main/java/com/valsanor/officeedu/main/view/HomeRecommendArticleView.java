/*
 * Shows a vertical list of articles for one category, with a "more" action in the list header.
 * onInit builds the adapter with an empty list and attaches it to the recycler view. Its scrolling
 * is turned off, so the list scrolls with the page. setTitle can be called before or after onInit:
 * the title is stored and applied as soon as an adapter exists. load stores the category id and
 * replaces the adapter data when the request succeeds. The "more" action then opens the course
 * list for that category with the current title.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.valsanor.officeedu.R;
import com.valsanor.officeedu.ui.BoundElement;
import com.valsanor.officeedu.ui.activity.CourseListActivity;
import com.valsanor.officeedu.ui.activity.PageNavigator;
import com.valsanor.officeedu.ui.adapter.ArticleListAdapter;
import com.valsanor.officeedu.service.ServiceLocator;
import com.valsanor.officeedu.service.result.ApiResult;
import com.valsanor.officeedu.service.result.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {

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
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    @MQBindElement(R.id.rv_recommends)
    BoundElement recyclerView;

    ArticleListAdapter adapter;
    /**
     * Null until load runs; the "more" action does nothing while it is null.
     */
    String categoryId;
    /**
     * Kept here so a title set before onInit can still be applied once the adapter is created.
     */
    String title;

    @Override
    public void onInit() {
        adapter = new ArticleListAdapter($);
        adapter.setHideType(true);
        // Starting with an empty list lets the adapter be attached before any data has loaded.
        adapter.setDataSource(new ArrayList<>());
        adapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (categoryId != null) {
                    PageNavigator.open($.getActivity(CourseListActivity.class), title, -1, categoryId);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
        recyclerView.toRecycleView().setLayoutManager(linearLayoutManager);
        // Turning off nested scrolling lets this list scroll with the enclosing page, not on its
        // own.
        recyclerView.toRecycleView().setNestedScrollingEnabled(false);
        recyclerView.toRecycleView().setAdapter(adapter);
        if (title != null) {
            adapter.setTitle(title);
        }
    }

    public void load(String categoryId) {
        this.categoryId = categoryId;
        // The request passes 1 and 6 after the category id. A failed result leaves the adapter's
        // current list, at first empty, untouched.
        ServiceLocator.get($).contentManager().loadArticles(categoryId, 1, 6, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    adapter.setDataSource(result.getData(List.class));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onInit the adapter is still null, so only the stored title is updated here and
        // onInit applies it later.
        if (adapter != null && title != null) {
            adapter.setTitle(title);
        }
    }

}
