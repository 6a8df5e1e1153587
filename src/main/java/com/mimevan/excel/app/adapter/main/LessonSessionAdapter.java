/*
 * Renders each lesson session as a row showing its name above a nested vertical list of that
 * session's items. On every bind, a new LessonItemAdapter is created and given a one-based session
 * number and the session's items. It is then installed on the row's inner RecyclerView together
 * with a new LinearLayoutManager.
 */
package com.mimevan.excel.app.adapter.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.response.LessonSessionModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class LessonSessionAdapter extends RecyclerAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionModel> {
    public LessonSessionAdapter(AppContext $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    public void onBind(LessonSessionViewHolder holder, int position, LessonSessionModel lessonSessionModel) {
        // The separator is hidden only for the row at position 0, so it appears between sessions
        // and never above the first one.
        holder.llSplitNext.visible(position == 0 ? View.GONE : View.VISIBLE);

        LessonItemAdapter adapter = new LessonItemAdapter(max);
        // Session numbers are one-based, so the row at position 0 passes 1 and the row at position
        // 2 passes 3.
        adapter.setSession(position + 1);
        adapter.setDataSource(lessonSessionModel.getItems());
        holder.rvLessonItem.toRecycleView().setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(max.getContext());
        holder.rvLessonItem.toRecycleView().setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();

        holder.tvName.text(lessonSessionModel.getName());

    }

    static public class LessonSessionViewHolder extends RecyclerAdapter.ViewHolder {
        Element tvName;
        Element llSplitNext;
        Element rvLessonItem;

        public LessonSessionViewHolder(ViewElement $) {
            super($);
        }
    }
}
