package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * One row per play history entry: the lesson title, its session and item, and a cover image.
 */
public class LessonPlayHistoryAdapter extends MQRecyclerViewAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {

    public LessonPlayHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder holder, int position, LessonPlayHistoryModel model) {
        holder.tvTitle.text(model.getTitle());
        // With session 2, item 3 and item title "Sum", the line reads "2.3 Sum".
        holder.tvItemName.text($.util().str().format("{0}.{1} {2}", model.getSession(), model.getItem(), model.getItemTitle()));
        holder.ivPic.loadImageFadeIn(model.getImage());
    }

    static public class LessonPlayHistoryViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_item_name)
        ProElement tvItemName;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        public LessonPlayHistoryViewHolder(MQElement $) {
            super($);
        }
    }
}
