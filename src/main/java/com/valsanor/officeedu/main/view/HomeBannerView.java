/*
 * Shows the home page's advertising carousel. loadBanners asks the banner manager for the list. On
 * success it sizes the slider and the companion image view to the screen width, then hands the
 * list to the Banner widget. It also gives the widget an image loader and a click listener. Each
 * image cell receives a BannerItem, and a click looks up the same list by index to log a
 * statistics event and open the banner. On failure nothing changes.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.valsanor.officeedu.R;
import com.valsanor.officeedu.ui.BoundElement;
import com.valsanor.officeedu.service.ServiceLocator;
import com.valsanor.officeedu.service.result.ApiResult;
import com.valsanor.officeedu.service.result.callback.ResultCallback;
import com.valsanor.officeedu.data.model.BannerItem;
import com.valsanor.officeedu.main.widget.AngleImageView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class HomeBannerView extends LinearLayout {

    BoundElement rootElement;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates and binds in the constructor, so the bound fields are ready once the view is
        // built from XML.
        this.rootElement = new BoundElement(this);
        rootElement.layoutInflateResId(R.layout.view_home_banner, rootElement);
        rootElement.binder(this);
    }

    @MQBindElement(R.id.slider)
    BoundElement bannerSlider;
    @MQBindElement(R.id.av_banner)
    BoundElement avBanner;

    /**
     * Nothing happens when the request fails, so the slider keeps its layout height and shows no
     * images.
     */
    public void loadBanners() {
        ServiceLocator.get(rootElement).bannerManager().loadBanners(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // Kept final so the click listener below can look up the clicked item in the
                    // same list.
                    final List<BannerItem> banners = result.getData(List.class);
                    // 计算广告图高度
                    int height = (int) (rootElement.displaySize().getWidth() / 2.5f);
                    bannerSlider.height(height);
                    avBanner.height(height);
                    avBanner.toView(AngleImageView.class).initRoundAngle();
                    bannerSlider.toView(Banner.class)
                            .setImages(banners)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // The cast holds because setImages received the BannerItem
                                    // list itself, so each path is a BannerItem, not a URL string.
                                    BannerItem item = (BannerItem) path;
                                    // 载入图片
                                    MQElement $img = rootElement.element(imageView);
                                    // FIT_XY stretches the image to fill the computed 2.5:1 frame,
                                    // even if that distorts it.
                                    $img.scaleType(ImageView.ScaleType.FIT_XY);
                                    $img.loadImage(item.getImage());
                                }
                            })
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int index) {

                                    ServiceLocator.get(rootElement).statistics()
                                            .event("7", "点击首页BANNER");

                                    BannerItem item = banners.get(index);
                                    ServiceLocator.get(rootElement).bannerManager().openBanner(item);
                                }
                            })
                            .start();
                }
            }
        });
    }

}
