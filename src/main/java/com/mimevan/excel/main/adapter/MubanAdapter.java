package com.mimevan.excel.main.adapter;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Adapter for template articles shown as an image with a title. Tapping a row opens the image in a
 * full-size viewer.
 */
public class MubanAdapter extends MQRecyclerViewAdapter<MubanAdapter.MubanViewHolder, ArticleModel> {
    public MubanAdapter(MQManager $) {
        super($);
    }

    public int onLayout() {
        return R.layout.adapter_muban;
    }

    public void onBind(MubanViewHolder holder, int index, ArticleModel model) {
        holder.iv_image.loadImageFadeIn(model.getImage());
        holder.tv_title.text(model.getTitle());

        holder.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The viewer gets a one-item list holding only this row's image, so 0 is the only
                // valid start position.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(model.getImage());

                new PhotoPagerConfig.Builder($.getActivity())
                        .setBigImageUrls(urls)
                        .setPosition(0)
                        .setOpenDownAnimate(true)
                        .build();
            }
        });
    }

    static public class MubanViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement iv_image;
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public MubanViewHolder(MQElement $) {
            super($);
        }
    }
}
