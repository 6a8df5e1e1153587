/*
 * Drives the lesson playback screen. It loads one lesson by the id in the intent, then fills the
 * video player, the detail and outline tabs, and the buy, unlock, collect, share and file controls
 * from the result. loadData is the hub: its callback stores lessonModel, which most other methods
 * read, so they must run only after a successful load. The two-argument play decides whether an ad
 * comes first. The three-argument play checks bounds and lock state, switches the video, updates
 * currentSession and currentItem, and saves the play history. Positions passed to play are
 * 1-based, while the stored indices are 0-based.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.mimevan.excel.R;
import com.mimevan.excel.common.utils.FileSizeFormatter;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.impl.AdManager;
import com.mimevan.excel.service.manager.impl.CollectionManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.MainApplication;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.LessonDetailFragment;
import com.mimevan.excel.main.fragment.LessonOutlineFragment;
import com.mimevan.excel.main.widget.MQVideoPlayer;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonModel;
import com.mimevan.excel.model.response.LessonSessionModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class LessonPlayerActivity extends BaseMainActivity {

    /**
     * Taken from the service locator in onInit; the collect button uses it to add or remove this
     * lesson.
     */
    CollectionManager collectionManager;

    /**
     * The generated binder fills the view fields below before onInit, and its unBind sets them
     * back to null.
     */
    @MQBindElement(R.id.rl_gd_container_box)
    ProElement rlGDContainerBox;

    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.ll_download_file)
    ProElement llDownloadFile;

    @MQBindElement(R.id.player_main)
    ProElement playerMain;

    @MQBindElement(R.id.rl_lesson_footer)
    ProElement rlLessonFooter;

    @MQBindElement(R.id.scrollableLayout)
    ProElement scrollableLayout;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    @MQBindElement(R.id.btn_unlock)
    ProElement btn_unlock;

    @MQBindElement(R.id.btn_hasunlock)
    ProElement btn_hasunlock;

    @MQBindElement(R.id.btn_download)
    ProElement btn_download;

    @MQBindElement(R.id.ll_service)
    ProElement ll_service;

    @MQBindElement(R.id.ll_collect)
    ProElement ll_collect;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement iv_lesson_detail_collect;

    @MQBindElement(R.id.ll_share)
    ProElement ll_share;

    @MQBindElement(R.id.iv_download_lesson_file)
    ProElement iv_download_lesson_file;

    @MQBindElement(R.id.iv_share_free)
    ProElement iv_share_free;

    /**
     * Set in onInit from the player_main view; its state and switch callbacks drive next and
     * previous playback.
     */
    MQVideoPlayer videoPlayer;
    /**
     * Both fragments are assigned only when the tab bar reports its items; until then they are
     * null, and initFragments and updateOutline return early.
     */
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;

    /**
     * 0-based index of the selected session; play stores session - 1 here, so play(1, 1) leaves 0.
     */
    int currentSession = 0;
    public int getCurrentSession() {
        return currentSession;
    }

    /**
     * 0-based index of the item within currentSession, kept in step with it by play and
     * initVideoPlayer.
     */
    int currentItem = 0;
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Returns null before a lesson is loaded or when it has no sessions; any exception during the
     * lookup, such as an index out of range, is swallowed and also gives null.
     */
    public String getCurrentSessionId() {
        try {
            if(lessonModel == null || lessonModel.getSessions() == null || lessonModel.getSessions().size() <=0) {
                return null;
            }

            return lessonModel.getSessions().get(currentSession).getId();
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Follows the same null rules as getCurrentSessionId, and also returns null when the current
     * session has no items.
     */
    public String getCurrentItemId() {
        try {
            if(lessonModel == null || lessonModel.getSessions() == null || lessonModel.getSessions().size() <=0) {
                return null;
            }

            if(lessonModel.getSessions().get(currentSession).getItems() ==null
                || lessonModel.getSessions().get(currentSession).getItems().size() <= 0) {
                return null;
            }

            return lessonModel.getSessions().get(currentSession).getItems().get(currentItem).getId();
        } catch (Exception e) {

        }

        return null;
    }

    int prePosition = 0;

    /**
     * True only when the player's state field equals the constant 3.
     */
    public boolean isPlaying() {
        return videoPlayer.state == 3;
    }

    /**
     * isInit becomes true on the first loadData, so only that first load asks the service to
     * refresh the learn record.
     */
    boolean isInit = false;
    /**
     * When true, the next onResume reloads the lesson with a loading indicator and then clears the
     * flag.
     */
    boolean isResumeReload = false;

    /**
     * Runs before the first onResume, so the managers and videoPlayer set here exist by the time
     * loadData runs from onResume.
     */
    @Override
    protected void onInit() {

        collectionManager = AppServices.get($).collection();

        ImmersionBar.with(this)
                .barColor(R.color.colorBlackCun)
                .statusBarDarkFont(false)
                .init();

        // Pads the scrolling layout by the status bar height so its content starts below the
        // status bar.
        scrollableLayout.toView()
            .setPadding(0, $.statusHeight(), 0, 0);

        videoPlayer = playerMain.toView(MQVideoPlayer.class);

        // Paired with recordLeave in onDestroy under the same code and label.
        AppServices.get($).recordManager()
                .recordEnter("100", "进入视频页面");


        gdManager = AppServices.get($).adManager();
        // Makes the first onResume perform the initial loadData.
        isResumeReload = true;

        ll_service.click(element -> {
            AppServices.get($).qqService().openService();
        });

        AppConfigModel appConfig = AppServices.get($).cache().getAppConfig();

        // Share shows only when an app config is cached and it is not in review mode; a missing
        // config hides it.
        ll_share.visible((appConfig != null && !appConfig.isReview()) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    String getId() {
        // Reads the lesson id that open put into the intent; this is null if the screen was
        // started without it.
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    @Override
    public void onBackPressed() {

        // Lets the player handle the back press first; the activity closes only when Jzvd reports
        // that it did not consume the press.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses and resumes together with the activity lifecycle.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();

        // The reload runs once per request because the flag is cleared right after, so later
        // resumes do not fetch again unless setResumeReload(true) is called.
        if(isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all Jzvd players when the screen is destroyed.
        Jzvd.resetAllVideos();

        AppServices.get($).recordManager()
                .recordLeave("100", "进入视频页面");
    }

    /**
     * Its readiness decides, in the load callback, whether openAd runs or the ad container is just
     * hidden.
     */
    AdManager gdManager;

    /**
     * The last successfully loaded lesson, replaced on each successful load; click handlers read
     * this field when clicked, so they act on the latest copy.
     */
    LessonModel lessonModel;

    /**
     * Fetches the lesson and rebuilds the screen from it. isLoading controls the loading
     * indicator: onResume passes true, and a successful unlock passes false to refresh without it.
     * Each call registers the tab listener and the click handlers again.
     */
    void loadData(boolean isLoading) {

        tabBarMain.toView(MQTabBarLayout.class)
            .setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
                @Override
                public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem mqTabBarItem) {
                    // Returning true accepts every tab selection.
                    return true;
                }

                @Override
                public void onSelectedItem(int prePosition, MQTabBarLayout.MQTabBarItem mqTabBarItem) {
                    // Points the header pager at the selected fragment so header scrolling follows
                    // that tab's content; the cast requires the fragment to implement
                    // ScrollableContainer.
                    scrollableLayout.toView(HeaderViewPager.class)
                        .setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mqTabBarItem.getFragment());
                }

                @Override
                public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                    // Item 0 is cast as the detail tab and item 1 as the outline tab, so the tab
                    // order must match these casts.
                    lessonDetailFragment = (LessonDetailFragment) items.get(0).getFragment();
                    lessonOutlineFragment = (LessonOutlineFragment) items.get(1).getFragment();


                    scrollableLayout.toView(HeaderViewPager.class)
                        .setCurrentScrollableContainer(lessonDetailFragment);

                    // Tabs and lesson data arrive independently. initFragments proceeds only once
                    // both fragments and lessonModel exist, so whichever of onSetItems and the
                    // load callback comes last fills the tabs.
                    initFragments();
                }

                @Override
                public void onSetItemsFinish(CommonTabLayout commonTabLayout) {

                }
            });

        if(isLoading) {
            $.openLoading();
        }

        // True only on the first call for this activity instance.
        boolean isRefreshLearnRecord = false;
        if(!isInit) {
            isRefreshLearnRecord = true;
            isInit = true;
        }

        AppServices.get($).lesson().loadLesson(getId(), isRefreshLearnRecord, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // The indicator is closed before branching so it also closes on failure.
                if(isLoading) {
                    $.closeLoading();
                }

                if(apiResult.isSuccess()) {
                    lessonModel = apiResult.getData(LessonModel.class);

                    ll_share.click(element -> {
                        // A lesson that is share-free and still needs buying opens the
                        // share-to-unlock screen after a login check; any other lesson is shared
                        // normally with an empty result callback.
                        if(lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if(AppServices.get($).user().checkLogin()) {
                                LessonShareFreeActivity.open($, lessonModel.getIdInt());
                            }
                        } else {
                            AppServices.get($).share().shareLesson(lessonModel, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult apiResult) {
                                }
                            });
                        }
                    });

                    ll_collect.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement e) {

                            // Toggles on the cached isCollected flag. The flag changes only when
                            // the server call succeeds, but updateCollect redraws the star in
                            // either case.
                            if(!lessonModel.isCollected()) {
                                AppServices.get($).recordManager()
                                        .recordClick("104", "点击视频页面收藏");

                                $.openLoading();
                                collectionManager.addCollection(lessonModel, new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult apiResult) {
                                        if(apiResult.isSuccess()) {
                                            lessonModel.setCollected(true);
                                        }

                                        updateCollect();

                                        $.closeLoading();
                                        $.toast(apiResult.getMessage());
                                    }
                                });
                            } else {

                                AppServices.get($).recordManager()
                                        .recordClick("109", "点击视频页面移除收藏");

                                $.openLoading();
                                collectionManager.removeCollection(lessonModel.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult apiResult) {
                                        if(apiResult.isSuccess()) {
                                            lessonModel.setCollected(false);
                                        }

                                        updateCollect();

                                        $.closeLoading();
                                        $.toast(apiResult.getMessage());
                                    }
                                });
                            }


                        }
                    });

                    // Draws the star for the freshly loaded collected state.
                    updateCollect();

                    //初始化
                    if(apiResult.isLessonReady()) {
                        // Only a ready lesson gets a player, ad handling and fragment setup;
                        // otherwise only the outline tab is refreshed.
                        initVideoPlayer();


                        // If the ad is not ready, openAd hides the container and shows an ad only
                        // for paid or review cases. If it is ready, a free lesson outside review
                        // mode just hides the container.
                        if(!gdManager.isAdReady()) {
                            openAd();
                        } else {
                            if(!lessonModel.isNeedBuy()) {
                                AppConfigModel appConfig = AppServices.get($).cache().getAppConfig();
                                if(appConfig == null || !appConfig.isReview()) {
                                    rlGDContainerBox.visible(View.GONE);
                                }
                            }
                        }

                        initFragments();
                    } else {
                        updateOutline();
                    }

                    // Runs for both ready and not-ready lessons, so the buy and download controls
                    // always match the latest load.
                    updateNeedBuy();

                } else {
                    // A failed load shows the server message and closes the screen.
                    $.toast(apiResult.getMessage());
                    finish();
                }
            }
        });

    }

    /**
     * Hands the lesson to both tabs and resumes from the saved history. History positions are
     * 1-based, so a session or item of 0 means there is nothing to resume. The saved time is cast
     * to int and multiplied by 1000 before seeking; for example, 42 becomes 42000.
     */
    void initFragments() {

        if(lessonDetailFragment == null || lessonOutlineFragment == null) {
            return;
        }

        if(lessonModel == null) {
            return;
        }

        lessonDetailFragment.setLesson(lessonModel);
        lessonOutlineFragment.setLesson(lessonModel);
        LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
        if(playHistoryModel !=null && playHistoryModel.getSession() > 0 && playHistoryModel.getItem() > 0) {
            // Calls the three-argument play directly, so resuming skips the ad decision in
            // play(int, int).
            play(playHistoryModel.getSession(), playHistoryModel.getItem(), (int) playHistoryModel.getCurrTime() * 1000);
        }

    }

    /**
     * Sets up the player with the cover image and the first item of the first session without
     * calling startVideo, and installs the state and switch listeners. It runs only after a
     * successful load, so lessonModel is set.
     */
    void initVideoPlayer() {

        // The load callback can arrive after finish, so setup is skipped while the activity is
        // closing.
        if(isFinishing()) {
            return;
        }

        MQElement thumbImage = $.element(videoPlayer.thumbImageView);
        thumbImage.adjustViewBounds(true);
        thumbImage.scaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.loadImageFadeIn(lessonModel.getImage());

        if(lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0
            && lessonModel.getSessions().get(0).getItems() != null
            && lessonModel.getSessions().get(0).getItems().size() > 0) {

            String url = lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl();

            // 边播边缓存
            if (AppServices.get($).setting().isVideoCache()) {
                // With video caching on, the URL is replaced by the local proxy's URL so that
                // playback goes through the cache.
                url = MainApplication.getProxy($.getContext()).getProxyUrl(url);
            }

            videoPlayer.setUp(url, lessonModel.getTitle(), 0);
            // Resetting the indices keeps updateSwitchPlayer's previous and next state in line
            // with the item just set up.
            currentSession = 0;
            currentItem = 0;
            updateSwitchPlayer();
        }

        videoPlayer.setOnStatePlayingListener(new MQVideoPlayer.OnStatePlayingListener() {
            @Override
            public void onStatePlaying() {
                // If playback starts while the detail tab at position 0 is shown, the tab bar
                // switches to the outline tab.
                if(tabBarMain.toTabBarLayout().getCurrentPosition() == 0) {
                    tabBarMain.toTabBarLayout().setCurrentItem(1);
                }

                AppServices.get($).recordManager()
                        .recordClick("1011", "课程页面播放课程");
            }
        });

        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                // After a session's last item, playback wraps to the first item of the next
                // session. For example, currentSession 0 and currentItem 2 in a session of 3 items
                // give session 1, item 0, so play(2, 1).
                int session = currentSession;
                int item;
                if(currentItem + 1 >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    item = 0;
                    session = currentSession + 1;
                } else {
                    item = currentItem + 1;
                }

                // play() takes 1-based positions
                play(session + 1, item + 1);
            }

            @Override
            public void onPlayPrevious() {
                // Steps back within the session, or to the last item of the previous one. For
                // example, currentSession 1 and currentItem 0, with 4 items in session 0, give
                // play(1, 4); at session 0, item 0 it does nothing.
                int session = currentSession;
                int item;
                if(currentItem <= 0) {
                    if(session <= 0) {
                        return;
                    }
                    session--;
                    item = lessonModel.getSessions().get(session).getItems().size() - 1;
                } else {
                    item = currentItem - 1;
                }

                // play() takes 1-based positions
                play(session + 1, item + 1);
            }
        });
    }

    /**
     * Used when the lesson is not ready: only the outline is refreshed, with no player setup or
     * history resume.
     */
    void updateOutline() {

        if(lessonOutlineFragment == null || lessonModel == null) {
            return;
        }

        lessonOutlineFragment.setLesson(lessonModel);

    }

    /**
     * The ad container is always hidden first. An ad is shown only for lessons that still need
     * buying, or when the cached config is in review mode.
     */
    public void openAd() {
        rlGDContainerBox.visible(View.GONE);

        AppConfigModel appConfig = AppServices.get($).cache().getAppConfig();
        if(lessonModel.isNeedBuy() || (appConfig !=null && appConfig.isReview()) ) {
            gdManager.showAd();
        }
    }

    void updateCollect() {

        // Needs lessonModel to be set; picks the filled or empty star from the collected flag.
        iv_lesson_detail_collect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    /**
     * Requests the ad, then starts the item from position 0.
     */
    void showAdAfterPlay(int session, int item) {
        openAd();
        play(session, item, 0);
    }

    /**
     * Decides whether an ad comes before playback, then plays from 0. For a paid lesson with ads
     * enabled, VIP users skip the ad and everyone else gets it. In review mode with ads enabled,
     * the ad is shown. In every other case the video plays directly.
     */
    public void play(int session, int item) {

        AppConfigModel appConfig = AppServices.get($).cache().getAppConfig();

        if(lessonModel.isNeedBuy()
            && (appConfig != null && appConfig.isShowAd())) {
            //vip不显示广告
            UserModel userModel = AppServices.get($).user().getUserModel();
            // VIP users skip the ad and play at once.
            if(userModel !=null && userModel.isVip()) {
                play(session, item, 0);
                return;
            }

        } else if(appConfig != null && appConfig.isReview() && appConfig.isShowAd()) {
            //显示广告

        } else {
            //播放视频
            play(session, item, 0);
            return;
        }

        // Reached only in the two ad cases above.
        showAdAfterPlay(session, item);
    }

    /**
     * Plays the given 1-based session and item from currentPointTime. The order matters: playing
     * flags on all items are cleared first, then bounds and the lock are checked, and only then
     * are the indices, flag, video and history updated.
     */
    public void play(int session, int item, int currentPointTime) {

        if(isFinishing()) {
            return;
        }

        // The playing marks are cleared before the checks, so a call that is rejected below still
        // leaves no item marked as playing.
        if (lessonModel.getSessions() != null) {
            for (LessonSessionModel lessonSessionModel: lessonModel.getSessions()) {
                if (lessonSessionModel.getItems() == null) {
                    continue;
                }
                for (LessonItemModel itemModel: lessonSessionModel.getItems()) {
                    itemModel.setPlaying(false);
                }
            }
        }

        // Rejects positions past the end; with 3 sessions, session 4 returns here. Both arguments
        // must be at least 1 for the get(session - 1) and get(item - 1) calls.
        if(lessonModel.getSessions() == null || lessonModel.getSessions().size() < session) {
            return;
        }

        if(lessonModel.getSessions().get(session - 1).getItems() == null
            || lessonModel.getSessions().get(session - 1).getItems().size() < item) {
            return;
        }

        LessonItemModel itemModel = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);
        // A locked item is not played. The user is asked to unlock, and confirming triggers the
        // unlock button's click handler set in updateNeedBuy.
        if(itemModel.isNeedLocked()) {
            $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    btn_unlock.click();
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });

            return;
        }

        // Stores the 1-based arguments as 0-based indices; for example, play(2, 1) sets
        // currentSession 1 and currentItem 0.
        currentSession = session - 1;
        currentItem = item - 1;
        updateSwitchPlayer();

        itemModel.setPlaying(true);

        if (lessonOutlineFragment != null) {
            RecyclerView.Adapter sessionAdapter = lessonOutlineFragment.getSessionAdapter();
            if (sessionAdapter != null) {
                // Redraws the outline so the new playing mark shows.
                sessionAdapter.notifyDataSetChanged();
            }
        }

        String url = itemModel.getVideoUrl();

        // 边播边缓存
        boolean isCache = AppServices.get($).setting().isVideoCache();

        if (isCache) {
            url = MainApplication.getProxy($.getContext()).getProxyUrl(url);
        }

        videoPlayer.setUp(url, itemModel.getName(), 0);
        // The seek position is set before startVideo so playback starts at the given point instead
        // of 0.
        videoPlayer.seekToInAdvance = currentPointTime;
        videoPlayer.startVideo();

        // Records the lesson id in the learn history on every successful switch.
        AppServices.get($).learnRecord().saveHistory(getId());

        //记录最后播放时间
        LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
        // The history stores the 1-based positions, which initFragments reads back to resume.
        if(playHistoryModel != null) {

            playHistoryModel.saveSession(session);
            playHistoryModel.saveItem(item);
            playHistoryModel.saveImage(lessonModel.getImage());
            playHistoryModel.saveTitle(lessonModel.getTitle());
            playHistoryModel.saveItemTitle(itemModel.getName());
            playHistoryModel.savePlayTime($.util().date().time());
        }

        // Scrolls the header pager back to the top so the player is in view.
        scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);

    }

    /**
     * Enables previous everywhere except the first item of the first session, and next everywhere
     * except the last item of the last session. For example, with 2 sessions of 3 items each,
     * (0,0) has no previous and (1,2) has no next.
     */
    void updateSwitchPlayer() {

        $.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");

        if(lessonModel == null) {
            return;
        }

        if(currentSession ==0 && currentItem == 0) {
            videoPlayer.setHasPrevious(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
        }else {
            videoPlayer.setHasPrevious(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
        }

        if(currentSession == lessonModel.getSessions().size() - 1 && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
            videoPlayer.setHasNext(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
        }else {
            videoPlayer.setHasNext(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
        }

    }

    /**
     * Handler shared by the two download controls. It copies the lesson's file URL to the
     * clipboard, offers to send it through the share helper, and shows a toast if sending fails.
     */
    MQElement.MQOnClickListener getLessonFileClick() {
        return new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                String url = lessonModel.getExtend().getFile();
                $.clipboardText(url);

                $.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if(!FileSizeFormatter.shareToQq($.getContext(), url)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }

                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        };
    }

    /**
     * Shows the file row only when the lesson has a non-blank file URL, and gives it a click that
     * copies the URL and offers to send it.
     */
    void showDownloadFile() {
        String file = lessonModel.getExtend().getFile();

        if($.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
            return;
        }

        llDownloadFile.visible(View.VISIBLE);
        llDownloadFile.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    $.clipboardText(file);
                    $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            if(!FileSizeFormatter.shareToQq($.getContext(), file)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }

                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
    }

    /**
     * Lets other code request a reload on the next onResume.
     */
    public void setResumeReload(boolean resumeReload) {
        this.isResumeReload = resumeReload;
    }

    /**
     * Sets the paid and unlocked controls from needBuy. A paid lesson shows the unlock button with
     * its coin price and, when share-free, a badge that hides itself when tapped. An unlocked
     * lesson shows the unlocked button, which is replaced by the download button when a file URL
     * exists.
     */
    void updateNeedBuy() {

        if(lessonModel ==null) {
            return;
        }

        // Hidden first so it shows only for paid, share-free lessons.
        iv_share_free.visible(View.GONE);

        if(lessonModel.isNeedBuy()) {

            if(lessonModel.isShareFree()) {
                iv_share_free.visible(View.VISIBLE);
                iv_share_free.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement view) {
                        iv_share_free.visible(View.GONE);
                    }
                });
            }

            btn_unlock.text(lessonModel.getConsumeCoin() + " 学习币解锁课程");

            llVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    AppServices.get($).recordManager()
                            .recordClick("102", "点击视频页面VIP充值");
                    VipActivity.open($);
                }
            });

            btn_unlock.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                    AppServices.get($).recordManager()
                        .recordClick("103", "点击视频页面解锁");

                    // Checks needBuy again at click time, because a reload may have replaced
                    // lessonModel after the handler was set.
                    if (lessonModel.isNeedBuy()) {
                        $.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                // The purchase goes ahead only for a logged-in user, and the
                                // loading indicator is closed after every result branch.
                                if (AppServices.get($).user().checkLogin()) {
                                    //调用买课接口
                                    $.openLoading();

                                    AppServices.get($).pay().unlockWithCoin(lessonModel.getId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult apiResult) {
                                            if (apiResult.isSuccess()) {

                                                AppServices.get($).recordManager()
                                                        .recordClick("108", "成功消耗资源币解锁课程");

                                                // Reloads without the indicator so the unlocked
                                                // lesson refreshes the player and controls.
                                                loadData(false);

                                                $.toast(apiResult.getMessage());
                                            } else if (apiResult.isNotEnoughCoin()) {
                                                // When coins run short, the dialog offers the VIP
                                                // screen, coin recharge, or dismissal;
                                                // setCancelable(false) means back or outside taps
                                                // cannot close it.
                                                AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                                builder.setCancelable(false);
                                                builder.setTitle("友情提示：").setMessage(apiResult.getMessage());
                                                builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VipActivity.open($);
                                                    }
                                                });
                                                builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                                                builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        CoinRechargeActivity.open(LessonPlayerActivity.this);
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                $.toast(apiResult.getMessage());
                                            }

                                            $.closeLoading();
                                        }
                                    });
                                }
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }
                }
            });

            // For paid lessons the file row is handled here; unlocked lessons use btn_download
            // instead.
            showDownloadFile();

            btn_unlock.visible(View.VISIBLE);
            btn_hasunlock.visible(View.GONE);
            btn_download.visible(View.GONE);
            iv_download_lesson_file.visible(View.GONE);

            // The file icon appears only when the lesson has a non-blank file URL.
            if($.util().str().isNotBlank(lessonModel.getExtend().getFile())) {
                iv_download_lesson_file.visible(View.VISIBLE);
                iv_download_lesson_file.click(getLessonFileClick());
            }

        }else {
            btn_hasunlock.visible(View.VISIBLE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.GONE);
            iv_download_lesson_file.visible(View.GONE);

            // When a file exists, the download button replaces the unlocked button.
            if($.util().str().isNotBlank(lessonModel.getExtend().getFile())) {
                btn_hasunlock.visible(View.GONE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.VISIBLE);
                btn_download.click(getLessonFileClick());
            }
        }
    }

    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";
    /**
     * Starts this screen for one lesson id, which getId reads back.
     */
    public static void open(BaseActivity $, String lessonId) {
        Intent intent = new Intent($, LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        $.startActivityAnimate(intent);
    }

}
