/*
 * Shows one lesson's details: title, counts, author, cover image, HTML body in a web view, a
 * collect toggle, a share action, a two-column grid of recommended lessons and a VIP banner. The
 * lesson can arrive through setLesson before or after the views are bound, so both onInit and
 * setLesson call dataInViews, which does nothing until both are present. onInit also fetches the
 * service managers and loads sliders, whose first image becomes the VIP banner when the lesson may
 * need buying. getScrollableView gives the header-scroll helper the main scroll view, or a spare
 * one when none is bound.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.excel.R;
import com.mimevan.excel.common.web.WebBridge;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.service.manager.impl.CollectionManager;
import com.mimevan.excel.service.manager.impl.SliderManager;
import com.mimevan.excel.service.manager.impl.UserAuthManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.VipActivity;
import com.mimevan.excel.main.activity.WeLessonActivity;
import com.mimevan.excel.main.adapter.RecomendAdapter;
import com.mimevan.excel.model.response.LessonModel;
import com.mimevan.excel.model.response.SliderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.sv_main)
    ProElement svMain;

    @MQBindElement(R.id.iv_image)
    ProElement iv_image;

    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;

    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;

    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;

    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;

    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;

    @MQBindElement(R.id.rl_image)
    ProElement rl_image;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;


    RecomendAdapter recomendAdapter;

    LessonModel lessonModel;


    /**
     * Set by showImage, which may run before the views exist; dataInViews reads it to show
     * rl_image and attach the play click.
     */
    boolean isShowImage = false;

    /**
     * Can run several times, once for each setLesson after binding. Each run rebuilds the web
     * content, re-registers the click listeners and creates a new recommendation adapter.
     */
    void dataInViews() {
        if (tvTitle == null || lessonModel == null) {
            return;
        }

        tvTitle.text(lessonModel.getTitle());

        // Fill the lesson content into the HTML template
        String html = $.assetsFile("detail.html");

        // A null content is filled in as empty text, because String.replace throws on a null
        // replacement. Every "{CONTENT}" in the template is replaced.
        html = html.replace("{CONTENT}", lessonModel.getContent() == null ? "" : lessonModel.getContent());

        wvContent.webResponsive();

        wvContent.webJSInterface(AppServices.instance($).jsInterface(), WebBridge.jsBridge);
        wvContent.webLoadHtml(html);

        updateCollect();

        // Hit text followed by a suffix meaning that many people have studied it.
        tvClick.text(lessonModel.getHitsStr() + "人已学习");

        tvCount.text("共12节课");

        // The listener is attached only when isShowImage was already set. Clicks start playback
        // only when the hosting activity is a WeLessonActivity and are ignored elsewhere.
        if (isShowImage) {
            rl_image.visible(View.VISIBLE).click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {

                    if($.getActivity() instanceof WeLessonActivity) {
                        $.getActivity(WeLessonActivity.class).play();
                    }
                }
            });
        }

        iv_image.loadImage(lessonModel.getImage());
        // With no author, the author view keeps whatever text it already had.
        if (lessonModel.getAuthor() != null) {
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
        }

        // Toggles on the current collected flag, sending an add or a remove request with the
        // loading overlay open meanwhile. The flag flips only on success, but updateCollect,
        // closing the overlay and the toast of the result message run on failure too, so the star
        // always matches the model.
        ivCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                if (!lessonModel.isCollected()) {
                    AppServices.instance($).reportService().event("104", "点击视频页面收藏");
                    $.openLoading();
                    collectionManager.addCollection(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                lessonModel.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                } else {
                    AppServices.instance($).reportService().event("109", "点击视频页面移除收藏");
                    $.openLoading();
                    collectionManager.removeCollection(lessonModel.getId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                lessonModel.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });

        ivShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                AppServices.instance($).reportService().event("105", "点击视频页面分享");
                AppServices.instance($).shareService().share(lessonModel, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });

        // Overwrites the fixed count text set earlier in this method; a lesson with 8 items shows
        // 共8节课.
        tvCount.text("共" + lessonModel.getLessonItemCount() + "节课");

        // A null or empty recommendation list hides the whole section. Otherwise a fresh adapter
        // is attached in a two-column grid, with nested scrolling off so the list does not take
        // scrolls from the enclosing scroll view.
        if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
            llRecommends.visible(View.GONE);
        } else {
            llRecommends.visible(View.VISIBLE);
            recomendAdapter = new RecomendAdapter($);
            recomendAdapter.setShowTag(true);
            recomendAdapter.setDataSource(lessonModel.getRecommends());

            rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);
            rvRecommends.toRecycleView().setAdapter(recomendAdapter);
        }


        // Only hides the banner here; showing it is left to the slider callback in onInit, which
        // skips lessons that need no purchase.
        if (!lessonModel.isNeedBuy()) {
            vip_image.visible(View.GONE);
        }
    }

    SliderManager sliderManager;

    UserAuthManager userAuthManager;

    CollectionManager collectionManager;

    /**
     * Fallback for getScrollableView when svMain is not bound; it is created once on first need
     * and reused, so the helper never gets null.
     */
    ScrollView scrollView;

    @Override
    public View getScrollableView() {
        if (svMain != null) {
            return svMain.toView();
        } else {
            if (scrollView == null) {
                scrollView = new ScrollView($.getContext());
            }
            return scrollView;
        }
    }

    @Override
    public void onInit(MQElement element) {
        // Managers are assigned before dataInViews because its collect listener calls
        // collectionManager.
        sliderManager = AppServices.instance($).sliderManager();
        userAuthManager = AppServices.instance($).userAuthManager();
        collectionManager = AppServices.instance($).collectionManager();
        dataInViews();
        // Show the VIP banner unless the lesson is known to be free
        sliderManager.loadSliders(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<SliderModel> sliderModels = result.getData(List.class);
                    // A lesson not yet set counts as needing purchase, and only the first slider
                    // is used. For a lesson with isNeedBuy false, or for an empty slider list, the
                    // banner stays as it is.
                    if ((lessonModel == null || lessonModel.isNeedBuy()) && sliderModels != null && sliderModels.size() > 0) {
                        vip_image.loadImage(sliderModels.get(0).getImage());
                        vip_image.visible(View.VISIBLE);
                        vip_image.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement mqElement) {
                                VipActivity.open($);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * If rl_image is already bound it becomes visible at once, but its click listener is attached
     * only by the next dataInViews run.
     */
    public void showImage() {
        isShowImage = true;

        if (rl_image != null) {
            rl_image.visible(View.VISIBLE);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }

    /**
     * Reads lessonModel without a null check, so it must run only once a lesson is set, as it does
     * from dataInViews and from the collect callbacks.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }
}
