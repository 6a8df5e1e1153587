/*
 * Binds recommended-content rows from ArticleModel: a title, an image, a hit-count line, a promo
 * label and, when showTag is on, a type badge. The content kind comes from the model's isLesson,
 * isWeLesson, isFile and isTao checks, which drive both the wording and, on tap, which detail
 * activity opens. One click listener is built per bind and is shared by the image overlay and the
 * title box.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import app.account.AuthManager;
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

public class RecomendAdapter extends RecyclerAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    /**
     * This flag is off by default. While it is off the type badge is hidden and the hit-count line
     * uses the second set of wordings further down in onBind.
     */
    boolean showTag = false;

    public RecomendAdapter(AppContext mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recommend_item;
    }

    public static class RecomendViewHolder extends RecyclerAdapter.ViewHolder {

        Element ivImage;
        Element ivImagePress;
        Element tvClick;
        Element tvType;
        Element tvTitle;
        Element llTitleBox;
        Element tvFree;

        public RecomendViewHolder(ViewElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitleEllipsis());

        // When showTag is true this block writes tvClick and the later block skips it, so exactly
        // one of the two wordings ends up on the row.
        if (showTag) {
            holder.tvType.visible(View.VISIBLE);

            if (articleModel.isLesson() || articleModel.isWeLesson()) {
                holder.tvClick.text(articleModel.getHitsStr() + "人已学");
                holder.tvType.text("课程");
            } else if (articleModel.isFile()) {
                holder.tvClick.text(articleModel.getHitsStr() + "人下载");
                holder.tvType.text("秘籍");
            } else if (articleModel.isTao()) {
                holder.tvClick.text(articleModel.getHitsStr() + "人浏览");
                holder.tvType.text("商品");
            } else {
                holder.tvType.text("攻略");
                holder.tvClick.text(articleModel.getHitsStr() + "人阅读");
            }

        } else {
            holder.tvType.visible( View.GONE);
        }

        max.getActivity(AppBaseActivity.class).loadListImage(holder.ivImage, articleModel.getImage());

        ViewElement.ClickListener clickListener = new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                // Taps on lessons, files and tao items record a stat event before opening, while
                // the weLesson and fallback article branches record nothing.
                if (articleModel.isLesson()) {
                    AppStatManager.create(max).recordEvent("14", "点击首页推荐课程");
                    LessonPlayerActivity.open(articleModel.getId());
                } else if (articleModel.isFile()) {
                    AppStatManager.create(max).recordEvent("15", "点击首页精选秘籍");
                    ResourceActivity.open(articleModel.getId());
                } else if (articleModel.isTao()) {
                    AppStatManager.create(max).recordEvent("1010", "点击首页精选商品");
                    TaoDetailActivity.open(articleModel.getId());
                }else if (articleModel.isWeLesson()) {
                    WeLessonActivity.open(articleModel.getId());
                } else {
                    ArticleDetailActivity.open(articleModel.getId());
                }
            }
        };

        // This runs on every bind, for every row, with a null argument, and this method does not
        // use its outcome.
        AuthManager.create(max).fetchUserInfo(null);

        // For example, with showTag false, a file whose getHitsStr gives 120 shows the VIP
        // download label and 120 followed by the download-count wording. A plain article gets an
        // empty promo label.
        if (articleModel.isLesson() || articleModel.isWeLesson()) {
            if (!showTag) holder.tvClick.text(articleModel.getHitsStr() + "次学习");
            holder.tvFree.text(articleModel.isShareFree() ? "分享免费学习" : "限时免费试学");
        } else {
            if (articleModel.isFile()) {
                holder.tvFree.text("VIP免费下载");
                if (!showTag) holder.tvClick.text(articleModel.getHitsStr() + "次下载");
            } else if (articleModel.isTao()) {
                holder.tvFree.text("领券享优惠");
                if (!showTag) holder.tvClick.text(articleModel.getHitsStr() + "次浏览");
            } else {
                holder.tvFree.text("");
                if (!showTag) holder.tvClick.text(articleModel.getHitsStr() + "次阅读");
            }
        }

        holder.ivImagePress.click(clickListener);
        holder.llTitleBox.click(clickListener);
    }

    /**
     * This only stores the flag, so rows already on screen keep their old badge until the adapter
     * rebinds them.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }
}
