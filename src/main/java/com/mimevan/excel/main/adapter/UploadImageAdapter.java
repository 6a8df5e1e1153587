package com.mimevan.excel.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.luck.picture.lib.config.a_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.h_2;
import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.widget.AngleImageView;

import java.util.ArrayList;
import java.util.List;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Image grid backed by Bitmaps. The data source ends with one null item, which renders as the add
 * cell.
 */
public class UploadImageAdapter extends MQRecyclerViewAdapter<UploadImageAdapter.ImagesViewHolder, Bitmap> {
    /**
     * Index-aligned with the data source except for the trailing null; removeCurrentSelectedImages
     * relies on this.
     */
    List<LocalMedia> currentSelectedImages;

    public UploadImageAdapter(MQManager $) {
        super($);
    }

    /**
     * Gives one bitmap per media in the same order, so indices match currentSelectedImages. An
     * empty list gives an empty result.
     */
    private List<Bitmap> parseImages(List<LocalMedia> allSelectedImages) {
        List<Bitmap> objects = new ArrayList<>();
        for (LocalMedia selectImage : allSelectedImages) {
            Bitmap bitmap = $.util().image().parse(selectImage.a());
            objects.add(bitmap);
        }
        return objects;
    }


    public List<LocalMedia> getCurrentSelectedImages() {
        return currentSelectedImages;
    }

    /**
     * Drops the null add slot, e.g. [a, b, null] returns [a, b].
     */
    public List<Bitmap> getImages() {
        List<Bitmap> allImages = getDataSource();
        List<Bitmap> realImages = new ArrayList<>();
        for(Bitmap image: allImages) {
            if(image != null) realImages.add(image);
        }

        return realImages;
    }

    @Override
    public void onBind(ImagesViewHolder viewHolder, final int position, Bitmap data) {
        MQElement rl_image = viewHolder.rl_image;

        // a null item is the trailing "add image" slot
        if(data != null) {
            rl_image.visible(View.VISIBLE);
            viewHolder.rl_image_add.visible(View.GONE);
        }
        else {
            rl_image.visible(View.GONE);
            viewHolder.rl_image_add.visible(View.VISIBLE);
        }

        // The position is taken at bind time; removal calls notifyDataSetChanged, so every row
        // rebinds with fresh positions.
        viewHolder.iv_delete.click(v -> {
            $.confirm("确定要删除吗？", () -> removeCurrentSelectedImages(position), () -> {

            });
        });

        viewHolder.rl_image_add.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                h_2.a($.getActivity())
                        .g(a_2.o())
                        .e(4)
                        .k(2)
                        .a(true)
                        .f(true)
                        .i(false)
                        .l("/camera_image")
                        .c(false)
                        .g(true)
                        .h(100)
                        .j(getCurrentSelectedImages())
                        .b(60)
                        .d(188);
                // The result listener is set on the hosting BaseMainActivity. Only RESULT_OK
                // replaces the selection, so a cancel keeps the current images.
                $.getActivity(BaseMainActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        $.getActivity();

                        if (resultCode == Activity.RESULT_OK) {
                            List<LocalMedia> allSelectedImages = h_2.e(data);
                            setCurrentSelectedImages(allSelectedImages);
                        }
                    }
                });
            }
        });

        // keep the cells square
        viewHolder.rl_image.toView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height follows measured width, e.g. a 240px wide cell becomes 240px tall.
                viewHolder.rl_image.height(viewHolder.rl_image.toView().getMeasuredWidth());
                viewHolder.rl_image_add.height(viewHolder.rl_image_add.toView().getMeasuredWidth());
                // Rounded corners are re-initialised after the size change.
                viewHolder.iv_angle.toView(AngleImageView.class).initRoundAngle();
            }
        });

        viewHolder.iv_pic.image(data);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_upload_image;
    }

    /**
     * Removes the bitmap at position, and the media at the same index when the selection list is
     * long enough. Position must be below the data size or the list remove throws.
     */
    public void removeCurrentSelectedImages(int position) {
        List<LocalMedia> showFileList = getCurrentSelectedImages();
        if(showFileList == null || showFileList.size() < (position + 1)) {

        }
        else getCurrentSelectedImages().remove(position);
        getDataSource().remove(position);
        notifyDataSetChanged();
    }

    /**
     * Order matters: store the selection, rebuild the bitmaps, make sure a list exists, then add
     * one null add slot only if the last item isn't null already. E.g. 3 media give [b0, b1, b2,
     * null]; null input with no prior data gives [null].
     */
    public void setCurrentSelectedImages(List<LocalMedia> currentSelectedImages) {
        this.currentSelectedImages = currentSelectedImages;

        if(currentSelectedImages != null) {
            setDataSource(parseImages(currentSelectedImages));
        }
        if(getDataSource() == null || getDataSize() == 0) {
            setDataSource(new ArrayList<>());
        }
        if(getDataSize() == 0 || getData(getDataSize() - 1) != null) {
            getDataSource().add(null);
        }
        notifyDataSetChanged();
    }

    public static class ImagesViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_image_add)
        ProElement rl_image_add;

        @MQBindElement(R.id.rl_image)
        ProElement rl_image;

        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;

        @MQBindElement(R.id.iv_angle)
        ProElement iv_angle;

        @MQBindElement(R.id.iv_delete)
        ProElement iv_delete;

        public ImagesViewHolder(MQElement $) {
            super($);
        }
    }
}
