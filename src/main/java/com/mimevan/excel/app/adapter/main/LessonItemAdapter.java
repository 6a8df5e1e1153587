/*
 * Renders the items of one lesson session as "session.index name", with color and icon showing the
 * published, locked and playing state, and forwards taps to whichever of three player activities
 * hosts the list. Call setSession before binding, because the number is read during each bind.
 * Items with a time span of zero or less count as unpublished: they show a warning icon, and a tap
 * only shows a toast.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.app.activity.main.WeLessonPlayerActivity;
import com.mimevan.excel.model.response.LessonItemModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class LessonItemAdapter extends RecyclerAdapter<LessonItemAdapter.LessonItemViewHolder, LessonItemModel> {

    /**
     * Stays 0 until setSession is called.
     */
    int session;

    public LessonItemAdapter(AppContext $) {
        super($);
    }

    public int getSession() {
        return session;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_item;
    }

    @Override
    public void onBind(LessonItemViewHolder holder, final int position, final LessonItemModel lessonItemModel) {
        // One-based; for session 2 at position 0 the label reads "2.1 name", and the same pair of
        // numbers goes to play.
        final int localPosition = position + 1;

        // Only inside LessonPlayerActivity while it plays is the item whose id matches the current
        // item flagged as playing; that flag drives the highlight color and the ignored-tap check
        // below.
        if (max.getActivity() instanceof LessonPlayerActivity) {
            LessonPlayerActivity myActivity = max.getActivity(LessonPlayerActivity.class);
            if (myActivity.isPlaying()) {
                if (lessonItemModel.getId().equals(myActivity.getCurrentItemId())) {
                    lessonItemModel.setPlaying(true);
                }
            }
        }

        holder.tvName.text(session + "." + localPosition + " " + lessonItemModel.getName());

        holder.tvName.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement target) {
                // Checked before the host dispatch, so a tap on an unpublished item records no
                // stat event.
                if (lessonItemModel.getTimeSpan() <= 0) {
                    max.toast("非常抱歉，课程还在更新中，请耐心等待，很快就能和你见面哦~~");
                    return;
                }

                // Only LessonPlayerActivity records an event and ignores a tap on the item already
                // playing; the other two hosts always call play, and any other host does nothing.
                if (max.getActivity() instanceof LessonPlayerActivity) {
                    AppStatManager.create(max).recordEvent("107", "在目录内播放视频");

                    if (lessonItemModel.isPlaying()) {
                        return;
                    }

                    max.getActivity(LessonPlayerActivity.class).play(session, localPosition);
                } else if (max.getActivity() instanceof WeLessonActivity) {
                    max.getActivity(WeLessonActivity.class).play(session, localPosition);
                } else if (max.getActivity() instanceof WeLessonPlayerActivity) {
                    max.getActivity(WeLessonPlayerActivity.class).play(session, localPosition);
                }
            }
        });

        // An unpublished item shows the warning icon whatever its lock flag; a published one shows
        // the lock icon only when isNeedLocked is true.
        if (lessonItemModel.getTimeSpan() <= 0) {
            holder.tvName.textColorResId(R.color.colorLessonItemTextUnpublished);

            holder.ivLocked.visible(View.VISIBLE);
            holder.ivLocked.image(R.mipmap.icon_warning);
        }else {
            holder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);

            holder.ivLocked.visible(lessonItemModel.isNeedLocked() ? View.VISIBLE : View.GONE);
            holder.ivLocked.image(R.mipmap.icon_locked);
            // Only the playing item gets the selected color; the rest keep the unselected color.
            if (lessonItemModel.isPlaying()) {
                holder.tvName.textColorResId(R.color.colorLessonItemTextSelect);
            } else {
                holder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
            }
        }
    }

    public void setSession(int session) {
        this.session = session;
    }

    static public class LessonItemViewHolder extends RecyclerAdapter.ViewHolder {
        Element ivLocked;
        Element tvName;

        public LessonItemViewHolder(ViewElement $) {
            super($);
        }
    }
}
