package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.LessonPlayerActivity;
import com.mimevan.excel.main.activity.ResourceActivity;
import com.mimevan.excel.model.realm.CollectionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Adapter for locally stored collection entries. Tapping a row opens the detail screen that
 * matches its type.
 */
public class LocalCollectionListAdapter extends MQRecyclerViewAdapter<LocalCollectionListAdapter.LocalCollectionListHolder, CollectionModel> {
    public LocalCollectionListAdapter(MQManager $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_local_collection_list;
    }

    public void onBind(LocalCollectionListHolder holder, int index, CollectionModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getDescript());

        // The hosting activity must be a BaseMainActivity, because the image loader is looked up
        // through that class.
        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, articleModel.getPic());

        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Lesson is checked before file, so an entry flagged as both opens the lesson
                // player. An entry that is neither opens the article detail screen.
                if (articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        });


        // The type label is always shown, and it follows the same order as the click handler:
        // lesson, then file, then article.
        holder.tvType.visible(View.VISIBLE);
        holder.tvType.text(articleModel.isLesson() ? "课程" : (articleModel.isFile() ? "秘籍" : "攻略"));
    }

    static public class LocalCollectionListHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.rl_item)
        ProElement rlItem;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        public LocalCollectionListHolder(MQElement $) {
            super($);
        }
    }
}
