/*
 * Home-screen section showing lessons in a two-column grid through a RecommendAdapter that starts
 * empty. The two XML constructors read an integer type from the HomeRecommendView styleable and
 * use it to set the title via LessonItem.getTypeTitle. They also hide the refresh and all-lessons
 * rows. Because initArrts uses bound elements, those fields must already be set when super(...)
 * returns. onInit then wires the grid and the all-lessons click, which opens ArticleRouter with
 * the displayed title and channelId.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mimevan.word.R;
import com.mimevan.word.data.model.LessonItem;
import com.mimevan.word.main.view.adapter.LessonListAdapter;
import com.mimevan.word.ui.ElementWrapper;
import com.mimevan.word.ui.activity.ArticleRouter;
import com.mimevan.word.ui.activity.HomeActivity;
import com.mimevan.word.ui.adapter.RecommendAdapter;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {
    @MQBindElement(R.id.rv_recommends)
    ElementWrapper recommendList;

    @MQBindElement(R.id.ll_refresh_recommend)
    ElementWrapper refreshLayout;

    @MQBindElement(R.id.title_text)
    ElementWrapper titleText;

    @MQBindElement(R.id.ll_all_lesson)
    ElementWrapper allLessonLayout;


    RecommendAdapter adapter;

    LessonListAdapter onLoadListener;
    /**
     * Read from the first styleable attribute; stays 0 with the one-argument constructor or when
     * no attribute array is returned.
     */
    int type = 0;
    /**
     * Channel passed to ArticleRouter by the all-lessons click; nothing in this class changes it.
     */
    String channelId = "151";
    boolean loaded = false;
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

    void init() {
        adapter = new RecommendAdapter($);
        adapter.setDataSource(new ArrayList());

        recommendList.toView(RecyclerView.class).setAdapter(adapter);
        recommendList.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Auto-measure lets the grid wrap its content height.
        layoutManager.setAutoMeasureEnabled(true);
        recommendList.toRecycleView().setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonItem>() {
            @Override
            public void onItemClick(int position, LessonItem item) {
            }
        });

        allLessonLayout.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The title is read from the text view at click time, so it reflects whatever was
                // last set on it.
                ArticleRouter.open($.getActivity(HomeActivity.class), titleText.text(), -1, channelId);
            }
        });
    }

    void initArrts(AttributeSet attrs) {
        TypedArray array = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if(array != null) {
            // Reads the styleable's first attribute by index; for example, an attribute value of 2
            // makes the title LessonItem.getTypeTitle(2), and an absent one gives 0.
            type = array.getInt(0, 0);
        }

        titleText.text(LessonItem.getTypeTitle(type));

        // Both rows start hidden; nothing in this class shows them again.
        allLessonLayout.visible(GONE);

        int type = this.type;

        refreshLayout.visible(GONE);
    }

    @Override
    public void onInit() {
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    public void setOnLoadListener(LessonListAdapter adapter) {
        onLoadListener = adapter;
    }

}
