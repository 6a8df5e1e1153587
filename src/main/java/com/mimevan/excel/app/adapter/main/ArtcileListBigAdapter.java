/*
 * Fills a large-card list row for each ArticleModel and routes taps to a detail screen chosen by
 * content kind. onBind writes the title, excerpt, update time and a fixed trial label into the
 * holder's elements, and asks the hosting AppBaseActivity to load the picture. It picks the
 * hit-count suffix from the same kind checks the click listener uses. onLayout supplies the row
 * layout that the holder's Element fields refer to.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.TaoDetailActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class ArtcileListBigAdapter extends RecyclerAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {

    public ArtcileListBigAdapter(AppContext $) {
        super($);
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getExcerpt());
        // The update time is concatenated as the model returns it, so a null time would print as
        // "null" followed by the suffix.
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        // Image loading is handed to the host activity, obtained as an AppBaseActivity, rather
        // than done in the adapter.
        max.getActivity(AppBaseActivity.class).loadListImage(holder.ivPic, articleModel.getImage());

        holder.tvFree.text("限时免费试学");

        // A new listener is built on each bind and captures this row's model, so a recycled holder
        // pointed at another item opens the new item. Checks run in the order lesson, file, tao,
        // weLesson, so a model matching several opens the first match, and one matching none opens
        // the article detail screen.
        ViewElement.ClickListener listener = new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // Only the lesson branch records a stat event before opening its screen.
                if(articleModel.isLesson()) {
                    AppStatManager.create(max).recordEvent("1000", "点击首页课程");
                    LessonPlayerActivity.open(articleModel.getId());
                } else if(articleModel.isFile()) {
                    ResourceActivity.open(articleModel.getId());
                } else if(articleModel.isTao()) {
                    TaoDetailActivity.open(articleModel.getId());
                } else if (articleModel.isWeLesson()) {
                    WeLessonActivity.open(articleModel.getId());
                } else {
                    ArticleDetailActivity.open(articleModel.getId());
                }
            }
        };

        // The icon and the whole row share one listener, so tapping either opens the same screen.
        holder.ivClick.click(listener);
        holder.rlItem.click(listener);


        // The suffix follows the kinds the click handler knows: lessons and weLessons count
        // studies, files count downloads, tao items count views, and everything else counts reads.
        // For example, a hits string of "12" on a file row shows "12次下载".
        if(articleModel.isLesson() || articleModel.isWeLesson()) {
            holder.tvClick.text(articleModel.getHitsStr() + "次学习");
        } else {
            if(articleModel.isFile()) {
                holder.tvClick.text(articleModel.getHitsStr() + "次下载");
            } else {
                if(articleModel.isTao()) {
                    holder.tvClick.text(articleModel.getHitsStr() + "次浏览");
                } else {
                    holder.tvClick.text(articleModel.getHitsStr() + "次阅读");
                }
            }
        }



    }

    @Override
    public int onLayout() {
        return R.layout.adapter_article_list_big;
    }


    /**
     * Holds one row's Element handles; onBind never writes to tvAuthorNickname.
     */
    public static class ArtcileListBigViewHolder extends RecyclerAdapter.ViewHolder {
        Element tvFree;
        Element rlItem;
        Element ivClick;
        Element tvTitle;
        Element tvDescription;
        Element tvUpdateTime;
        Element ivPic;
        Element tvClick;
        Element tvAuthorNickname;
        public ArtcileListBigViewHolder(ViewElement $) {
            super($);
        }
    }
}
