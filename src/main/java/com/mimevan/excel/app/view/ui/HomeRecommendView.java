/*
 * Shows a two-column grid of recommended articles from one category, with a title and an all link
 * that is hidden at first. The attribute-taking constructors read the type attribute to set a
 * default title and hide the link, and onInit builds the adapter and grid. loadTitle replaces the
 * title and calls load, which fetches the items, shows the link when four or more arrive, notifies
 * the OnLoadFinishListener and refreshes the adapter. currentCate, set by load, decides which list
 * the link opens.
 */
package com.mimevan.excel.app.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleListActivity;
import com.mimevan.excel.app.adapter.main.RecomendAdapter;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import max.main.android.opt.RecyclerAdapter;
import max.main.android.widget.BaseView;

import app.account.VideoViewRecorder;

import callback.ResultCallback;

import loadlistener.OnLoadFinishListener;

public class HomeRecommendView extends BaseView {
    Element rvRecommends;
    Element titleText;
    Element llAllLesson;

    /**
     * Read from index 0 of the HomeRecommendView styleable; 0 when the attribute is missing.
     */
    int mType = 0;
    RecomendAdapter adapter;
    /**
     * Category the all link opens before any load has run; load replaces it.
     */
    String currentCate = "151";

    OnLoadFinishListener onLoadListener;

    /**
     * This constructor skips initArrts, so the title and the link keep whatever the layout gives
     * them.
     */
    public HomeRecommendView(Context context)
    {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initArrts(attributeSet);
    }

    public HomeRecommendView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initArrts(attributeSet);
    }

    void init() {
        adapter = new RecomendAdapter(max);
        adapter.setDataSource(new ArrayList());

        rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        // Two columns, so four items fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ArticleModel>() {
            @Override
            public void onItemClick(int position, ArticleModel data) {

            }
        });

        // The title and currentCate are read when the link is clicked, so a later loadTitle
        // changes where it leads.
        llAllLesson.click(view -> ArticleListActivity.open(titleText.text(), -1, currentCate));
    }

    void initArrts(AttributeSet attributeSet) {
        TypedArray typedArray = max.obtainStyledAttr(attributeSet, R.styleable.HomeRecommendView);

        if(typedArray != null) {
            mType = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        // Sets a default title from mType; a non-empty title passed to loadTitle replaces it
        // later.
        titleText.text(ArticleModel.getRecommendTypeName(mType));
        llAllLesson.visible(View.GONE);
    }

    void load(String cate, String topType) {
        this.currentCate = cate;
        VideoViewRecorder.create(max).loadRecommendList(cate, topType, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    List<ArticleModel> articleModels = (List<ArticleModel>) apiResult.getDataAs(List.class);

                    boolean hasData = false;

                    // For example, 3 items set hasData but leave the link hidden, 5 items also
                    // show the link, and an empty or null list reports false. load never hides the
                    // link again, so once shown it stays visible through later loads.
                    if(articleModels != null && articleModels.size() > 0) {
                        if(articleModels.size() >= 4) {
                            llAllLesson.visible(View.VISIBLE);
                        }

                        hasData = true;
                    }

                    // The listener runs before the adapter is refreshed, and only on success; a
                    // failed request triggers neither.
                    if(onLoadListener != null) onLoadListener.onLoadFinish(max.element(HomeRecommendView.this), hasData);

                    adapter.setDataSource(articleModels);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadTitle(String type, String title) {
        // An empty title keeps the current text, and the fetch still runs, always with topType
        // "-1".
        if(max.util().str().isNotEmpty(title)) {
            if(titleText != null) {
                titleText.text(title);
            }
        }

        load(type, "-1");
    }

    /**
     * Shows "see all" whatever the item count, opening the video course list (category 151).
     */
    public void showAllButton() {
        // This replaces the click handler set in init, so currentCate and the title no longer
        // affect where the link goes.
        llAllLesson.visible(View.VISIBLE);
        llAllLesson.click(view -> ArticleListActivity.open("视频课程", -1, "151"));
    }

    @Override
    public void onInit() {
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    public void setOnLoadListener(OnLoadFinishListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

}
