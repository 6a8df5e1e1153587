package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Shows a list of image urls. Tapping any image opens the full viewer at that image's position.
 */
public class ImageAdapter extends MQRecyclerViewAdapter<ImageAdapter.ImageViewHolder, String> {

    public ImageAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_image;
    }

    @Override
    public void onBind(ImageViewHolder viewHolder, final int position, String image) {
        // One image alone uses the larger single box. With two or more images, the grid cell is
        // used and the single box is hidden.
        if (getDataSize() == 1) {
            viewHolder.iv_pic.visible(View.GONE);
            viewHolder.ll_single_box.visible(View.VISIBLE);

            $.getActivity(BaseMainActivity.class).loadListImage(viewHolder.iv_pic_single, image);
        } else {
            viewHolder.iv_pic.visible(View.VISIBLE);
            viewHolder.ll_single_box.visible(View.GONE);
            // The width is known only after layout. Setting height to the measured width makes the
            // cell square, so 240px wide gives 240px high.
            viewHolder.iv_pic.toView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                viewHolder.iv_pic.height(viewHolder.iv_pic.toView().getMeasuredWidth());
            });
            $.getActivity(BaseMainActivity.class).loadGridImage(viewHolder.iv_pic, image);
        }

        viewHolder.rl_action.click((target) -> {
            // getDataSource() must hold an ArrayList<String>, or this cast throws.
            AppServices.instance($).image().showImage((ArrayList<String>)getDataSource(), position);
        });
    }

    static public class ImageViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;
        @MQBindElement(R.id.ll_single_box)
        ProElement ll_single_box;
        @MQBindElement(R.id.iv_pic_single)
        ProElement iv_pic_single;
        @MQBindElement(R.id.rl_action)
        ProElement rl_action;

        public ImageViewHolder(MQElement $) {
            super($);
        }
    }
}
