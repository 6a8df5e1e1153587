/*
 * Lists the lesson play history from the local model store and lets the user clear it. onInit adds
 * a clear action behind a confirmation, then calls load. load builds the list adapter once, then
 * either shows the empty-state text or passes the current history to the adapter. After clearing,
 * load runs again and switches to the empty-state view.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.LessonPlayHistoryAdapter;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import java.util.List;

import max.main.ViewElement;

public class LessonPlayHistoryActivity extends AppBaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.mimevan.excel.manager.app.AppStatManager.create(appContext).recordEventValue("800", "进入观看历史页面");
    }

    /**
     * Uses the base class's class-based opener, with no extras.
     */
    public static void open() {
        open(LessonPlayHistoryActivity.class);
    }


    @Override
    protected void onInit() {

        com.mimevan.excel.manager.app.AppStatManager.create(appContext).recordEventDetail("800", "进入观看历史页面");

        showNavBar("观看历史", true);

        getNavBar().setRightText("清空");
        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement v) {
                // The cancel callback is empty, so declining leaves the history as it is.
                appContext.confirm("确定要清空播放历史吗？", () -> {
                    LessonPlayHistoryModel.removeAll();
                    load();
                }, () -> {

                });
            }
        });

        load();
    }

    LessonPlayHistoryAdapter lessonPlayHistoryAdapter;

    void load(){
        // The layout manager and adapter are created only on the first call; later calls reuse
        // them.
        if (lessonPlayHistoryAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvMyLessonPlayHistory.toRecycleView().setLayoutManager(linearLayoutManager);
            lessonPlayHistoryAdapter = new LessonPlayHistoryAdapter(appContext);
        }

        List<LessonPlayHistoryModel> historyModelList = LessonPlayHistoryModel.get();

        // A null list and an empty list both show the empty text and hide the list; the adapter
        // keeps its old data in that case.
        if (historyModelList == null || historyModelList.size() == 0) {
            tvNodata.visible(View.VISIBLE);
            rvMyLessonPlayHistory.visible(View.GONE);
            return;
        }

        rvMyLessonPlayHistory.visible(View.VISIBLE);
        tvNodata.visible(View.GONE);

        lessonPlayHistoryAdapter.setDataSource(historyModelList);
        // The adapter is attached again on every non-empty load.
        rvMyLessonPlayHistory.toView(RecyclerView.class).setAdapter(lessonPlayHistoryAdapter);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }

    Element rvMyLessonPlayHistory;
    Element tvNodata;
}
