/*
 * Home-page banner that inflates and binds its own layout in the constructor. On load it fetches
 * the home slide items and feeds them to a Banner carousel. Each slide image is drawn by a custom
 * ImageLoader, and a click records a statistics event and opens that item through SlideManager.
 * The separate av_banner view is shown and rounded only when cir is true.
 */
package com.mimevan.excel.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.view.main.AngleImageView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.youth.banner.Banner;

import java.util.List;

import models.BannerModel;

import com.youth.banner.loader.ImageLoader;

import com.youth.banner.listener.OnBannerListener;

import max.main.ViewElement;

import callback.ResultCallback;

import app.account.SlideManager;

public class HomeBannerView extends LinearLayout {
    SlideManager sliderManager;
    Element root;

    Element slider;
    Element av_banner;

    public HomeBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflation and binding come before SlideManager is created and before any load; slider
        // and av_banner stay null until root.binder(this) runs.
        root = new Element(this);
        root.layoutInflateResId(R.layout.view_home_banner, root);
        root.binder(this);

        sliderManager = SlideManager.create(root);
    }

    public void load() {
        // The default height is display width divided by 2.5, truncated to int: on a screen 1080
        // pixels wide that is 432. cir defaults to true.
        load((int) (root.displaySize().getWidth() / 2.5f), true);
    }

    public void load(int height, boolean cir) {
        // Visibility is set before the request goes out; a failed request changes nothing else, so
        // the views stay in this state.
        av_banner.visible(cir ? View.VISIBLE : View.GONE);
        sliderManager.loadHomeItems(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    if(cir) {
                        av_banner.height(height);
                        // The height is set first, and initRoundAngle runs again on every
                        // successful load.
                        av_banner.toView(AngleImageView.class).initRoundAngle();
                        av_banner.visible(View.VISIBLE);
                    }else {
                        av_banner.visible(View.GONE);
                    }

                    // The ImageLoader and the click handler below both cast elements to
                    // BannerModel, so the list is expected to hold only BannerModel objects.
                    final List<BannerModel> sliderModels = (List<BannerModel>) apiResult.getDataAs(List.class);

                    slider.height(height);
                    slider.toView(Banner.class).setImages(sliderModels).setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // Banner passes each entry from setImages back as path, which
                                    // is why it can be cast to BannerModel here.
                                    final BannerModel sliderModel = (BannerModel) path;

                                    ViewElement element = root.element(imageView);
                                    element.scaleType(ImageView.ScaleType.FIT_XY);
                                    element.loadImage(sliderModel.getImage());
                                }
                            }).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    AppStatManager.create(root).recordEvent("7","点击首页BANNER");

                                    // position indexes the same final list that was given to
                                    // setImages.
                                    sliderManager.openItem(sliderModels.get(position));
                                }
                            }).start();
                }
            }
        });
    }
}
