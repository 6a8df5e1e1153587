/*
 * Home screen block that lists articles for one category. onInit builds the list adapter and
 * attaches it to the recycler, load fetches articles and swaps them into that adapter, and the
 * adapter's more link opens the full article list. Title and category live in fields, so setTitle
 * and load may run before or after onInit; but the load callback uses the adapter, so onInit must
 * have run before a response arrives.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.excel.R;
import com.mimevan.excel.services.AppServices;
import com.mimevan.excel.services.result.ApiResult;
import com.mimevan.excel.services.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleListActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.adapter.ArtcileListAdapter;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {

    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    ArtcileListAdapter artcileListAdapter;

    String mTitle;
    String mCate;

    /**
     * Stores the title and, if the adapter already exists, pushes it at once; otherwise onInit
     * applies the stored value later.
     */
    public void setTitle(String title) {
        this.mTitle = title;

        if(artcileListAdapter != null && title != null) {
            artcileListAdapter.setTitle(title);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    /**
     * Remembers the category for the more link, then requests with the fixed arguments 1 and 6. On
     * success the adapter's rows are replaced by the returned list; on failure the old rows stay.
     */
    public void load(String cate) {
        mCate = cate;
        AppServices.of($).api().getArticles(cate, 1, 6, new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                if(r.isSuccess()) {
                    artcileListAdapter.setDataSource(r.get(List.class));
                    artcileListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onInit() {
        artcileListAdapter = new ArtcileListAdapter($);
        artcileListAdapter.setHideType(true);
        artcileListAdapter.setDataSource(new ArrayList<>());

        artcileListAdapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The more link does nothing until load has set a category.
                if(mCate != null) {

                    ArticleListActivity.open($.getActivity(BaseMainActivity.class), mTitle, -1, mCate);
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager($.getContext());
        rvRecommends.toRecycleView().setLayoutManager(llm);
        rvRecommends.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommends.toRecycleView().setAdapter(artcileListAdapter);

        if(mTitle != null) {
            artcileListAdapter.setTitle(mTitle);
        }
    }

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
