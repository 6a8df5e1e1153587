/*
 * Lists the sessions of one LessonModel in an action-sheet styled dialog, which closes on the
 * close icon or a tap on the empty area. The constructor only stores the model and the session and
 * item indices. The list is filled from onCreate through setLesson. setLesson can also swap the
 * model later. dataInViews does nothing until the list view is bound and a model exists. It builds
 * the adapter on the first fill and afterwards only replaces its data and refreshes it.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.main.adapter.LessonSessionAdapter;
import com.mimevan.excel.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SelectWeLessonItemDialog extends BaseDialog {
    @MQBindElement(R.id.rl_empty)
    MQElement rlEmpty;

    @MQBindElement(R.id.rv_lesson_session)
    MQElement rvSession;

    LessonModel lessonModel;

    int session;

    int item;

    LessonSessionAdapter sessionAdapter;

    @MQBindElement(R.id.iv_close)
    MQElement iv_close;

    public SelectWeLessonItemDialog(MQManager mq, LessonModel lessonModel, int session, int item) {
        super(mq, R.style.MQActionSheetDialog);


        this.session = session;
        this.item = item;
        this.lessonModel = lessonModel;

    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_welesson_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list can only be filled once rvSession is non-null, which is why the constructor's
        // model is applied here.
        setLesson(lessonModel);

        iv_close.click((element)->{
            dismiss();
        });

        rlEmpty.click((element -> {
           dismiss();
        }));

    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        dataInViews();
    }

    void dataInViews() {
        // A call before the views are bound, or with a null model, is skipped silently and can be
        // repeated later.
        if (rvSession != null && lessonModel != null) {
            if (sessionAdapter == null) {
                sessionAdapter = new LessonSessionAdapter($);

                sessionAdapter.setDataSource(lessonModel.getSessions());

                rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
                // Turns off the list's nested scrolling, so it does not start nested scrolls with
                // a scrolling parent.
                rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                rvSession.toRecycleView().setLayoutManager(layoutManager);
            }
            else {
                // The adapter is reused: its data source is replaced and a full refresh is
                // requested.
                sessionAdapter.setDataSource(lessonModel.getSessions());

                sessionAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Redraws rows after the current data changed; it does nothing before the first fill has
     * created the adapter.
     */
    public void notifyUpdateData() {
        if (sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }
}
