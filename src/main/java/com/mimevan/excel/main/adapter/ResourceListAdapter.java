package com.mimevan.excel.main.adapter;

import android.text.Html;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.main.activity.LessonPlayerActivity;
import com.mimevan.excel.main.activity.ResourceActivity;
import com.mimevan.excel.main.activity.TaoDetailActivity;
import com.mimevan.excel.main.activity.WeLessonActivity;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * Rows of a resource list. A tap first applies the VIP gate and then routes by item type.
 */
public class ResourceListAdapter extends MQRecyclerViewAdapter<ResourceListAdapter.ResourceListViewHolder, ArticleModel> {
    public ResourceListAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_resource_list;
    }

    public static class ResourceListViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.rl_item)
        ProElement rl_item;

        @MQBindElement(R.id.iv_img)
        ProElement iv_img;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;
        @MQBindElement(R.id.tv_dowenload)
        ProElement tv_dowenload;

        public ResourceListViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(ResourceListViewHolder holder, int i, ArticleModel model) {
        holder.iv_img.loadImageFadeIn(model.getImage());
        holder.tv_title.text(model.getTitle());
        holder.tv_desp.text(model.getExcerpt());
        // The hit count is passed through HTML parsing, so any markup in the string renders
        // instead of appearing as text.
        holder.tv_dowenload.text(Html.fromHtml("有" + model.getHitsStr()+ "位用户已经下载"));

        holder.rl_item.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // Account data is refreshed on every tap before the VIP check reads it.
                AppServices.get($).account().refresh();

                // For VIP items, a guest only gets a toast, and a logged-in non-VIP user gets a
                // dialog whose confirm button opens CoinChangeActivity. Both paths return here, so
                // only VIP users reach the detail screen. Items that are not VIP skip this gate.
                if (model.isVip()) {
                    if (!AppServices.get($).user().isLogin()) {
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    } else if (!AppServices.get($).user().getUser().isVip()){
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });

                        return;
                    }
                }

                // The routing order differs from RecomendAdapter because web lesson is tested
                // before shop item here. This matters only for an item with both flags.
                if (model.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), model.getId());
                } else if (model.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), model.getId());
                } else if (model.isWeLesson()) {
                    WeLessonActivity.open($, model.getId());
                } else if (model.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), model.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), model.getId());
                }
            }
        });
    }
}
