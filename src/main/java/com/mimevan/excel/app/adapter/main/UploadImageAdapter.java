/*
 * Shows the user's picked photos as a grid of bitmaps followed by one null entry that renders as
 * the add cell. setCurrentSelectedImages is the single entry point: it converts every Uri to a
 * bitmap, appends the trailing null and refreshes the list. The add cell opens the photo picker
 * and, on success, calls setCurrentSelectedImages with the old Uris plus the new one. The delete
 * button removes the same position from the Uri list and the bitmap list, which stay aligned
 * because parseImages keeps Uri order.
 */
package com.mimevan.excel.app.adapter.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.view.main.AngleImageView;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

import app.media.PhotoPicker;
import callback.ResultCallback;
import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class UploadImageAdapter extends RecyclerAdapter<UploadImageAdapter.ImagesViewHolder, Bitmap> {
    /**
     * Uris behind the shown bitmaps, in the same order; the data source holds one extra trailing
     * null for the add cell.
     */
    List<Uri> currentSelectedImages;

    public UploadImageAdapter(AppContext $) {
        super($);
    }

    /**
     * Converts Uris one by one, so index i of the result belongs to index i of the input.
     */
    private List<Bitmap> parseImages(List<Uri> allSelectedImages) {
        List<Bitmap> objects = new ArrayList<>();
        for (Uri selectImage : allSelectedImages) {
            Bitmap bitmap = max.uriToBitmap(selectImage);
            objects.add(bitmap);
        }
        return objects;
    }


    public List<Uri> getCurrentSelectedImages() {
        return currentSelectedImages;
    }

    /**
     * Drops the null add slot, e.g. data [A, B, null] gives [A, B].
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
        ViewElement rl_image = viewHolder.rl_image;

        // a null item is the trailing "add image" slot
        if(data != null) {
            rl_image.visible(View.VISIBLE);
            viewHolder.rl_image_add.visible(View.GONE);
        }
        else {
            rl_image.visible(View.GONE);
            viewHolder.rl_image_add.visible(View.VISIBLE);
        }

        viewHolder.iv_delete.click(v -> {
            // The position is captured when the cell is bound; the empty second callback makes
            // cancelling a no-op.
            max.confirm("确定要删除吗？", () -> removeCurrentSelectedImages(position), () -> {

            });
        });

        viewHolder.rl_image_add.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // The picker hands back one photo. Only a picked photo is added to the selection,
                // so a cancel keeps the current images.
                PhotoPicker.create(max).requestPhoto(new PhotoPicker.CropOptions(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            // Copies the list before appending, then rebuilds the whole data
                            // source, re-converting every Uri.
                            List<Uri> allSelectedImages = new ArrayList<>(getCurrentSelectedImages());
                            allSelectedImages.add(result.getDataAs(Uri.class));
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
                // Unregisters itself after the first layout pass, so each listener added in onBind
                // resizes the cell only once.
                viewHolder.rl_image.toView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Sets each panel's height to its measured width.
                viewHolder.rl_image.height(viewHolder.rl_image.toView().getMeasuredWidth());
                viewHolder.rl_image_add.height(viewHolder.rl_image_add.toView().getMeasuredWidth());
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
     * Removes index position from the Uri list only when that list is long enough, but always from
     * the data source, then redraws.
     */
    public void removeCurrentSelectedImages(int position) {
        List<Uri> showFileList = getCurrentSelectedImages();
        if(showFileList == null || showFileList.size() < (position + 1)) {

        }
        else getCurrentSelectedImages().remove(position);
        getDataSource().remove(position);
        notifyDataSetChanged();
    }

    public void setCurrentSelectedImages(List<Uri> currentSelectedImages) {
        this.currentSelectedImages = currentSelectedImages;

        if(currentSelectedImages != null) {
            // A null list keeps the previous data source and only gets the checks below.
            setDataSource(parseImages(currentSelectedImages));
        }
        if(getDataSource() == null || getDataSize() == 0) {
            setDataSource(new ArrayList<>());
        }
        // Appends the add slot when the list is empty or ends with a bitmap: two bitmaps become
        // [A, B, null], size 3. A list already ending in null is left as is.
        if(getDataSize() == 0 || getData(getDataSize() - 1) != null) {
            getDataSource().add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the picture panel and the add panel, exactly one of which onBind shows, plus the
     * picture, corner and delete views.
     */
    public static class ImagesViewHolder extends RecyclerAdapter.ViewHolder {
        Element rl_image_add;

        Element rl_image;

        Element iv_pic;

        Element iv_angle;

        Element iv_delete;

        public ImagesViewHolder(ViewElement $) {
            super($);
        }
    }
}
