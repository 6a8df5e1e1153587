/*
 * Lists a user's own articles with author, time, view count, excerpt, a privacy marker and an
 * image grid, and gives each row an action sheet to share, toggle visibility or delete. The sheet
 * is kept in the shared actionSheetDialog field so its item handlers can dismiss it. Privacy and
 * delete requests go through ArticleService with a loading indicator around them. On success they
 * update the model or data source and redraw the list, and on failure they toast the server
 * message.
 */
package com.mimevan.excel.app.adapter.main;

import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import app.account.ShareManager;
import com.mimevan.excel.service.api.ArticleService;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.List;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.dialog.AlertDialogBuilder;
import max.main.android.opt.RecyclerAdapter;

public class MyCreatorAdapter extends RecyclerAdapter<MyCreatorAdapter.MyCreatorViewHolder, ArticleModel> {
    /**
     * Assigned when an action sheet is shown and read by that sheet's item and cancel handlers. It
     * is null until the first sheet is opened and holds only the latest sheet.
     */
    AlertDialogBuilder actionSheetDialog;

    public MyCreatorAdapter(AppContext $) {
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
            ArticleDetailActivity.open(max, model.getId());
        });

        // A private value of 0 means public, and any other value shows the private marker. The
        // action sheet uses the same test to choose its toggle item.
        if (model.getPrivate() == 0) {
            holder.iv_private.visible(View.GONE);
        } else {
            holder.iv_private.visible(View.VISIBLE);
        }

        if (max.util().str().isNotBlank(model.getExcerpt())) {
            holder.tv_content.text(model.getExcerpt());
            holder.tv_content.visible(View.VISIBLE);
        } else {
            holder.tv_content.visible(View.GONE);
        }

        holder.iv_action.click((e) -> {
            AlertDialogBuilder.Builder builder = AlertDialogBuilder.create(max);

            builder.addItem("分享", (v) -> {
                ShareManager.create(max).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                    }
                });

                // The share result is ignored, and the sheet is dismissed as soon as sharing
                // starts rather than when the callback arrives.
                actionSheetDialog.dismiss();
            });

            if (model.getPrivate() == 0) {
                builder.addItem("仅自己可见", (v) -> {
                    setPrivate(model, position, 1);

                    actionSheetDialog.dismiss();
                });
            } else {
                builder.addItem("公开", (v) -> {
                    setPrivate(model, position, 0);

                    actionSheetDialog.dismiss();
                });
            }

            builder.addItem("删除", (v) -> {
                // Deletion requires confirmation, and the cancel callback does nothing. The sheet
                // is dismissed right after the confirm prompt appears, before any server reply.
                max.confirm("删除后无法恢复，确定要删除吗？", () -> {
                    max.openLoading();
                    ArticleService.instance(max).deleteArticle(model.getIdInt(), (result) -> {
                        max.closeLoading();

                        if (result.isSuccess()) {
                            // Removes the entry at the position captured when this row was bound,
                            // then redraws the whole list.
                            getDataSource().remove(position);
                            notifyDataSetChanged();
                        } else {
                            max.toast(result.getMessage());
                        }
                    });
                }, () -> {});


                actionSheetDialog.dismiss();
            });

            actionSheetDialog = builder.setCancelListener((v) -> {
                actionSheetDialog.dismiss();
            }).show();
        });

        holder.rl_images.toRecycleView().setNestedScrollingEnabled(false);

        List<String> images = model.getMore().getImages();
        // More than one image gives a three-column grid, while one image or none gives a single
        // column. For example, 2 images produce 3 spans and 1 image produces 1.
        int spanCount = images.size() > 1 ? 3 : 1;

        GridLayoutManager layoutManager = new GridLayoutManager(max.getContext(), spanCount);
        holder.rl_images.toRecycleView().setLayoutManager(layoutManager);

        // The nested ImageAdapter is created once per holder and reused across rebinds, with only
        // its data source swapped.
        if (holder.adapter == null) {
            holder.adapter = new ImageAdapter(max);
            holder.rl_images.toRecycleView().setAdapter(holder.adapter);
        }

        holder.adapter.setDataSource(images);
        holder.adapter.notifyDataSetChanged();
    }


    void setPrivate(ArticleModel model, int position, int priv) {
        max.openLoading();
        ArticleService.instance(max).setArticlePrivate(model.getIdInt(), priv, (result) -> {
            max.closeLoading();

            if (result.isSuccess()) {
                // The model is updated only after the server confirms, so the next bind reads the
                // new value for both the privacy marker and the menu item.
                model.setPrivate(priv);

                notifyDataSetChanged();
            } else {
                max.toast(result.getMessage());
            }
        });
    }


    public static class MyCreatorViewHolder extends RecyclerAdapter.ViewHolder {
        Element iv_author_avatar;
        Element tv_author_nickname;
        Element tv_create_time;
        Element tv_content;
        Element rl_images;
        Element iv_private;
        Element tv_read_count;
        Element iv_action;
        Element ll_action;

        public MyCreatorViewHolder(ViewElement $) {
            super($);
        }

        ImageAdapter adapter;
    }
}
