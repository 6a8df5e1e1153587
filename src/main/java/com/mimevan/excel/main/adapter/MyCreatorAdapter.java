package com.mimevan.excel.main.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.impl.ArticleService;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Adapter for the user's own articles. Each row has an action sheet for sharing, changing privacy
 * and deleting.
 */
public class MyCreatorAdapter extends MQRecyclerViewAdapter<MyCreatorAdapter.MyCreatorViewHolder, ArticleModel> {
    /**
     * Holds the most recently created action sheet so that each option can dismiss it. Only one
     * sheet is tracked at a time.
     */
    MQActionSheetDialog actionSheetDialog;

    public MyCreatorAdapter(MQManager $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_my_creator;
    }

    public void onBind(MyCreatorViewHolder holder, int position, ArticleModel model) {
        holder.iv_author_avatar.loadImageFadeIn(model.getAuthor().getAvatar(), true);
        holder.tv_author_nickname.text(model.getAuthor().getName());
        holder.tv_create_time.text(model.getPublishedTime());

        holder.tv_read_count.text(model.getHitsStr() + "人浏览");

        holder.ll_action.click((e) -> {
            ArticleDetailActivity.open($, model.getId());
        });

        // A private value of 0 means public. Any other value shows the private marker.
        if (model.getPrivate() == 0) {
            holder.iv_private.visible(View.GONE);
        } else {
            holder.iv_private.visible(View.VISIBLE);
        }

        if ($.util().str().isNotBlank(model.getExcerpt())) {
            holder.tv_content.text(model.getExcerpt());
            holder.tv_content.visible(View.VISIBLE);
        } else {
            holder.tv_content.visible(View.GONE);
        }

        holder.iv_action.click((e) -> {
            MQActionSheetDialog.DialogBuilder builder = MQActionSheetDialog.createBuilder($);

            builder.addSheet("分享", (v) -> {
                // The share result is ignored.
                AppServices.instance($).shareService().shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                    }
                });

                actionSheetDialog.dismiss();
            });

            // The sheet offers only the opposite setting: a public row can be set to 1, a private
            // row to 0.
            if (model.getPrivate() == 0) {
                builder.addSheet("仅自己可见", (v) -> {
                    setPrivate(model, position, 1);

                    actionSheetDialog.dismiss();
                });
            } else {
                builder.addSheet("公开", (v) -> {
                    setPrivate(model, position, 0);

                    actionSheetDialog.dismiss();
                });
            }

            builder.addSheet("删除", (v) -> {
                // Deleting asks for confirmation first. The cancel action does nothing.
                $.confirm("删除后无法恢复，确定要删除吗？", () -> {
                    $.openLoading();
                    ArticleService.instance($).deleteArticle(model.getIdInt(), (result) -> {
                        $.closeLoading();

                        if (result.isSuccess()) {
                            // On success the item at this row's bound position is removed and the
                            // whole list is redrawn.
                            getDataSource().remove(position);
                            notifyDataSetChanged();
                        } else {
                            $.toast(result.getMessage());
                        }
                    });
                }, () -> {});


                actionSheetDialog.dismiss();
            });

            // The dialog is assigned after all options are added. The options' dismiss calls run
            // against this instance when tapped.
            actionSheetDialog = builder.addCancelListener((v) -> {
                actionSheetDialog.dismiss();
            }).create();
        });

        // Nested scrolling is turned off so the inner image grid does not scroll on its own inside
        // the outer list.
        holder.rl_images.toMQRecycleView().setNestedScrollingEnabled(false);

        List<String> images = model.getMore().getImages();
        // Two or more images are laid out three per row. A single image, or none, uses one column
        // at full width.
        int spanCount = images.size() > 1 ? 3 : 1;

        GridLayoutManager layoutManager = new GridLayoutManager($.getContext(), spanCount);
        holder.rl_images.toMQRecycleView().setLayoutManager(layoutManager);

        // The image adapter is created once per holder and then reused. A recycled row only
        // receives new data.
        if (holder.adapter == null) {
            holder.adapter = new ImageAdapter($);
            holder.rl_images.toMQRecycleView().setAdapter(holder.adapter);
        }

        holder.adapter.setDataSource(images);
        holder.adapter.notifyDataSetChanged();
    }


    /**
     * The local model changes only after the server reports success. On failure the row stays as
     * it was and the message is shown.
     */
    void setPrivate(ArticleModel model, int position, int priv) {
        $.openLoading();
        ArticleService.instance($).setArticlePrivate(model.getIdInt(), priv, (result) -> {
            $.closeLoading();

            if (result.isSuccess()) {
                model.setPrivate(priv);

                notifyDataSetChanged();
            } else {
                $.toast(result.getMessage());
            }
        });
    }


    public static class MyCreatorViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_author_avatar)
        ProElement iv_author_avatar;
        @MQBindElement(R.id.tv_author_nickname)
        ProElement tv_author_nickname;
        @MQBindElement(R.id.tv_create_time)
        ProElement tv_create_time;
        @MQBindElement(R.id.tv_content)
        ProElement tv_content;
        @MQBindElement(R.id.rl_images)
        ProElement rl_images;
        @MQBindElement(R.id.iv_private)
        ProElement iv_private;
        @MQBindElement(R.id.tv_read_count)
        ProElement tv_read_count;
        @MQBindElement(R.id.iv_action)
        ProElement iv_action;
        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public MyCreatorViewHolder(MQElement $) {
            super($);
        }

        /**
         * Created on first bind and kept with the holder across later binds.
         */
        ImageAdapter adapter;
    }
}
