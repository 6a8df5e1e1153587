package com.mimevan.excel.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.LessonSessionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Adapter listing lesson sessions. Each row nests its own list of lesson items.
 */
public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionModel> {
    public LessonSessionAdapter(MQManager $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    public void onBind(LessonSessionViewHolder holder, int position, LessonSessionModel lessonSessionModel) {
        // The separator is hidden only on the first row, so it appears between sessions and never
        // above the first one.
        holder.llSplitNext.visible(position == 0 ? View.GONE : View.VISIBLE);

        // A new item adapter and layout manager are made on every bind, so a recycled row never
        // keeps another session's items.
        LessonItemAdapter adapter = new LessonItemAdapter($);
        // Session numbers start at 1: position 0 becomes session 1.
        adapter.setSession(position + 1);
        adapter.setDataSource(lessonSessionModel.getItems());
        holder.rvLessonItem.toRecycleView().setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        holder.rvLessonItem.toRecycleView().setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();

        holder.tvName.text(lessonSessionModel.getName());

    }

    static public class LessonSessionViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_lesson_session_name)
        ProElement tvName;
        @MQBindElement(R.id.ll_split_next)
        ProElement llSplitNext;
        @MQBindElement(R.id.rv_lesson_item)
        ProElement rvLessonItem;

        public LessonSessionViewHolder(MQElement $) {
            super($);
        }
    }
}
