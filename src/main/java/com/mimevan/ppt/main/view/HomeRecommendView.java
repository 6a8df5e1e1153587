/*
 * Shows recommended lessons for a category in a two-column grid, with a title and an all-lessons
 * link that appears only when there are enough items. The attribute constructors read a view type
 * from the styleable attributes, set the default title and hide the links, and onInit builds the
 * adapter and click handlers. load may replace the title and maps the view type before
 * loadRecommends fetches the items asynchronously. It then updates the adapter and tells the
 * optional listener whether anything came back.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.b.AppQuery;
import com.mimevan.ppt.b.c.ArticleListNavigator;
import com.mimevan.ppt.b.c.RecommendActivity;
import com.mimevan.ppt.b.d.RecommendAdapter;
import com.mimevan.ppt.c.AppFacade;
import com.mimevan.ppt.c.d.b.ResponseCallback;
import com.mimevan.ppt.c.d.ApiResponse;
import com.mimevan.ppt.d.d.LessonItem;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {
    public interface RecommendLoadListener {
        void onLoadFinish(MQElement h, boolean hasData);
    }

    RecommendLoadListener loadListener;

    @MQBindElement(R.id.rv_recommends)
    AppQuery recommendList;

    @MQBindElement(R.id.ll_refresh_recommend)
    AppQuery refreshLayout;

    @MQBindElement(R.id.title_text)
    AppQuery titleText;

    @MQBindElement(R.id.ll_all_lesson)
    AppQuery allLessonLayout;

    RecommendAdapter adapter;

    /**
     * Read from the first HomeRecommendView styleable attribute and defaults to 0; the
     * one-argument constructor never reads attributes, so it stays 0 there.
     */
    int viewType = 0;
    /**
     * Default category, replaced on every loadRecommends call and passed on when the all-lessons
     * link is clicked.
     */
    String categoryId = "103";

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initArrts(attrs);
    }

    public HomeRecommendView(Context context) {
        super(context);
    }

    void loadRecommends(final String categoryId, final int viewType) {
        this.categoryId = categoryId;

        AppFacade.from($).lessonApi().loadRecommends(categoryId, viewType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    List<LessonItem> list = response.getData(List.class);

                    boolean hasData = list != null && list.size() > 0;

                    // The all-lessons link is shown once a result holds 4 or more items.
                    if(list != null && list.size() >= 4){
                        allLessonLayout.visible(View.VISIBLE);
                    }

                    // The listener learns through hasData whether any item came back; a failed
                    // response skips both the listener and the adapter update.
                    if(loadListener != null) {
                        loadListener.onLoadFinish($.element(HomeRecommendView.this), hasData);
                    }

                    adapter.setDataSource(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    void init() {
        adapter = new RecommendAdapter($);
        adapter.setDataSource(new ArrayList<LessonItem>());

        recommendList.toView(RecyclerView.class).setAdapter(adapter);
        recommendList.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        // Two columns; auto-measure lets the grid size itself to its content, which matters
        // because nested scrolling is turned off above.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setAutoMeasureEnabled(true);

        recommendList.toRecycleView().setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonItem>() {
            @Override
            public void onItemClick(int position, LessonItem item) {
            }
        });

        allLessonLayout.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // Opens the article list with the current title text and the most recently loaded
                // category.
                ArticleListNavigator.open($.getActivity(RecommendActivity.class), titleText.text(), -1, categoryId);
            }
        });
    }

    void initArrts(AttributeSet attrs) {
        // The typed array is recycled after index 0 is read, and skipped when the lookup returns
        // null.
        TypedArray a = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if(a!=null) {
            viewType = a.getInt(0, 0);
            a.recycle();
        }

        // The default title comes from the view type; load may replace it with a non-blank title.
        titleText.text(LessonItem.typeName(viewType));
        allLessonLayout.visible(View.GONE);

        refreshLayout.visible(View.GONE);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    @Override
    public void onInit() {
        init();
    }

    public void setOnLoadListener(RecommendLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    void load(String categoryId, String title) {
        // A blank title keeps the default title derived from the view type.
        if($.util().str().isNotBlank(title) && titleText != null) {
            titleText.text(title);
        }

        // view type 3 loads with -1
        loadRecommends(categoryId, viewType == 3?-1:viewType);
    }
}
