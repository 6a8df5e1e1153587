/*
 * Shows watch history read from LessonPlayHistoryModel.get(). When there is at least one record
 * the list is shown and filled; otherwise only the no-data label is shown. Tapping an entry opens
 * WeLessonActivity when getWeLesson() is true and LessonPlayerActivity otherwise, passing the item
 * id. Statistics mark the page with pageStart in onInit and a matching pageEnd in onDestroy under
 * page code 800.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.LessonPlayHistoryAdapter;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonPlayHistoryActivity extends BaseMainActivity {
    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LessonPlayHistoryActivity.class);
    }

    @MQBindElement(R.id.rv_my_lesson_play_history)
    ProElement rvMyLessonPlayHistory;
    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    LessonPlayHistoryAdapter lessonPlayHistoryAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.instance($).statistics().pageEnd("800", "进入观看历史页面");
    }

    @Override
    protected void onInit() {
        AppServices.instance($).statistics().pageStart("800", "进入观看历史页面");
        showNavBar("观看历史", true);

        //设置线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMyLessonPlayHistory.toRecycleView().setLayoutManager(layoutManager);
        //设置适配器
        lessonPlayHistoryAdapter = new LessonPlayHistoryAdapter($);
        List<LessonPlayHistoryModel> lessonPlayHistoryModels = LessonPlayHistoryModel.get();
        // On the empty branch the adapter is created but never attached, so the list keeps only
        // its layout manager.
        if(lessonPlayHistoryModels != null && lessonPlayHistoryModels.size() != 0) {
            rvMyLessonPlayHistory.visible(View.VISIBLE);
            tvNodata.visible(View.GONE);
            //数据
            lessonPlayHistoryAdapter.setDataSource(lessonPlayHistoryModels);
            //监听适配器
            lessonPlayHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonPlayHistoryModel>() {
                @Override
                public void onItemClick(int position, LessonPlayHistoryModel item) {
                    if(item.getWeLesson()) {
                        WeLessonActivity.open($, item.getId());
                    }else {
                        // Event 801 is logged only for regular lessons, not for WeLesson entries.
                        AppServices.instance($).statistics().event("801", "点击观看历史内容");

                        LessonPlayerActivity.open(LessonPlayHistoryActivity.this, item.getId());
                    }
                }
            });

            // The adapter is attached only after its data and click listener are set.
            rvMyLessonPlayHistory.toView(RecyclerView.class).setAdapter(lessonPlayHistoryAdapter);
        }else {
            tvNodata.visible(View.VISIBLE);
            rvMyLessonPlayHistory.visible(View.GONE);
        }

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }
}
