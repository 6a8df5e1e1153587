/*
 * Lists recommended articles in a vertical RecyclerView backed by an ArticleAdapter that starts
 * with an empty list. onInit builds the adapter, wires its "more" click to open
 * CategoryListActivity with the stored title and moreKey, and attaches the adapter to the bound
 * list. setTitle works before or after onInit: it always stores the title and pushes it to the
 * adapter once the adapter exists.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.excelzl.R;
import com.mimevan.excelzl.ui.AppElement;
import com.mimevan.excelzl.ui.activity.BaseMainActivity;
import com.mimevan.excelzl.ui.activity.CategoryListActivity;
import com.mimevan.excelzl.ui.adapter.ArticleAdapter;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {
    @MQBindElement(R.id.rv_recommends)
    AppElement recommendList;

    ArticleAdapter adapter;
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
        adapter = new ArticleAdapter($);
        adapter.setHideType(true);
        adapter.setDataSource(new ArrayList<>());
        adapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Without a moreKey the more click does nothing.
                if(moreKey != null) {
                    CategoryListActivity.open($.getActivity(BaseMainActivity.class), title, -1, moreKey);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        recommendList.toRecycleView().setLayoutManager(layoutManager);
        // Turns off nested scrolling for the list, so it does not take part in a parent's nested
        // scroll.
        recommendList.toRecycleView().setNestedScrollingEnabled(false);
        recommendList.toRecycleView().setAdapter(adapter);
        // Applies a title given before onInit, when setTitle could only store it.
        if(title != null) {
            adapter.setTitle(title);
        }
    }

    String title;
    String moreKey;

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    public void setTitle(String title) {
        this.title = title;
        if(adapter != null && title != null) {
            adapter.setTitle(title);
        }
    }
}
