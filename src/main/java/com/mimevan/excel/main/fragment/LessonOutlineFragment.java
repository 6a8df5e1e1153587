/*
 * Lists the sessions of one lesson in a vertical RecyclerView. Like the detail page, it fills the
 * list only once both the view is bound and a lesson is set, through onInit or setLesson. It gives
 * the header-scroll helper the list, or a spare scroll view when the list is not bound.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.LessonSessionAdapter;
import com.mimevan.excel.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;
    ScrollView scrollView;
    LessonSessionAdapter sessionAdapter;
    LessonModel lessonModel;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    void dataInViews() {
        if (rvSession == null || lessonModel == null) {
            return;
        }

        // The adapter object is created once and kept. When it is new or no longer attached to the
        // current RecyclerView, it gets the sessions and is attached with a new layout manager;
        // otherwise only its data is replaced and redrawn.
        if (sessionAdapter == null || rvSession.toView(RecyclerView.class).getAdapter() != sessionAdapter) {
            if (sessionAdapter == null) {
                sessionAdapter = new LessonSessionAdapter($);
            }
            sessionAdapter.setDataSource(lessonModel.getSessions());
            rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
            rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rvSession.toRecycleView().setLayoutManager(linearLayoutManager);
        } else {
            sessionAdapter.setDataSource(lessonModel.getSessions());
            sessionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollableView() {
        if (rvSession != null) {
            return rvSession.toView();
        } else {
            if (scrollView == null) {
                scrollView = new ScrollView($.getContext());
            }
            return scrollView;
        }
    }

    @Override
    public void onInit(MQElement element) {
        dataInViews();
        // Reported on every onInit, even when no lesson is set yet.
        AppServices.instance($).reportService().event("101", "进入视频页面目录");
    }

    public void setLesson(LessonModel myLessonModel) {
        this.lessonModel = myLessonModel;
        dataInViews();
    }

    /**
     * Returns null until dataInViews has run with both the view and a lesson present.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }
}
