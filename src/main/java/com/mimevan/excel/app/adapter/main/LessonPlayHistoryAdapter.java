/*
 * Lists lesson play history records; each row shows the course title, a "session.item itemTitle"
 * line and a cover image, and rows handle no taps.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class LessonPlayHistoryAdapter extends RecyclerAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {

    public LessonPlayHistoryAdapter(AppContext $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder holder, int position, LessonPlayHistoryModel model) {
        holder.tvTitle.text(model.getTitle());
        // The pattern places session, item and item title in that order, so session 3 and item 2
        // give a line such as "3.2 Intro", matching the numbering in the lesson list.
        holder.tvItemName.text(max.util().str().format("{0}.{1} {2}", model.getSession(), model.getItem(), model.getItemTitle()));
        holder.ivPic.loadImageFadeIn(model.getImage());
    }

    /**
     * tvTitle holds the course title, tvItemName the numbered item line and ivPic the cover image.
     */
    static public class LessonPlayHistoryViewHolder extends RecyclerAdapter.ViewHolder {
        Element tvTitle;
        Element tvItemName;
        Element ivPic;

        public LessonPlayHistoryViewHolder(ViewElement $) {
            super($);
        }
    }
}
