package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.widget.AngleImageView;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CreatorAdapter extends MQRecyclerViewAdapter<CreatorAdapter.CreatorViewHolder, ArticleModel> {

    /**
     * Uses the given MQManager for all view, activity and pixel conversion calls in this adapter.
     */
    public CreatorAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_creator;
    }

    @Override
    public void onBind(CreatorViewHolder holder, int position,  ArticleModel model) {
        // 上边距
        if (position <= 1) {
            holder.ll_creator_main.paddingTop($.px(12));
        }
        else {
            holder.ll_creator_main.paddingTop($.px(0));
        }

        $.getActivity(BaseMainActivity.class).loadListImage(holder.iv_pic, model.getImage());

        // Corner radii are reapplied on every bind: 6px-scaled for the first two arguments, zero
        // for the last two.
        holder.iv_angle.toView(AngleImageView.class).initRoundAngle($.px(6), $.px(6), 0,0);

        $.getActivity(BaseMainActivity.class).loadAvatar(holder.iv_avatar, model.getAuthor().getAvatar());

        // Concatenating with "" turns whatever getHitsStr() returns into the displayed text.
        holder.tv_click.text(model.getHitsStr() + "");
        holder.tv_nickname.text(model.getAuthor().getName());

        // The click handler is replaced on each bind, so it always opens the article bound to this
        // row.
        holder.ll_action_main.click(index -> {
            ArticleDetailActivity.open($, model.getId());
        });

        String excerpt = model.getExcerpt();

        // Blank excerpts collapse the text row (GONE), and non-blank ones restore it. Both
        // branches are needed because rows are recycled.
        if ($.util().str().isNotBlank(excerpt)) {
            holder.tv_content.visible(View.VISIBLE);
            holder.tv_content.text(model.getExcerpt());
        }
        else {
            holder.tv_content.visible(View.GONE);
        }
    }

    public static class CreatorViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_content)
        ProElement tv_content;
        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;
        @MQBindElement(R.id.ll_action_main)
        ProElement ll_action_main;

        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.tv_click)
        ProElement tv_click;
        @MQBindElement(R.id.tv_nickname)
        ProElement tv_nickname;
        @MQBindElement(R.id.ll_creator_main)
        ProElement ll_creator_main;
        @MQBindElement(R.id.iv_angle)
        ProElement iv_angle;

        public CreatorViewHolder(MQElement $) {
            super($);
        }
    }
}
