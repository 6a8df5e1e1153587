/*
 * Shows an image banner fed by the slider service, with an optional AngleImageView shown alongside
 * it. The constructor inflates view_home_banner and binds the two fields. load then requests the
 * slider list and, on success, sizes both views, gives the Banner the models, an image loader and
 * a click handler, and starts it.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.excel.R;
import com.mimevan.excel.domain.AppServices;
import com.mimevan.excel.domain.result.ApiResult;
import com.mimevan.excel.domain.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.widget.AngleImageView;
import com.mimevan.excel.model.response.SliderModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class HomeBannerView extends LinearLayout {

    ProElement $;

    @MQBindElement(R.id.slider)
    ProElement slider;

    @MQBindElement(R.id.av_banner)
    ProElement av_banner;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        $ = new ProElement(this);

        $.layoutInflateResId(R.layout.view_home_banner, $);
        $.binder(this);

    }

    public void load() {
        // The default height is the display width divided by 2.5 and truncated: a 1080-pixel-wide
        // display gives 432.
        load((int)($.displaySize().getWidth() / 2.5f), true);
    }

    public void load(int height, boolean cir_angle) {

        // Visibility is set now and set again on success; on failure only this first setting
        // applies and the banner is left unconfigured.
        this.av_banner.visible(cir_angle? VISIBLE : GONE);

        AppServices.get($).slider().loadSliders(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {

                    if(cir_angle) {
                        av_banner.height(height);
                        av_banner.toView(AngleImageView.class).initRoundAngle();
                    }
                    av_banner.visible(cir_angle? VISIBLE : GONE);

                    // Unchecked: the data is taken to be a list of SliderModel, which the image
                    // loader and the click handler rely on.
                    List<SliderModel> sliderModels = apiResult.getData(List.class);
                    slider.height(height);
                    slider.toView(Banner.class).setImages(sliderModels).setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // The cast holds because setImages received the SliderModel list.
                            SliderModel sliderModel = (SliderModel) path;
                            MQElement $img = $.element(imageView);
                            $img.scaleType(ImageView.ScaleType.FIT_XY);
                            $img.loadImage(sliderModel.getImage());
                        }
                    }).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            AppServices.get($).analytics().trackClick("7", "点击首页BANNER");

                            // position is used directly as an index into the same list that was
                            // given to setImages.
                            SliderModel sliderModel = sliderModels.get(position);
                            AppServices.get($).slider().openSlider(sliderModel);

                        }
                    }).start();

                }
            }
        });
    }
}
