package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.LessonPlayerActivity;
import com.mimevan.excel.main.activity.ResourceActivity;
import com.mimevan.excel.main.activity.TaoDetailActivity;
import com.mimevan.excel.main.activity.WeLessonActivity;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Single-layout adapter for large article cards. It has no VIP gate, no header row and no
 * type-based stats.
 */
public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {

    public ArtcileListBigAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        // The excerpt is set without a blank check, so the description view keeps its layout
        // visibility even when the excerpt is empty.
        holder.tvDescription.text(articleModel.getExcerpt());
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, articleModel.getImage());

        // The same fixed label is shown on every card, whatever the item is.
        holder.tvFree.text("限时免费试学");

        // One listener is shared by the image and the whole row, so both open the same screen.
        // Only lessons send a stat event. There is no video branch, so video items open in
        // ArticleDetailActivity.
        MQElement.MQOnClickListener listener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(articleModel.isLesson()) {
                    AppServices.get($).stat().event("1000", "点击首页课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if(articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if(articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isWeLesson()) {
                    WeLessonActivity.open($, articleModel.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        };

        holder.ivClick.click(listener);
        holder.rlItem.click(listener);


        // The suffix precedence matches the routing above: lesson or we-lesson, then file, then
        // tao, then plain article.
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
     * Field ids must match the binder's bind and unBind lists.
     */
    public static class ArtcileListBigViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_free)
        ProElement tvFree;
        @MQBindElement(R.id.rl_item)
        ProElement rlItem;
        @MQBindElement(R.id.iv_click)
        ProElement ivClick;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_click)
        ProElement tvClick;
        @MQBindElement(R.id.tv_author_nickname)
        ProElement tvAuthorNickname;
        public ArtcileListBigViewHolder(MQElement $) {
            super($);
        }
    }
}
