/*
 * Shows a list of image urls either as one large image, when the list holds exactly one entry, or
 * as square grid cells otherwise. Tapping any item opens a full-screen preview of the whole list,
 * starting at that item's position. Images load through the hosting AppBaseActivity's list or grid
 * loaders, so this adapter needs that activity as its host.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;

import java.util.ArrayList;

import imagepreview.ImagePreview;
import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class ImageAdapter extends RecyclerAdapter<ImageAdapter.ImageViewHolder, String> {

    public ImageAdapter(AppContext $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_image;
    }

    @Override
    public void onBind(ImageViewHolder viewHolder, final int position, String image) {
        // The choice uses the total data size rather than the position, so a one-image list always
        // takes the single layout.
        if (getDataSize() == 1) {
            viewHolder.iv_pic.visible(View.GONE);
            viewHolder.ll_single_box.visible(View.VISIBLE);

            max.getActivity(AppBaseActivity.class).loadListImage(viewHolder.iv_pic_single, image);
        } else {
            viewHolder.iv_pic.visible(View.VISIBLE);
            viewHolder.ll_single_box.visible(View.GONE);
            // The cell's width is known only after layout, so the listener waits for the first
            // layout pass, removes itself so it runs once, then copies the width into the height;
            // a cell 240 px wide becomes 240 px high.
            viewHolder.iv_pic.toView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.iv_pic.toView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHolder.iv_pic.height(viewHolder.iv_pic.toView().getMeasuredWidth());
                }
            });
            max.getActivity(AppBaseActivity.class).loadGridImage(viewHolder.iv_pic, image);
        }

        viewHolder.rl_action.click((target) -> {
            // The preview gets the full data source, and this item's position as its starting
            // index.
            new ImagePreview.Builder(max.getActivity()).images((ArrayList<String>)getDataSource()).currentIndex(position).show();
        });
    }

    static public class ImageViewHolder extends RecyclerAdapter.ViewHolder {
        Element iv_pic;
        Element ll_single_box;
        Element iv_pic_single;
        Element rl_action;

        public ImageViewHolder(ViewElement $) {
            super($);
        }
    }
}
