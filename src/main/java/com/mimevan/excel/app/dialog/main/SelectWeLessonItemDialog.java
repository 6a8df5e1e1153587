/*
 * Shows the sessions of a LessonModel as a list in a RecyclerView, with a close icon and an empty
 * area that both dismiss it. The model comes from the constructor and can be replaced with
 * setLesson. dataInViews builds the adapter on first use and refills it afterwards. Nothing is
 * shown until the views are bound and a non-null model is present.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.LessonSessionAdapter;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.model.response.LessonModel;

import max.main.AppContext;

public class SelectWeLessonItemDialog extends BaseDialog {

    int session;

    LessonModel lessonModel;

    LessonSessionAdapter sessionAdapter;

    int item;

    Element rvSession;
    Element rlEmpty;
    Element iv_close;

    public SelectWeLessonItemDialog(AppContext appContext, LessonModel lessonModel, int session, int item) {
        super(appContext, R.style.MActionSheetDialog);
        this.session = session;
        this.item = item;
        this.lessonModel = lessonModel;
    }

    /**
     * Returns without effect until onCreate has bound rvSession and a model is set. The first call
     * that has both creates the adapter and a vertical LinearLayoutManager; later calls only swap
     * the data source and notify.
     */
    void dataInViews() {
        if (rvSession != null && lessonModel != null) {
            if (sessionAdapter == null) {
                sessionAdapter = new LessonSessionAdapter(appContext);
                sessionAdapter.setDataSource(lessonModel.getSessions());
                rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
                rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvSession.toRecycleView().setLayoutManager(layoutManager);
            } else {
                sessionAdapter.setDataSource(lessonModel.getSessions());
                sessionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws rows from the adapter's current data source without re-reading lessonModel. Before
     * the adapter exists it does nothing.
     */
    public void notifyUpdateData() {
        if (sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reapplies the constructor's model now that the views are bound, which is when the
        // adapter is first built.
        setLesson(lessonModel);

        iv_close.click(view -> { dismiss(); });

        rlEmpty.click(view -> {
            dismiss();
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_welesson_item;
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }
}
