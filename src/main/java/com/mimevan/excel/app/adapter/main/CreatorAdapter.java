/*
 * Fills each row of the adapter_creator layout from an ArticleModel: cover image, rounded corners,
 * author avatar and name, hit count and an optional excerpt. Tapping the row's action area opens
 * the article detail screen for that model's id.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.view.main.AngleImageView;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class CreatorAdapter extends RecyclerAdapter<CreatorAdapter.CreatorViewHolder, ArticleModel> {

    /**
     * Uses the given AppContext for all view, activity and pixel conversion calls in this adapter.
     */
    public CreatorAdapter(AppContext $) {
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
            holder.ll_creator_main.paddingTop(max.px(12));
        }
        else {
            holder.ll_creator_main.paddingTop(max.px(0));
        }

        max.getActivity(AppBaseActivity.class).loadListImage(holder.iv_pic, model.getImage());

        // Radius 6 is passed for the first two corner arguments and 0 for the last two, and this
        // is applied again on every bind.
        holder.iv_angle.toView(AngleImageView.class).initRoundAngle(max.px(6), max.px(6), 0,0);

        max.getActivity(AppBaseActivity.class).loadAvatar(holder.iv_avatar, model.getAuthor().getAvatar());

        holder.tv_click.text(model.getHitsStr() + "");
        holder.tv_nickname.text(model.getAuthor().getName());

        // The listener is set again on every bind so it captures this model's id rather than the
        // id from a recycled row.
        holder.ll_action_main.click(index -> {
            ArticleDetailActivity.open(max, model.getId());
        });

        String excerpt = model.getExcerpt();

        // A blank excerpt hides the text with GONE so it takes no space; the other branch sets
        // VISIBLE again because the holder may have been hidden in an earlier bind.
        if (max.util().str().isNotBlank(excerpt)) {
            holder.tv_content.visible(View.VISIBLE);
            holder.tv_content.text(model.getExcerpt());
        }
        else {
            holder.tv_content.visible(View.GONE);
        }
    }

    public static class CreatorViewHolder extends RecyclerAdapter.ViewHolder {

        Element tv_content;
        Element iv_pic;
        Element ll_action_main;

        Element iv_avatar;
        Element tv_click;
        Element tv_nickname;
        Element ll_creator_main;
        Element iv_angle;

        public CreatorViewHolder(ViewElement $) {
            super($);
        }
    }
}
