/*
 * Inflates a banner area and, on demand, fills its carousel from the banner API. loadBanners
 * fetches the list asynchronously and sizes the slider and a second banner image from the screen
 * width. It then gives the items to the Banner widget, whose image loader draws each item's image
 * URL, and starts it. A tap records a statistics event and then dispatches on the item's target
 * string to a lesson list, post, file, lesson, exchange, task or tips screen, a book, or a URL.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.ppt.R;
import com.mimevan.ppt.b.AppQuery;
import com.mimevan.ppt.b.c.BaseActivity;
import com.mimevan.ppt.b.c.ExchangeActivity;
import com.mimevan.ppt.b.c.FileNavigator;
import com.mimevan.ppt.b.c.JiqiaoActivity;
import com.mimevan.ppt.b.c.LessonListNavigator;
import com.mimevan.ppt.b.c.LessonNavigator;
import com.mimevan.ppt.b.c.PostNavigator;
import com.mimevan.ppt.b.c.TaskActivity;
import com.mimevan.ppt.c.AppFacade;
import com.mimevan.ppt.c.d.b.ResponseCallback;
import com.mimevan.ppt.c.d.ApiResponse;
import com.mimevan.ppt.d.d.BannerItem;
import com.mimevan.ppt.main.widget.AngleImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class HomeBannerView extends LinearLayout {
    @MQBindElement(R.id.slider)
    AppQuery sliderBanner;

    @MQBindElement(R.id.av_banner)
    AppQuery bannerImage;

    /**
     * Wraps this view; it inflates the layout, binds the fields and reaches the facade, activity
     * and utilities from inside the callbacks.
     */
    AppQuery rootElement;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootElement = new AppQuery(this);
        rootElement.layoutInflateResId(R.layout.view_home_banner, rootElement);

        rootElement.binder(this);
    }


    public void loadBanners() {
        AppFacade.from(rootElement).bannerApi().loadBanners(new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    // Nothing happens on a failed response, so the banner keeps whatever it showed
                    // before.
                    List<BannerItem> banners = response.getData(List.class);

                    // Height is width divided by 2.5; a display 1080 pixels wide gives 432 pixels.
                    int height = (int) (rootElement.displaySize().getWidth() / 2.5f);

                    sliderBanner.height(height);
                    bannerImage.height(height);

                    bannerImage.toView(AngleImageView.class).initRoundAngle();

                    sliderBanner.toView(Banner.class)
                            .setImages(banners)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // The path is the list element itself, because setImages
                                    // received the BannerItem list.
                                    BannerItem bannerItem = (BannerItem) path;

                                    MQElement element = rootElement.element(imageView);

                                    element.scaleType(ImageView.ScaleType.FIT_XY);

                                    element.loadImage(bannerItem.imageUrl());
                                }
                            })
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    AppFacade.from(rootElement).statistics().record("7", "点击首页BANNER");
                                    // The click position indexes the same list that was passed to
                                    // setImages.
                                    BannerItem bannerItem = banners.get(position);

                                    // The exact match for lessonlist has to come before the lesson
                                    // prefix test, which would otherwise also catch it.
                                    if (bannerItem.target().equals("lessonlist")) {
                                        LessonListNavigator.open(rootElement.getActivity(BaseActivity.class));
                                    } else if (bannerItem.target().indexOf("post") == 0) {
                                        // Targets of the form prefix_id open the item with that
                                        // id: post_42 splits into post and 42 and opens post 42,
                                        // while a target with no part after an underscore does
                                        // nothing.
                                        String[] tmps = bannerItem.target().split("_");
                                        if (tmps != null && tmps.length >= 2) {
                                            String postId = tmps[1];
                                            PostNavigator.open(rootElement.getActivity(BaseActivity.class), postId);
                                        }
                                    } else if (bannerItem.target().indexOf("file") == 0) {
                                        String[] tmps = bannerItem.target().split("_");
                                        if (tmps != null && tmps.length >= 2) {
                                            String fileId = tmps[1];
                                            FileNavigator.open(rootElement.getActivity(BaseActivity.class), fileId);
                                        }
                                    } else if (bannerItem.target().indexOf("lesson") == 0) {
                                        String[] tmps = bannerItem.target().split("_");
                                        if (tmps != null && tmps.length >= 2) {
                                            String lessonId = tmps[1];
                                            LessonNavigator.open(rootElement.getActivity(BaseActivity.class), lessonId);
                                        }
                                    } else if (bannerItem.target().equals("vip")) {
                                        // The exchange and task screens open only for a logged-in
                                        // user; otherwise the tap does nothing beyond the
                                        // statistics event.
                                        if (AppFacade.from(rootElement).userModel().isLogin()) {
                                            ExchangeActivity.open(rootElement.getActivity(BaseActivity.class));
                                        }
                                    } else if (bannerItem.target().equals("task")) {
                                        if (AppFacade.from(rootElement).userModel().isLogin()) {
                                            TaskActivity.open(rootElement.getActivity(BaseActivity.class));
                                        }
                                    } else if (bannerItem.target().equals("jiqiao")) {
                                        // The tips target does something only when the host is the
                                        // tips activity itself.
                                        if(rootElement.getActivity() instanceof JiqiaoActivity){
                                            rootElement.getActivity(JiqiaoActivity.class).showJiqaio();
                                        }
                                    } else {
                                        // Any other non-blank target is a book id when it starts
                                        // with B, so B123 opens book 123, and a URL otherwise; a
                                        // blank target does nothing.
                                        if (rootElement.util().str().isNotBlank(bannerItem.target())) {
                                            if (bannerItem.target().indexOf("B") == 0) {
                                                String bookId = bannerItem.target().substring(1, bannerItem.target().length());
                                                AppFacade.from(rootElement).router().openBook(bookId);
                                            } else {
                                                AppFacade.from(rootElement).router().openUrl(bannerItem.target());
                                            }
                                        }
                                    }
                                }
                            })
                            .start();
                }
            }
        });
    }
}
