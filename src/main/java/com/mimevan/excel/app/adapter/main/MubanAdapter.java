/*
 * Shows article items as an image with a title. Tapping a row's action area opens a full-screen
 * preview of that row's single image through the ImagePreview builder.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.ArrayList;

import imagepreview.ImagePreview;
import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class MubanAdapter extends RecyclerAdapter<MubanAdapter.MubanViewHolder, ArticleModel> {
    public MubanAdapter(AppContext $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_muban;
    }

    public void onBind(MubanViewHolder holder, int index, ArticleModel model) {
        // The image is loaded on every bind, so a recycled row is refreshed with the new model's
        // picture.
        holder.iv_image.loadImageFadeIn(model.getImage());
        holder.tv_title.text(model.getTitle());

        holder.ll_action.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // The preview expects a list, and this one holds only the current item's image, so
                // index 0 is the only position it can open at.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(model.getImage());

                new ImagePreview.Builder(max.getActivity())
                        .images(urls)
                        .currentIndex(0)
                        .show();
            }
        });
    }

    static public class MubanViewHolder extends RecyclerAdapter.ViewHolder {
        Element iv_image;
        Element tv_title;
        Element ll_action;

        public MubanViewHolder(ViewElement $) {
            super($);
        }
    }
}
