/*
 * Shows a titled two-column grid of lessons with an optional "view all" button. Construction from
 * XML reads the style type attribute and uses it to choose the default title, and hides the
 * refresh and view-all buttons. onInit builds the adapter and grid and wires the view-all click to
 * the course list for the current lesson id. loadTitle can override the title and starts load,
 * which stores the id and fetches lessons. On success it shows the view-all button for four or
 * more items, tells the listener whether any items arrived, and fills the grid.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valsanor.officeedu.R;
import com.valsanor.officeedu.ui.BoundElement;
import com.valsanor.officeedu.ui.activity.CourseListActivity;
import com.valsanor.officeedu.ui.activity.PageNavigator;
import com.valsanor.officeedu.ui.adapter.LessonAdapter;
import com.valsanor.officeedu.service.ServiceLocator;
import com.valsanor.officeedu.service.result.ApiResult;
import com.valsanor.officeedu.service.result.callback.ResultCallback;
import com.valsanor.officeedu.data.model.LessonItem;
import com.valsanor.officeedu.main.view.listener.OnLoadFinishListener;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the XML constructors read attributes; a view built from code keeps style type 0 and
        // the default title state.
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    @MQBindElement(R.id.rv_recommends)
    BoundElement recyclerView;

    @MQBindElement(R.id.ll_refresh_recommend)
    BoundElement refreshLayout;

    @MQBindElement(R.id.title_text)
    BoundElement titleText;

    @MQBindElement(R.id.ll_all_lesson)
    BoundElement allLessonLayout;

    LessonAdapter adapter;
    OnLoadFinishListener loadListener;

    /**
     * Read from attribute index 0 of the HomeRecommendView styleable, defaulting to 0.
     */
    int styleType = 0;

    /**
     * Used by the view-all click if it fires before any load has stored a real lesson id.
     */
    String lessonId = "103";

    @Override
    public void onInit() {
        init();
    }

    /**
     * Set by showAllButton so that load does not need to make the button visible again.
     */
    boolean allButtonShown = false;

    void init() {
        adapter = new LessonAdapter($);
        adapter.setDataSource(new ArrayList<>());
        recyclerView.toView(RecyclerView.class).setAdapter(adapter);
        recyclerView.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        // Two columns; with auto-measure on, the grid takes the full height of its rows inside the
        // enclosing scroll view.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.toRecycleView().setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonItem>() {
            @Override
            public void onItemClick(int position, LessonItem item) {
            }
        });
        allLessonLayout.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The title and lesson id are read at click time, so they reflect the latest
                // loadTitle call.
                PageNavigator.open(HomeRecommendView.this.$.getActivity(CourseListActivity.class), titleText.text(), -1, lessonId);
            }
        });
    }

    /**
     * 初始化插件属性
     */
    void initArrts(AttributeSet attrs) {
        TypedArray a = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if (a != null) {
            // a.recycle() returns the TypedArray to the framework, so it must not be used after
            // this line.
            styleType = a.getInt(0, 0);
            a.recycle();
        }
        titleText.text(LessonItem.getTypeName(styleType));

        // 默认隐藏“查看全部”按钮
        allLessonLayout.visible(GONE);

        // 隐藏刷新按钮
        refreshLayout.visible(GONE);
    }

    /**
     * On a failed request nothing happens, so the listener is never called and the grid keeps its
     * previous data.
     */
    void load(String lessonId, String mode) {
        this.lessonId = lessonId;
        ServiceLocator.get($).contentManager().loadLessons(lessonId, mode, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<LessonItem> items = result.getData(List.class);
                    // ok means at least one item arrived; a null or empty list reports false, and
                    // the parent view hides the row for that.
                    boolean ok = items != null && items.size() > 0;
                    // 数量达到4个时显示
                    if (items != null && items.size() >= 4) {
                        if (!allButtonShown) {
                            allLessonLayout.visible(VISIBLE);
                        }

                    }
                    if (loadListener != null) {
                        // The listener is told before the adapter is updated; it receives this
                        // view wrapped as an element so it can change its visibility.
                        loadListener.onLoadFinish($.element(HomeRecommendView.this), ok);
                    }
                    adapter.setDataSource(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadTitle(String lessonId, String title) {
        // A blank or null title keeps the current one, such as the default chosen from the style
        // type.
        if ($.util().str().isNotBlank(title)) {
            if (titleText != null) {
                titleText.text(title);
            }
        }
        // "-1" is passed as the mode for every title-based load.
        load(lessonId, "-1");
    }

    public void setOnLoadListener(OnLoadFinishListener loadListener) {
        this.loadListener = loadListener;
    }

    public void showAllButton() {
        showAllButton(null);
    }

    /**
     * This registers a new click handler on the same layout that init already wired. With no
     * listener given, it opens the course list with a fixed title and id and ignores the current
     * lesson id.
     */
    public void showAllButton(final MQElement.MQOnClickListener clickListener) {
        allButtonShown = true;
        allLessonLayout.visible(VISIBLE);
        if (clickListener != null) {
            allLessonLayout.click(clickListener);
        } else {
            allLessonLayout.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    PageNavigator.open($.getActivity(CourseListActivity.class), "视频课程", -1, "149");
                }
            });
        }
    }

}
