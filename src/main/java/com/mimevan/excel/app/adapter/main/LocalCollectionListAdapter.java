/*
 * Lists locally stored collection entries with title, description, image and a type label, and
 * opens a matching screen when a row is tapped. The same order decides the entry's kind for both
 * the tap target and the label: lesson is checked first, then file, and anything else is treated
 * as an article.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.model.realm.CollectionModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class LocalCollectionListAdapter extends RecyclerAdapter<LocalCollectionListAdapter.LocalCollectionListHolder, CollectionModel> {
    public LocalCollectionListAdapter(AppContext $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_local_collection_list;
    }

    public void onBind(LocalCollectionListHolder holder, int index, CollectionModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getDescript());

        // The hosting activity must be an AppBaseActivity, because the image loader is looked up
        // through that class.
        max.getActivity(AppBaseActivity.class).loadListImage(holder.ivPic, articleModel.getPic());

        holder.rlItem.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // isLesson is tested before isFile, so an entry reporting both opens the lesson
                // player. An entry that is neither falls through to the article detail screen.
                if (articleModel.isLesson()) {
                    LessonPlayerActivity.open(articleModel.getId());
                } else if (articleModel.isFile()) {
                    ResourceActivity.open(articleModel.getId());
                } else {
                    ArticleDetailActivity.open(articleModel.getId());
                }
            }
        });


        // Visibility is set on every bind, so a recycled row shows the label whatever state it was
        // left in.
        holder.tvType.visible(View.VISIBLE);
        // The label uses the same lesson, file, other order as the click handler and picks one of
        // three fixed strings.
        holder.tvType.text(articleModel.isLesson() ? "课程" : (articleModel.isFile() ? "秘籍" : "攻略"));
    }

    static public class LocalCollectionListHolder extends RecyclerAdapter.ViewHolder {
        Element tvTitle;
        Element tvDescription;
        Element rlItem;
        Element ivPic;
        Element tvType;

        public LocalCollectionListHolder(ViewElement $) {
            super($);
        }
    }
}
