/*
 * Home screen block showing recommended items in a two-column grid under a title. The style
 * attribute picks the first title. load fetches a list for a category and type, reports the
 * outcome to an optional OnLoadListener, then fills the adapter. The all-lessons row opens the
 * full list for the last loaded category until showAllButton takes over its visibility and click
 * action.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mimevan.excel.R;
import com.mimevan.excel.services.AppServices;
import com.mimevan.excel.services.result.ApiResult;
import com.mimevan.excel.services.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleListActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.adapter.RecomendAdapter;
import com.mimevan.excel.main.view.listener.OnLoadListener;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {

  RecomendAdapter adapter;

  @MQBindElement(R.id.rv_recommends)
  ProElement rvRecommends;

  @MQBindElement(R.id.ll_refresh_recommend)
  ProElement llRefreshRecommend;

  @MQBindElement(R.id.title_text)
  ProElement titleText;

  @MQBindElement(R.id.ll_all_lesson)
  ProElement llAllLesson;

  int mType = 0;

  /**
   * Category used by the all-lessons click until load replaces it.
   */
  String currentCate = "151";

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
    adapter = new RecomendAdapter($);
    adapter.setDataSource(new ArrayList<>());
    rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
    rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

    GridLayoutManager g= new GridLayoutManager(getContext(),2);
    g.setAutoMeasureEnabled(true);
    rvRecommends.toRecycleView().setLayoutManager(g);

    adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ArticleModel>() {
      @Override
      public void onItemClick(int position, ArticleModel articleModel) {
      }
    });

    llAllLesson.click(new MQElement.MQOnClickListener() {
      @Override
      public void onClick(MQElement e) {
        // currentCate and the title are read at click time, so the click follows the latest load
        // and title.
        ArticleListActivity.open($.getActivity(BaseMainActivity.class), titleText.text(), -1, currentCate);
      }
    });
  }

  OnLoadListener onLoadListener;

  public void setOnLoadListener(OnLoadListener onLoadListener) {
    this.onLoadListener = onLoadListener;
  }

  /**
   * Style index 0 is read as the type; without it mType stays 0 and that type's name becomes the
   * title. Both rows are then set to visibility 8.
   */
  void initArrts(AttributeSet attrs) {
    TypedArray a = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
    if(a != null) {
      mType = a.getInt(0, 0);
    }
    titleText.text(ArticleModel.getRecommendTypeName(mType));
    llAllLesson.visible(8);

    llRefreshRecommend.visible(8);
  }

  /**
   * Set by showAllButton; once true, load no longer changes the all-lessons row.
   */
  boolean showAllButtonCustomer = false;

  void load(String cate, String type) {
    currentCate = cate;

    AppServices.of($).api().getRecommendList(cate, type, new ResultCallback() {
      @Override
      public void onResult(ApiResult result) {
        if(result.isSuccess()) {
          List data = result.get(List.class);

          boolean load = false;
          // Example: 5 items with the flag unset set the row to visibility 0 and load to true; 2
          // items only set load to true; an empty or null list leaves load false. Nothing here
          // sets the row back to 8, so a later shorter result keeps it as it was.
          if(data != null && data.size() > 0) {
            if(data.size() >= 4 && !showAllButtonCustomer) {
              llAllLesson.visible(0);
            }

            load = true;
          }

          // The listener is told before the adapter is refreshed; a failed request reaches
          // neither.
          if(onLoadListener != null) {
            onLoadListener.onLoadFinish($.element(HomeRecommendView.this), load);
          }

          adapter.setDataSource(data);
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  public void loadTitle(String cate, String title) {
    // A blank title keeps the existing one; the type is always "-1".
    if($.util().str().isNotBlank(title) && titleText != null) {
      titleText.text(title);
    }

    load(cate, "-1");
  }

  public void showAllButton() {
    showAllButton(null);
  }

  public void showAllButton(MQElement.MQOnClickListener l) {
    // Set first, so later load results leave the row alone.
    showAllButtonCustomer = true;
    llAllLesson.visible(0);

    if(l != null) {
      llAllLesson.click(l);
    }
    else {
      // With no custom listener, the row opens the list with a fixed title and category "151",
      // whatever currentCate holds.
      llAllLesson.click(v -> ArticleListActivity.open($.getActivity(BaseMainActivity.class), "视频课程", -1, "151"));
    }
  }

  @Override
  public void onInit() {
    init();
  }

  @Override
  public int onLayout() {
    return R.layout.view_home_recommend;
  }
}
