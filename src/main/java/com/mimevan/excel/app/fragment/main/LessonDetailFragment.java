/*
 * Shows one lesson's detail page: title, learner and session counts, author, cover image, HTML
 * content in a web view, collect and share buttons, a two-column grid of recommendations and a VIP
 * banner. The lesson arrives through setLesson, which may run before or after the views are bound.
 * dataInViews does nothing until both tvTitle and lessonModel are set, and since onInit and
 * setLesson each call it, whichever runs last fills the views. Collect and share clicks go through
 * managers whose callbacks update lessonModel, the star icon and a toast.
 */
package com.mimevan.excel.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.app.adapter.main.RecomendAdapter;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.app.WebJsBridge;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.LessonModel;

import java.util.List;

import callback.ResultCallback;

import app.account.AuthManager;
import app.account.CollectionManager;
import app.account.ShareManager;
import app.account.SlideManager;

import max.main.ViewElement;

import models.BannerModel;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer
{
    Element svMain, llRecommends, rvRecommends,
            tvTitle, tvCount, tvClick, ivCollect, ivShare, vip_image, tvLessonDetailAuthor,
                    iv_image, rl_image, wvContent;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * Returns the bound scroll view when there is one; otherwise it lazily makes one empty
     * ScrollView and keeps returning it, so callers never get null.
     */
    @Override
    public View getScrollableView() {
        if (svMain != null) {
            return svMain.toView();
        }
        if (scrollView == null) {
            scrollView = new ScrollView(appContext.getContext());
        }
        return scrollView;
    }


    LessonModel lessonModel;

    ScrollView scrollView;

    CollectionManager collectionManager;

    AuthManager userAuthManager;

    SlideManager sliderManager;

    /**
     * Remembers a showImage call made before the views existed, so a later dataInViews can still
     * reveal and wire rl_image.
     */
    boolean isShowImage = false;

    RecomendAdapter recomendAdapter;

    @Override
    public void onInit(ViewElement savedInstanceState) {

        sliderManager = SlideManager.create(appContext);

        userAuthManager = AuthManager.create(appContext);

        collectionManager = CollectionManager.create(appContext);

        dataInViews();

        // The first default slide item becomes the VIP banner only when the lesson is still
        // unknown or must be bought. If the callback fires while lessonModel is null, the banner
        // may show, and a later setLesson hides it again for a lesson that needs no purchase.
        sliderManager.loadDefaultItems(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    List<BannerModel> recommends = apiResult.getDataAs(List.class);
                    if (lessonModel == null || lessonModel.isNeedBuy()) {
                        if (recommends != null && recommends.size() > 0) {
                            vip_image.loadImage(recommends.get(0).getImage());
                            // 0 is View.VISIBLE.
                            vip_image.visible(0);
                            vip_image.click(view -> {
                                CoinChangeActivity.open();
                            });
                        }
                    }
                }
            }
        });

        ivShare.visible(0);
    }

    void dataInViews() {
        if (tvTitle != null && lessonModel != null) {
            tvTitle.text(lessonModel.getTitle());

            // The asset page carries a {CONTENT} placeholder that is replaced by the lesson's
            // content; a null content is filled in as empty text.
            String html = appContext.assetsFile("detail.html").replace("{CONTENT}", lessonModel.getContent() == null ? "" : lessonModel.getContent());

            wvContent.webResponsive();

            // Page scripts reach the shared bridge under the name YP, and links in the page are
            // handled by the bridge's link client.
            wvContent.webJSInterface(WebJsBridge.instance(appContext), "YP");
            wvContent.webViewClient(WebJsBridge.instance(appContext).linkClient());

            wvContent.webLoadHtml(html);


            updateCollect();
            tvClick.text(lessonModel.getHitsStr()+"人已学习");

            // This fixed text is overwritten further down by the lesson's real item count, e.g. a
            // count of 8 gives 共8节课.
            tvCount.text("共12节课");

            // rl_image is only ever made visible here, never hidden. Its click starts playback
            // only when the host activity is a WeLessonActivity and does nothing in any other
            // host.
            if (isShowImage) {
                rl_image.visible(View.VISIBLE);
                rl_image.click(view -> {
                    if (appContext.getActivity() instanceof WeLessonActivity) {
                        appContext.getActivity(WeLessonActivity.class).play();
                    }
                });
            }
            iv_image.loadImage(lessonModel.getImage());
            if(lessonModel.getAuthor()!=null){
                tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
            }

            ivCollect.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement element) {
                    // The current collected flag picks add or remove. In both branches the loading
                    // view opens before the request and the callback closes it, refreshes the star
                    // and toasts the server message. The flag flips only on success, so a failed
                    // request leaves the icon as it was.
                    if (!lessonModel.isCollected()) {
                        AppStatManager.create(appContext).recordEvent("104", "点击视频页面收藏");
                        appContext.openLoading();

                        collectionManager.addCollectionByArticle(lessonModel, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                if (apiResult.isSuccess()) {
                                    lessonModel.setCollected(true);
                                }
                                updateCollect();

                                appContext.closeLoading();

                                appContext.toast(apiResult.getMessage());
                            }
                        });

                    }
                    else {
                        AppStatManager.create(appContext).recordEvent("109", "点击视频页面移除收藏");
                        appContext.openLoading();

                        // Removal goes by lesson id, while adding passes the whole lesson model.
                        collectionManager.removeCollection(lessonModel.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                if (apiResult.isSuccess()) {
                                    lessonModel.setCollected(false);
                                }
                                updateCollect();

                                appContext.closeLoading();

                                appContext.toast(apiResult.getMessage());
                            }
                        });
                    }
                }
            });

            ivShare.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement element) {
                    AppStatManager.create(appContext).recordEvent("105", "点击视频页面分享");
                    // Share results are only reported by toast; lessonModel is not changed.
                    ShareManager.create(appContext).shareArticle(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            appContext.toast(apiResult.getMessage());
                        }
                    });
                }
            });

            tvCount.text("共"+lessonModel.getLessonItemCount()+"节课");

            // A null or empty recommendation list hides the whole section; otherwise a fresh
            // adapter and two-column grid are set on every dataInViews run.
            if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
                llRecommends.visible(View.GONE);
            }
            else {
                llRecommends.visible(View.VISIBLE);

                recomendAdapter = new RecomendAdapter(appContext);
                recomendAdapter.setShowTag(true);
                recomendAdapter.setDataSource(lessonModel.getRecommends());

                // With nested scrolling off, the grid moves with the outer scroll view instead of
                // scrolling on its own.
                rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                GridLayoutManager manager = new GridLayoutManager(getContext(),2);
                rvRecommends.toRecycleView().setLayoutManager(manager);
                rvRecommends.toRecycleView().setAdapter(recomendAdapter);
            }

            // This also undoes a banner the slide callback showed earlier while the lesson was
            // still unknown.
            if (!lessonModel.isNeedBuy()) {//能否观看
                vip_image.visible(View.GONE);
            }
        }
    }

    /**
     * Needs a non-null lessonModel; it is only called from dataInViews and the collect callbacks,
     * which run after a lesson is set.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    /**
     * Safe to call before binding: a bound rl_image is shown at once, and the flag makes the next
     * dataInViews show and wire it otherwise.
     */
    public void showImage() {
        isShowImage = true;
        if(rl_image!=null)
            rl_image.visible(View.VISIBLE);
    }

    public void setLesson(LessonModel articleCategory) {
        this.lessonModel = articleCategory;

        dataInViews();

    }
}
