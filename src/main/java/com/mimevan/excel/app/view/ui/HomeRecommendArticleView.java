/*
 * Shows a short vertical list of articles from one category, with a more action that opens the
 * full article list. onInit builds the adapter with an empty list and attaches it to rvRecommends.
 * load then fetches the first page and swaps in the results, while setTitle stores the header
 * title for the adapter and the more action.
 */
package com.mimevan.excel.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleListActivity;
import com.mimevan.excel.app.adapter.main.ArtcileListAdapter;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

import max.main.android.widget.BaseView;
import max.main.ViewElement;

import app.account.VideoViewRecorder;

import callback.ResultCallback;

public class HomeRecommendArticleView extends BaseView {
    Element rvRecommends;

    ArtcileListAdapter artcileListAdapter;
    String mTitle;
    /**
     * Stays null until load is called, and the more action does nothing while it is null.
     */
    String mCate;

    public HomeRecommendArticleView(Context context)
    {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void load(final String cate) {
        mCate = cate;

        // Asks for page 1 with a page size of 6. A failed request changes nothing, so the empty or
        // earlier list stays.
        VideoViewRecorder.create(max).loadArticleList(cate, 1, 6, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    List articleModels = apiResult.getDataAs(List.class);
                    artcileListAdapter.setDataSource(articleModels);
                    artcileListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onInit() {
        artcileListAdapter = new ArtcileListAdapter(max);
        artcileListAdapter.setHideType(true);
        artcileListAdapter.setDataSource(new ArrayList());

        artcileListAdapter.setOnClickMoreListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                if (mCate != null) {
                    // The second argument is -1, and mTitle is still null if setTitle was never
                    // called.
                    ArticleListActivity.open(mTitle, -1, mCate);
                }
            }
        });

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(max.getContext());
        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);
        rvRecommends.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommends.toRecycleView().setAdapter(artcileListAdapter);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    /**
     * Call this after onInit if the adapter should show the title: before that only mTitle is
     * stored, and onInit does not copy it to the adapter.
     */
    public void setTitle(String title) {
        mTitle = title;
        if(artcileListAdapter != null && title != null) {
            artcileListAdapter.setTitle(title);
        }
    }
}
