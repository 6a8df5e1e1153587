/*
 * Shows a short list of articles for one category in a vertical list that does not scroll on its
 * own, with a title and a more button that opens the full article list. onInit creates the adapter
 * with an empty data source and wires up the list. load stores the category and fetches the first
 * six articles, then swaps them into the adapter and tells the optional listener whether any
 * arrived. The title can be set before or after onInit.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.ppt.R;
import com.mimevan.ppt.b.AppQuery;
import com.mimevan.ppt.b.c.ArticleListNavigator;
import com.mimevan.ppt.b.c.RecommendActivity;
import com.mimevan.ppt.b.d.ArticleAdapter;
import com.mimevan.ppt.c.AppFacade;
import com.mimevan.ppt.c.d.b.ResponseCallback;
import com.mimevan.ppt.c.d.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {
    @MQBindElement(R.id.rv_recommends)
    AppQuery recommendList;

    public interface ArticleLoadListener {
        void onLoadFinish(MQElement h, boolean hasData);
    }

    ArticleAdapter adapter;
    ArticleLoadListener loadListener;
    /**
     * Set by load and read by the more button, which does nothing until a category has been
     * loaded.
     */
    String categoryId;
    String title;

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public void load(String categoryId) {
        this.categoryId = categoryId;

        // Requests page 1 with 6 items; a failed response leaves the current list untouched and
        // does not notify the listener.
        AppFacade.from($).lessonApi().loadArticles(categoryId, 1, 6, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    List articles = response.getData(List.class);

                    boolean hasData = articles != null && articles.size() > 0;

                    adapter.setDataSource(response.getData(List.class));
                    adapter.notifyDataSetChanged();

                    if (loadListener != null) {
                        loadListener.onLoadFinish($.element(HomeRecommendArticleView.this), hasData);
                    }

                }
            }
        });
    }

    @Override
    public void onInit() {
        adapter = new ArticleAdapter($);

        adapter.setHideType(true);

        adapter.setDataSource(new ArrayList<>());
        adapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                if(categoryId!=null){
                    ArticleListNavigator.open($.getActivity(RecommendActivity.class), title, -1, categoryId);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());

        recommendList.toRecycleView().setLayoutManager(linearLayoutManager);
        recommendList.toRecycleView().setNestedScrollingEnabled(false);
        recommendList.toRecycleView().setAdapter(adapter);

        // Applies a title that setTitle stored before the adapter existed.
        if (title != null) {
            adapter.setTitle(title);
        }
    }

    public void setOnLoadListener(ArticleLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setTitle(String title) {
        this.title = title;

        // Before onInit the adapter is still null, so the title is only stored here and applied
        // later in onInit.
        if(adapter != null && title != null) {
            adapter.setTitle(title);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }
}
