/*
 * Shows one lesson's videos along with its purchase, collect, share and download controls. open
 * starts the screen with the lesson ID as an intent extra. onInit prepares the views, and onResume
 * calls loadData, which fetches the lesson through LessonDetailManager and wires click handlers
 * onto the result. A persisted result runs initVideoPlayer and initFragments, which hand the
 * lesson to the detail and outline tabs and resume the saved session, item and position. The play
 * methods turn 1-based positions into the 0-based currentSession and currentItem fields that
 * previous/next navigation, updateSwitchPlayer and the ID getters read.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.mimevan.excel.R;
import com.mimevan.excel.app.App;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.LessonDetailFragment;
import com.mimevan.excel.app.fragment.main.LessonOutlineFragment;
import com.mimevan.excel.app.view.main.MVideoPlayer;
import com.mimevan.excel.model.prop.UserModel;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.LessonModel;

import java.util.List;

import model.AccountInfo;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonSessionModel;

import max.main.ViewElement;
import max.main.android.widget.tab.MTabBarLayout;

import app.account.LessonDetailManager;
import app.account.AuthManager;
import app.account.WalletApi;
import app.account.CollectionManager;
import app.account.CustomerServiceManager;
import app.account.ShareManager;
import app.account.VideoViewRecorder;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.android.dialog.DialogHelper;
import callback.ResultCallback;

import util.ShareUtils;

public class LessonPlayerActivity extends AppBaseActivity {

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Typed widget behind playerMain, assigned in onInit; every playback call goes through it, so
     * it must be set before loadData's callback runs.
     */
    MVideoPlayer videoPlayer;

    @Override
    protected void onInit() {
        // Created first because the collect handler installed in loadData calls it.
        collectionManager = CollectionManager.create(appContext);
        // Status-bar-height top padding keeps the scrolling header from drawing under the status
        // bar.
        scrollableLayout.toView().setPadding(0, appContext.statusHeight(), 0, 0);

        videoPlayer = playerMain.toView(MVideoPlayer.class);

        AppStatManager.create(appContext).recordEventDetail("100", "进入视频页面");

        isResumeReload = true; // 进入页面默认认为需要刷新

        ll_service.click(v -> CustomerServiceManager.create(appContext).openCustomerService());

        // Share stays visible only when a config exists and is not limited; a null config hides it
        // too.
        AccountInfo accountInfo = AppManager.create(appContext).getConfig();
        if (accountInfo != null && !accountInfo.isLimited()) {
            ll_share.visible(View.VISIBLE);
        } else {
            ll_share.visible(View.GONE);

        }


    }

    /**
     * Becomes true on the first loadData, so only that call passes true for a network load; later
     * reloads pass false.
     */
    boolean isInit = false;
    CollectionManager collectionManager;

    /**
     * Reads lessonModel without a check, so it may run only after a successful load.
     */
    void updateCollect() {
        if (lessonModel.isCollected()) {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect_full);
        } else {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect);
        }
    }

    /**
     * Setting true makes the next onResume reload the lesson with the loading indicator, after
     * which the flag clears itself.
     */
    public void setResumeReload(boolean resumeReload) {
        isResumeReload = resumeReload;
    }

    boolean isResumeReload = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the player that goOnPlayOnPause paused in onPause.
        Jzvd.goOnPlayOnResume();

        // Because onInit sets the flag, the first resume always loads; clearing it afterwards
        // stops later resumes from refetching unless setResumeReload(true) is called.
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Entry point taking a 1-based session and item. It decides whether an ad step comes first,
     * then plays from the start. When the lesson needs buying and ads are enabled, VIP users
     * play at once and others go through showAdAfterPlay. Otherwise a limited config with ads
     * enabled also goes through it.
     */
    public void play(int session, int item) {

        AccountInfo accountInfo = AppManager.create(appContext).getConfig();

        if (lessonModel.isNeedBuy() && accountInfo != null && accountInfo.isAdEnabled()) { // 需要购买

            UserModel user = AuthManager.create(appContext).getUser();
            if (user != null && user.isVip()) {
                play(session, item, 0);
                return;
            } else {
                showAdAfterPlay(session, item);
                return;
            }
        } else {
            if (accountInfo != null && accountInfo.isLimited() && accountInfo.isAdEnabled()) {
                showAdAfterPlay(session, item);
                return;
            }
        }

        // Reached when there is no config or ads are off, or when the lesson needs no purchase and
        // the config is not limited.
        play(session, item, 0);
    }


    /**
     * Plays the 1-based item of the 1-based session, seeking to startTime once playback starts. It
     * clears every item's playing flag before validating, so an out-of-range call still leaves no
     * item marked as playing.
     */
    public void play(int session, int item, int startTime) {
        if (isFinishing()) return;
        if (lessonModel.getSessions() != null) {
            for (LessonSessionModel lessonSessionItem1 : lessonModel.getSessions()) {
                if (lessonSessionItem1.getItems() == null) {
                    continue;
                }
                for (LessonItemModel lessonItem : lessonSessionItem1.getItems()) {
                    lessonItem.setPlaying(false);
                }
            }
        }

        // For example, with 3 sessions, session 4 returns here and session 3 reads index 2. The
        // same size check stops next-navigation past the last session.
        if (lessonModel.getSessions() == null || lessonModel.getSessions().size() < session) return;
        if (lessonModel.getSessions().get(session - 1).getItems() == null || lessonModel.getSessions().get(session - 1).getItems().size() < item) return;

        LessonItemModel lessonItem = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);

        // Returning before currentSession and currentItem change keeps navigation on the item that
        // was playing before.
        if (lessonItem.isNeedLocked()) {
            appContext.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    // The confirm path reuses btn_unlock's click behaviour, which updateNeedBuy
                    // wires to the coin purchase flow.
                    btn_unlock.click();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });
            return;
        }

        // Stored 0-based; updateSwitchPlayer reads them on the next line to set previous and next
        // availability.
        currentSession = session - 1;
        currentItem = item - 1;

        updateSwitchPlayer();

        lessonItem.setPlaying(true);

        // Re-renders the outline list so the playing flags just changed are shown.
        if (lessonOutlineFragment != null) {
            RecyclerView.Adapter sessionAdapter = lessonOutlineFragment.getSessionAdapter();
            if (sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
            }
        }

        String url = lessonItem.getVideoUrl();

        // With caching on, the URL is replaced by the one the app component's getProxyUrl returns.
        if (AppPrefs.create(appContext).isCacheEnabled()){
            url = App.getComponent(appContext.getContext()).getProxyUrl(url);
        }

        videoPlayer.setUp(url, lessonItem.getName(), 0);
        // Set after setUp so the seek belongs to this video; 0 starts from the beginning.
        videoPlayer.seekToInAdvance = startTime;

        videoPlayer.startVideo();

        // Records a view of the lesson ID, not of the individual item.
        VideoViewRecorder.create(appContext).record(getId());

        // History keeps the 1-based session and item exactly as passed in, which initFragments
        // later feeds straight back into play.
        LessonPlayHistoryModel model = lessonModel.getPlayHistoryModel();
        if (model != null) {
            model.saveSession(session);
            model.saveItem(item);
            model.saveImage(lessonModel.getImage());
            model.saveTitle(lessonModel.getTitle());
            model.saveItemTitle(lessonItem.getName());
            model.savePlayTime(appContext.util().time().now());
        }

        // Scrolls the header back to the top so the player is in view.
        scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);


    }

    public boolean isPlaying() {
        return videoPlayer.state == 5;
    }

    /**
     * Null if the activity was started without the extra; open always supplies it.
     */
    String getId() {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    /**
     * Re-installs the tab listener, then fetches the lesson; isLoading decides whether a loading
     * indicator wraps the request.
     */
    void loadData(boolean isLoading) {
        // onSetItems takes the fragments by tab position (0 detail, 1 outline), so the tab bar
        // must list them in that order. It calls initFragments, which waits until lessonModel also
        // exists, so tabs and data can arrive in either order.
        tabBarMain.toView(MTabBarLayout.class).setTabBarLayoutListener(new MTabBarLayout.TabBarLayoutListener() {

            @Override
            public boolean onSelectItem(int index, MTabBarLayout.TabItem item) {
                // Returning true lets every tab be selected.
                return true;
            }

            @Override
            public void onSelectedItem(int index, MTabBarLayout.TabItem item) {
                // Points the scroll header at the selected tab's fragment; the cast requires each
                // tab fragment to implement ScrollableContainer.
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) item.getFragment());
            }

            @Override
            public void onSetItems(List<MTabBarLayout.TabItem> items) {
                lessonDetailFragment = (LessonDetailFragment) items.get(0).getFragment();
                lessonOutlineFragment = (LessonOutlineFragment) items.get(1).getFragment();
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(lessonDetailFragment);
                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabBarLayout) {

            }
        });

        if (isLoading) {
            appContext.openLoading();
        }

        boolean isLoadFromNetWork = false;

        if (!isInit) {
            isInit = true;
            isLoadFromNetWork = true;
        }


        LessonDetailManager.create(appContext).loadLessonDetail(getId(), isLoadFromNetWork, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Closes the indicator only when this call opened it.
                if (isLoading) {
                    appContext.closeLoading();
                }

                if (result.isSuccess()) {
                    // Replaces the field; the handlers below read lessonModel at click time, so
                    // they see whichever lesson was loaded last.
                    lessonModel = result.getDataAs(LessonModel.class);

                    ll_share.click(v -> {
                        // A paid lesson that can be unlocked by sharing opens the share-to-unlock
                        // screen after login; any other lesson uses the normal share with an empty
                        // callback.
                        if (lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if (AuthManager.create(appContext).requireLogin()) {
                                LessonShareFreeActivity.open(lessonModel.getIdInt());
                            }
                        } else {
                            ShareManager.create(appContext).shareArticle(lessonModel, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                }
                            });
                        }

                    });

                    ll_collect.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement v) {
                            // Toggles the collect state. The local flag flips only on success, but
                            // updateCollect runs either way so the icon always matches the flag.
                            if (!lessonModel.isCollected()) {
                                AppStatManager.create(appContext).recordEvent("104", "点击视频页面收藏");
                                appContext.openLoading();
                                collectionManager.addCollectionByArticle(lessonModel, new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            lessonModel.setCollected(true);
                                        }

                                        updateCollect();

                                        appContext.closeLoading();
                                        appContext.toast(result.getMessage());
                                    }
                                });
                            } else {
                                AppStatManager.create(appContext).recordEvent("109", "点击视频页面移除收藏");
                                appContext.openLoading();
                                collectionManager.removeCollection(lessonModel.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            lessonModel.setCollected(false);
                                        }

                                        updateCollect();

                                        appContext.closeLoading();
                                        appContext.toast(result.getMessage());

                                    }
                                });
                            }
                        }
                    });

                    updateCollect();

                } else {
                    // A failed load shows the message and closes the screen; the return skips the
                    // player setup below.
                    appContext.toast(result.getMessage());
                    finish();
                    return;
                }

                // A persisted result runs the full setup of poster, first video, fragments and
                // resume. Any other result only refreshes the buy controls and the outline.
                if (result.isPersist()) {
                    initVideoPlayer();
                    if (!lessonModel.isNeedBuy()) {
                        AccountInfo accountInfo = AppManager.create(appContext).getConfig();
                        if (accountInfo != null) {
                            accountInfo.isLimited();
                        }
                    }
                    updateNeedBuy();
                    initFragments();
                } else {
                    updateNeedBuy();
                    updateOutline();
                }


            }
        });
    }

    /**
     * Assigned by LessonPlayerActivity$MBinder from the layout's views.
     */
    Element btn_unlock, btn_hasunlock, btn_download, ll_service, iv_lesson_detail_collect, ll_collect, ll_share, iv_download_lesson_file, iv_share_free;
    Element playerMain;

    /**
     * Null until the first successful load. initFragments, updateOutline and updateNeedBuy check
     * for that, while play and updateCollect do not and must run only after a load.
     */
    LessonModel lessonModel;
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;
    Element scrollableLayout, tabBarMain, rlLessonFooter, llDownloadFile, llVip;

    /**
     * Called from onSetItems and from the persisted load result; it proceeds only once both
     * fragments and the lesson exist, so whichever arrives second triggers it.
     */
    void initFragments() {
        if (lessonDetailFragment == null) return;
        if (lessonOutlineFragment == null) return;
        if (lessonModel == null) return;

        lessonDetailFragment.setLesson(lessonModel);
        lessonOutlineFragment.setLesson(lessonModel);

        LessonPlayHistoryModel model = lessonModel.getPlayHistoryModel();
        // Resumes only for positive 1-based positions. For example, session 2 and item 3 replay
        // sessions[1].items[2] from the saved time, narrowed from long to int.
        if (model != null && model.getSession() > 0 && model.getItem() > 0) {
            play(model.getSession(), model.getItem(), (int) model.getCurrTime());
        }


    }

    void updateOutline() {
        if (lessonOutlineFragment == null) return;
        if (lessonModel == null) return;
        lessonOutlineFragment.setLesson(lessonModel);
    }

    /**
     * Sets the footer for the purchase state. A paid lesson gets the priced unlock button, the VIP
     * link, the download row and a file icon when a file URL exists. A free lesson gets the
     * unlocked button, which the download button replaces when a file URL exists.
     */
    void updateNeedBuy() {
        if (lessonModel == null) return;

        // Hidden first, so it shows only for paid lessons that can be unlocked by sharing.
        iv_share_free.visible(View.GONE);

        if (lessonModel.isNeedBuy()) {
            if (lessonModel.isShareFree()) {
                iv_share_free.visible(View.VISIBLE);
                iv_share_free.click(new ViewElement.ClickListener() {
                    @Override
                    public void onClick(ViewElement v) {
                        // Tapping the badge only hides it.
                        iv_share_free.visible(View.GONE);
                    }
                });
            }


            // The price is the coin count followed by fixed text; for example, a coin count of 30
            // starts the label with 30.
            String buyText = lessonModel.getConsumeCoin() + " 学习币解锁课程";
            btn_unlock.text(buyText);

            llVip.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement v) {
                    AppStatManager.create(appContext).recordEvent("102", "点击视频页面VIP充值");
                    CoinChangeActivity.open();
                }
            });

            btn_unlock.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement v) {

                    AppStatManager.create(appContext).recordEvent("103", "点击视频页面解锁");

                    // Checked again at click time because a later load may have replaced
                    // lessonModel.
                    if (lessonModel.isNeedBuy()) {
                        appContext.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // The purchase runs only when requireLogin returns true.
                                if (AuthManager.create(appContext).requireLogin()) {
                                    appContext.openLoading();
                                    WalletApi.create(appContext).buyPost(lessonModel.getId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            if (result.isSuccess()) {

                                                AppStatManager.create(appContext).recordEvent("108", "成功消耗资源币解锁课程");

                                                // Reloads without the indicator so the footer
                                                // reflects the purchase; isInit is already true, so
                                                // the reload passes false for a network load.
                                                loadData(false);
                                                appContext.toast(result.getMessage());
                                            } else if (result.isWarning()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext.getContext());
                                                builder.setCancelable(false);
                                                builder.setTitle("友情提示：").setMessage(result.getMessage());
                                                builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        CoinChangeActivity.open();
                                                    }
                                                });
                                                builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                    }
                                                });

                                                builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        CoinRechargeActivity.open();
                                                    }
                                                });

                                                builder.show();
                                            } else {
                                                appContext.toast(result.getMessage());
                                            }
                                            // Runs after every outcome, so the indicator opened
                                            // before buyPost always closes.
                                            appContext.closeLoading();
                                        }
                                    });
                                }
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }

                }
            });
            // The file row shows only for paid lessons; the free branch never calls it.
            showDownloadFile();
            btn_unlock.visible(View.VISIBLE);
            btn_hasunlock.visible(View.GONE);
            btn_download.visible(View.GONE);
            iv_download_lesson_file.visible(View.GONE);

            // Stops when the file URL is blank, leaving the file icon hidden; getExtend() must not
            // return null here.
            if (!appContext.util().str().isNotBlank(lessonModel.getExtend().getFile())) return;

            iv_download_lesson_file.visible(View.VISIBLE);
            iv_download_lesson_file.click(getLessonFileClick());


        } else {

            btn_hasunlock.visible(View.VISIBLE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.GONE);
            iv_download_lesson_file.visible(View.GONE);

            if (!appContext.util().str().isNotBlank(lessonModel.getExtend().getFile())) return;

            // A free lesson with a file swaps the unlocked button for the download button.
            btn_hasunlock.visible(View.GONE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.VISIBLE);
            btn_download.click(getLessonFileClick());
        }


    }

    /**
     * Reads the file URL at click time, copies it to the clipboard, then offers to send it through
     * ShareUtils.shareToQQ, showing a toast when that returns false.
     */
    ViewElement.ClickListener getLessonFileClick() {
        return new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement v) {
                String url = lessonModel.getExtend().getFile();

                appContext.clipboardText(url);

                appContext.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        if (!ShareUtils.shareToQQ(appContext.getContext(), url)) {
                            appContext.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

            }
        };
    }

    /**
     * Loads the poster, prepares the first item of the first session without starting it, saves
     * progress into the play history, and wires previous and next.
     */
    void initVideoPlayer() {
        if (isFinishing()) return;
        ViewElement playerImage = appContext.element(videoPlayer.posterImageView);

        playerImage.adjustViewBounds(true);
        playerImage.scaleType(ImageView.ScaleType.CENTER_CROP);

        playerImage.loadImageFadeIn(lessonModel.getImage());
        // 播放
        if (lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0 && lessonModel.getSessions().get(0).getItems() != null && lessonModel.getSessions().get(0).getItems().size() > 0) {
            String url;
            url = lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl();

            if (AppPrefs.create(appContext).isCacheEnabled()){
                url = App.getComponent(appContext.getContext()).getProxyUrl(url);
            }

            // setUp without startVideo: the video is prepared but does not play. The title here is
            // the lesson title, while play uses the item name.
            videoPlayer.setUp(url,
                    lessonModel.getTitle(), 0);

            videoPlayer.setOnProgressListener(new MVideoPlayer.OnProgressListener() {
                @Override
                public void onProgress(int progress, long position, long duration) {
                    // Each progress position goes into the history, which initFragments passes
                    // back as startTime.
                    lessonModel.getPlayHistoryModel().saveCurrTime(position);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

            });

            // Points navigation at the first item, matching the video just prepared.
            currentSession = 0;
            currentItem = 0;
            updateSwitchPlayer();

        }

        videoPlayer.setOnSwitchPlayListener(new MVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                int session = currentSession;
                int item = currentItem;

                // At a session's last item it moves to item 0 of the next session. For example,
                // currentSession 0 with currentItem 2 of 3 items gives play(2, 1). Past the last
                // session, play's size check returns.
                if (currentItem + 1 >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    session = currentSession + 1;
                    item = 0;
                } else {
                    item = currentItem + 1;
                }

                play(session + 1, item + 1);
            }

            @Override
            public void onPlayPrevious() {
                int session = currentSession;
                int item = currentItem;

                // For example, currentSession 1 with currentItem 0, where session 0 has 4 items,
                // gives index 3 and so play(1, 4).
                if (currentItem <= 0) {
                    session = currentSession - 1;
                    // last item of the previous session
                    item = (lessonModel.getSessions().get(session).getItems().size() - 1);
                } else {
                    item = (currentItem - 1);
                }
                play(session + 1, item + 1);
            }
        });

    }

    /**
     * Returns 0-based indexes, one less than the values play takes.
     */
    public int getCurrentSession() {
        return currentSession;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Returns null when no lesson or no sessions are loaded.
     */
    public String getCurrentSessionId() {
        try {
            if (lessonModel != null && lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
                return lessonModel.getSessions().get(currentSession).getId();
            }
        } catch (Exception e) {
            // indexes may not match the loaded lesson
        }
        return null;
    }

    public String getCurrentItemId() {
        try {
            if (lessonModel != null && lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0
                    && lessonModel.getSessions().get(currentSession).getItems() != null
                    && lessonModel.getSessions().get(currentSession).getItems().size() > 0) {
                return lessonModel.getSessions().get(currentSession).getItems().get(currentItem).getId();
            }
        } catch (Exception e) {
            // indexes may not match the loaded lesson
        }
        return null;
    }

    /**
     * 0-based indexes of the item last started by play or prepared by initVideoPlayer.
     */
    int currentSession = 0;
    int currentItem = 0;

    /**
     * Disables previous at (0,0) and next at the last item of the last session. For example, with
     * 2 sessions and 5 items in the second, (1,4) has no next. Needs non-null sessions and items
     * whenever lessonModel is set.
     */
    void updateSwitchPlayer() {
        appContext.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");
        if (lessonModel == null) return;
        if (currentSession == 0 && currentItem == 0) {
            videoPlayer.setHasPrevious(false);
            appContext.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
        } else {
            videoPlayer.setHasPrevious(true);
            appContext.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
        }

        if (currentSession == lessonModel.getSessions().size() - 1 && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
            videoPlayer.setHasNext(false);
            appContext.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
        } else {
            videoPlayer.setHasNext(true);
            appContext.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
        }
    }

    /**
     * The file URL is captured once here, so the listener copies the URL of the lesson from the
     * last updateNeedBuy call, not the one loaded at click time.
     */
    void showDownloadFile() {
        String file = lessonModel.getExtend().getFile();

        if (appContext.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            llDownloadFile.visible(View.VISIBLE);
            llDownloadFile.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement v) {
                    appContext.clipboardText(file);

                    appContext.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                            if (!ShareUtils.shareToQQ(appContext.getContext(), file)) {
                                appContext.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
        }
    }

    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    /**
     * Launches from AppBaseActivity.curr_max, so a base activity must be current when this is
     * called.
     */
    public static void open(String id) {
        Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, id);
        AppBaseActivity.curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so no playback continues after the screen closes.
        Jzvd.releaseAllVideos();
        // Logs the same event ID as onInit's entry event, this time through recordEventValue.
        AppStatManager.create(appContext).recordEventValue("100", "进入视频页面");
    }

    @Override
    public void onBackPressed() {
        // When Jzvd consumes the back press, for example to leave fullscreen, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    int prePosition = 0;

    public void openAd() {
    }

    /**
     * Runs openAd synchronously, then plays the item from the start without waiting for anything
     * further.
     */
    void showAdAfterPlay(int session, int item) {
        openAd();
        play(session, item, 0);
    }


}
