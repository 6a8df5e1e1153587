/*
 * Shows a titled two-column grid of CategoryModel items through a RecommendAdapter. It also has an
 * all-lessons entry that opens CategoryListActivity for the fixed categoryId. The attribute-taking
 * constructors read styleType and set the title from it. onInit builds the adapter and the grid.
 * Attribute reading hides the refresh and all-lessons blocks, and nothing in this class shows them
 * again.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excelzl.R;
import com.mimevan.excelzl.data.entity.CategoryModel;
import com.mimevan.excelzl.main.view.listener.RecommendLoadListener;
import com.mimevan.excelzl.ui.AppElement;
import com.mimevan.excelzl.ui.activity.BaseMainActivity;
import com.mimevan.excelzl.ui.activity.CategoryListActivity;
import com.mimevan.excelzl.ui.adapter.RecommendAdapter;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {

    @MQBindElement(R.id.rv_recommends)
    AppElement recommendList;

    @MQBindElement(R.id.ll_refresh_recommend)
    AppElement refreshLayout;

    @MQBindElement(R.id.title_text)
    AppElement titleText;

    @MQBindElement(R.id.ll_all_lesson)
    AppElement allLessonLayout;

    RecommendAdapter adapter;

    /**
     * Stays 0 when the view is built from code, since only the constructors that take attributes
     * read it.
     */
    int styleType = 0;

    public HomeRecommendView(Context context) {
        super(context);
    }
    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initArrts(attrs);
    }

    /**
     * Always passed as the category for the all-lessons click; nothing in this class changes it.
     */
    String categoryId = "151";

    void init() {
        adapter = new RecommendAdapter($);
        adapter.setDataSource(new ArrayList<>());
        recommendList.toView(RecyclerView.class).setAdapter(adapter);
        recommendList.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Asks the grid's layout manager to measure itself from its children.
        layoutManager.setAutoMeasureEnabled(true);

        recommendList.toRecycleView().setLayoutManager(layoutManager);

        // The item handler is empty, so tapping a grid item does nothing.
        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CategoryModel>() {
            @Override
            public void onItemClick(int position, CategoryModel item) {
            }
        });
        allLessonLayout.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The current title text is reused as the list screen's title.
                CategoryListActivity.open($.getActivity(BaseMainActivity.class), titleText.text(), -1, categoryId);
            }
        });
    }

    boolean loaded = false;

    void initArrts(AttributeSet attrs) {
        // If ta is null, styleType keeps its current value, and the title below is still set from
        // CategoryModel.getTitleByType.
        TypedArray ta = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if(ta != null) {
            // first attribute of the HomeRecommendView styleable
            styleType = ta.getInt(0, 0);
            ta.recycle();
        }

        titleText.text(CategoryModel.getTitleByType(styleType));

        allLessonLayout.visible(View.GONE);
        refreshLayout.visible(View.GONE);
    }

    RecommendLoadListener loadListener;

    @Override
    public void onInit() {
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    public void setOnLoadListener(RecommendLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
