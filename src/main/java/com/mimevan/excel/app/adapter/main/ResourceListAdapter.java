/*
 * Lists resource articles with an image, title, excerpt and download count, and routes a tap to
 * the matching detail screen. VIP-only items are gated first: a signed-out user gets a toast, and
 * a signed-in non-VIP user gets a dialog offering the upgrade screen. Only after that does routing
 * by content kind run.
 */
package com.mimevan.excel.app.adapter.main;

import android.text.Html;

import com.mimevan.excel.R;
import app.account.AuthManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.TaoDetailActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.model.response.ArticleModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;
import max.main.android.dialog.DialogHelper;

public class ResourceListAdapter extends RecyclerAdapter<ResourceListAdapter.ResourceListViewHolder, ArticleModel> {
    public ResourceListAdapter(AppContext mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_resource_list;
    }

    public static class ResourceListViewHolder extends RecyclerAdapter.ViewHolder {

        Element rl_item;

        Element iv_img;

        Element tv_title;
        Element tv_desp;
        Element tv_dowenload;

        public ResourceListViewHolder(ViewElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(ResourceListViewHolder holder, int i, ArticleModel model) {
        holder.iv_img.loadImageFadeIn(model.getImage());
        holder.tv_title.text(model.getTitle());
        holder.tv_desp.text(model.getExcerpt());
        // The count text goes through Html.fromHtml, so any markup in the hits string is rendered
        // rather than shown literally.
        holder.tv_dowenload.text(Html.fromHtml("有" + model.getHitsStr()+ "位用户已经下载"));

        holder.rl_item.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                AuthManager.create(max).fetchUserInfo(null);

                if (model.isVip()) {
                    // hasAuth is checked before getUser, so getUser is reached only once a
                    // signed-in state is reported.
                    if (!AuthManager.create(max).hasAuth()) {
                        max.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    } else if (!AuthManager.create(max).getUser().isVip()){
                        // The positive button opens CoinChangeActivity, and the negative listener
                        // has an empty body.
                        max.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });

                        // Returning here keeps a non-VIP user from reaching the routing below,
                        // even when they choose the upgrade button.
                        return;
                    }
                }

                // The routing order differs from RecomendAdapter, which tests tao before weLesson.
                // The two only disagree for a model where both checks are true.
                if (model.isLesson()) {
                    LessonPlayerActivity.open(model.getId());
                } else if (model.isFile()) {
                    ResourceActivity.open(model.getId());
                } else if (model.isWeLesson()) {
                    WeLessonActivity.open(model.getId());
                } else if (model.isTao()) {
                    TaoDetailActivity.open(model.getId());
                } else {
                    ArticleDetailActivity.open(model.getId());
                }
            }
        });
    }
}
