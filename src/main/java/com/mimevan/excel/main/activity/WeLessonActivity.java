/*
 * Shows one lesson, chosen by the "id" extra, as a header tab bar holding a detail fragment and an
 * outline list fragment, above a footer for unlocking, file download, sharing, collecting and
 * support. onInit registers two app events, wires the fixed buttons and waits for the tab bar to
 * hand over its fragments. onResume then calls loadData, which fetches the lesson into lessonModel
 * and rebuilds the click handlers, star and footer from it. The fragments get the lesson only once
 * both a fragment and lessonModel exist, so initFragments is reached from either side. Actions
 * that need a logged-in user only set isResumeReload when logged out, so the lesson reloads on the
 * next resume.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.impl.CollectionManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.WeLessonDetailFragment;
import com.mimevan.excel.main.fragment.WeLessonListFragment;
import com.mimevan.excel.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonModel;
import com.mimevan.excel.model.response.LessonSessionModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class WeLessonActivity extends BaseMainActivity {
    /**
     * Filled and later nulled by WeLessonActivity$MQBinder, which assigns these fields directly;
     * they therefore cannot be private.
     */
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;
    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;
    @MQBindElement(R.id.iv_back)
    ProElement iv_back;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;
    @MQBindElement(R.id.ll_download_file)
    ProElement llDownloadFile;

    @MQBindElement(R.id.rl_lesson_footer)
    ProElement rlLessonFooter;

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
     * Both set in onSetItems from tab positions 0 and 1, and null until the tab bar has created
     * its items, which is why callers check them first.
     */
    WeLessonListFragment weLessonListFragment;
    WeLessonDetailFragment weLessonDetailFragment;

    /**
     * Taken from AppServices in onInit; used only by the collect toggle attached in loadData.
     */
    CollectionManager collectionManager;

    /**
     * Turned true by the first loadData call, so only that first request passes isLoadTransient as
     * true.
     */
    boolean isInit = false;
    /**
     * Set true at the end of onInit so the first onResume performs the initial load. Also set when
     * an action finds the user logged out.
     */
    boolean isResumeReload = false;

    /**
     * Builds the intent with the lesson id as the "id" extra that getId reads back, then starts it
     * through the current BaseActivity's animated start.
     */
    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), WeLessonActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Returns null when the starting intent carries no "id" extra.
     */
    String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right after starting the load, so later resumes reload only after
        // setResumeReload(true). loadData(true) opens the loading overlay itself.
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves an empty bundle instead of the real state
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Shared by the footer download button and the file icon. It copies the lesson's file link to
     * the clipboard, then offers to send it through shareToQq, showing a toast when that returns
     * false. lessonModel is read at tap time, so a reload in between is picked up.
     */
    MQElement.MQOnClickListener getLessonFileClick() {
        return new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                String file = lessonModel.getExtend().getFile();
                $.clipboardText(file);

                $.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if (!FileSizeFormatter.shareToQq($.getContext(), file)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                }, new MQAlert.MQOnClickListener() {
                    // The second button only dismisses the dialog.
                    @Override
                    public void onClick() {

                    }
                });
            }
        };
    }

    @Override
    protected void onInit() {
        // Firing this event acts like a tap on the unlock button, running whichever handler
        // updateNeedBuy last attached. The null check skips it once the views are unbound.
        $.setEvent("WeLessonActivity_Unlock", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (btn_unlock != null)
                    btn_unlock.click();
            }
        });

        // Reads a 1-based session and item from the event's Bundle, defaulting each to 1 when the
        // key is absent. For example, data holding only session=2 marks the first item of the
        // second session.
        $.setEvent("WeLessonActivity_Update_List", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (weLessonListFragment != null) {
                    Bundle data = option.getData(Bundle.class);

                    int session = data.getInt("session", 1);
                    int item = data.getInt("item", 1);

                    setItemPlaying(session, item);
                }
            }
        });

        isResumeReload = true;

        collectionManager = AppServices.from($).getCollectionManager();

        // Shifts the root layout down by the status bar height.
        rl_main.marginTop($.statusHeight());
        iv_back.click(v -> {
            finish();
        });

        ll_service.click(v -> {
            AppServices.from($).getService().openService();
        });


        AppConfigModel appConfig = AppServices.from($).getConfigManager().getAppConfig();
        // Share is visible only when an app config exists and is not in review mode; a null config
        // hides it.
        ll_share.visible(appConfig != null && !appConfig.isReview() ? View.VISIBLE : View.GONE);

        tabBarMain.toView(HeaderTabLayout.class).showShadow();

        tabBarMain.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);
        tabBarMain.toView(HeaderTabLayout.class).getTabLayout().setIndicatorColor($.colorResId(R.color.colorPunct));
        tabBarMain.toView(HeaderTabLayout.class).getTabLayout().setIndicatorMargin(0,0,0,6);

        tabBarMain.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem item) {
                // Returning true allows every tab switch.
                return true;
            }

            @Override
            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem item) {

            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                // The casts need at least two items, with the detail fragment first and the
                // outline list second.
                weLessonDetailFragment = (WeLessonDetailFragment) items.get(0).getFragment();
                weLessonListFragment = (WeLessonListFragment) items.get(1).getFragment();
                // Covers a lesson that finished loading before the tabs created their fragments.
                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

            }
        });

    }

    /**
     * Last lesson returned by loadLesson: null until the first successful load and replaced on
     * each reload, which is why the click handlers read it when tapped.
     */
    LessonModel lessonModel;
    /**
     * Gives the loaded lesson to both fragments. It does nothing until both the detail fragment
     * and lessonModel exist, and it relies on onSetItems setting both fragments together.
     */
    void initFragments() {
        if (weLessonDetailFragment != null)
        if (weLessonDetailFragment != null) {
            if (lessonModel != null) {
                weLessonDetailFragment.setLesson(lessonModel);
                weLessonListFragment.setLesson(lessonModel);
            }
        }
    }

    /**
     * Full star when collected, empty star otherwise; needs lessonModel to be loaded.
     */
    void updateCollect() {
        iv_lesson_detail_collect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    /**
     * Rebuilds the footer from lessonModel. A lesson that still needs buying gets the unlock
     * button priced in coins, the VIP link, the optional share-free badge, the download row, and
     * the file icon when a file link exists. An unlocked lesson shows the download button when a
     * file link exists, and the already-unlocked button otherwise.
     */
    void updateNeedBuy() {
        if (lessonModel == null) return;


        // Hidden first, so a reload that no longer offers share-free removes the badge. Tapping
        // the badge only hides it.
        iv_share_free.visible(View.GONE);
        if (lessonModel.isNeedBuy()) {

            if (lessonModel.isShareFree()) {
                iv_share_free.visible(View.VISIBLE);
                iv_share_free.click(new MQOnClickListener() {
                    @Override
                    public void onClick(MQElement view) {
                        iv_share_free.visible(View.GONE);
                    }
                });
            }

            // The label begins with the coin price, e.g. a consume coin of 30 puts 30 in front of
            // the unlock wording.
            btn_unlock.text(lessonModel.getConsumeCoin() + " 学习币解锁课程");
            llVip.click(new MQOnClickListener() {
                @Override
                public void onClick(MQElement view) {
                    AppServices.from($).getTracker().track("102", "点击视频页面VIP充值");
                    VipActivity.open($);
                }
            });
            // The handler stays attached after a reload unlocks the lesson and can also be fired
            // by the unlock event, so isNeedBuy is checked again at tap time.
            btn_unlock.click(new MQOnClickListener() {
                @Override
                public void onClick(MQElement view) {

                    AppServices.from($).getTracker().track("103", "点击视频页面解锁");
                    if (lessonModel.isNeedBuy()) {
                        $.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                // A logged-out user sends no request; the screen is only marked to
                                // reload on its next resume.
                                if (AppServices.from($).getLoginManager().isLogin()) {
                                    $.openLoading();

                                    // On success the lesson reloads with loadData(false), so no
                                    // second overlay opens while this one is still up until
                                    // closeLoading below.
                                    AppServices.from($).getCoinManager().unlockWithCoin(lessonModel.getId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            if (result.isSuccess()) {
                                                AppServices.from($).getTracker().track("108", "成功消耗资源币解锁课程");
                                                loadData(false);
                                                $.toast(result.getMessage());
                                            } else {
                                                // Only the not-enough-coin failure shows a dialog,
                                                // and it cannot be cancelled. The neutral button
                                                // opens CoinChangeActivity, the negative opens
                                                // CoinRechargeActivity, and the positive only
                                                // dismisses. Other failures show no message.
                                                if (result.isNotEnoughCoin()) {

                                                    AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                                    builder.setCancelable(false);
                                                    builder
                                                            .setTitle("友情提示：")
                                                            .setMessage(result.getMessage())
                                                    ;

                                                    builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            CoinChangeActivity.open(WeLessonActivity.this);
                                                        }
                                                    });

                                                    builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                        }
                                                    });

                                                    builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            CoinRechargeActivity.open(WeLessonActivity.this);
                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            }
                                            // Runs for both outcomes, so the overlay opened before
                                            // unlockWithCoin is closed once any result arrives.
                                            $.closeLoading();
                                        }
                                    });
                                } else {
                                    setResumeReload(true);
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

            // llDownloadFile visibility is set only on this branch.
            showDownloadFile();

            String file = lessonModel.getExtend().getFile();
            // The unlock button is shown and the other two footer buttons are hidden before the
            // file check, so the footer is correct even when the method returns early.
            btn_hasunlock.visible(View.GONE);
            btn_unlock.visible(View.VISIBLE);
            btn_download.visible(View.GONE);

            iv_download_lesson_file.visible(View.GONE);
            // A blank file link ends here, leaving the file icon hidden.
            if(!$.util().str().isNotBlank(file))
                return;

            iv_download_lesson_file.visible(View.VISIBLE);

            iv_download_lesson_file.click(getLessonFileClick());
        } else {
            // Already-unlocked is the default, replaced by the download button only when a file
            // link exists.
            btn_hasunlock.visible(View.VISIBLE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.GONE);

            iv_download_lesson_file.visible(View.GONE);
            if(!$.util().str().isNotBlank(lessonModel.getExtend().getFile()))
                return;

            btn_hasunlock.visible(View.GONE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.VISIBLE);

            btn_download.click(getLessonFileClick());
        }


    }

    /**
     * Used for loads that are not unlocked: the list gets the new lesson while the detail fragment
     * keeps what it had.
     */
    void updateOutline() {
        if (weLessonListFragment != null) {
            if (lessonModel != null) {
                weLessonListFragment.setLesson(lessonModel);
            }
        }
    }

    /**
     * Fetches the lesson for getId(). On success it stores the lesson, restores the playing mark
     * from history, reattaches the share and collect handlers, and refreshes the star, the
     * fragments and the footer. On failure it shows the message and closes the screen. With
     * isShowLoading false the caller owns any overlay.
     */
    void loadData(boolean isShowLoading) {
        if (isShowLoading)
            $.openLoading();

        boolean isLoadTransient = false;

        // Only the first call of the activity's life passes isLoadTransient true to loadLesson;
        // every reload passes false.
        if (!isInit) {
            isInit = true;
            isLoadTransient = true;
        }


        AppServices.from($).lessonApi().loadLesson(getId(), isLoadTransient, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (isShowLoading)
                    $.closeLoading();

                if (result.isSuccess()) {
                    lessonModel = result.getData(LessonModel.class);

                    LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();
                    // Marks the last watched item; setItemPlaying ignores history values below 1,
                    // so a session or item of 0 leaves every mark cleared as before.
                    setItemPlaying(lessonPlayHistoryModel.getSession(), lessonPlayHistoryModel.getItem());
                    // A lesson that is share-free and still needs buying opens the share-free
                    // screen, but only for a logged-in user. Any other lesson goes through
                    // requestLessonAccess, whose result is not used here.
                    ll_share.click(v -> {
                        if (lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if (AppServices.from($).getLoginManager().isLogin()) {
                                LessonShareFreeActivity.open($, lessonModel.getIdInt());
                            }
                        } else {
                            AppServices.from($).getLessonManager().requestLessonAccess(lessonModel, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                }
                            });
                        }
                    });

                    ll_collect.click(new MQOnClickListener() {
                        @Override
                        public void onClick(MQElement view) {
                            if (AppServices.from($).getLoginManager().isLogin()) {
                                // Picks add or remove from the current flag. The flag changes only
                                // on success, but the star refresh, overlay close and toast run
                                // either way.
                                if (!lessonModel.isCollected()) {
                                    AppServices.from($).getTracker().track("104", "点击视频页面收藏");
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
                                    AppServices.from($).getTracker().track("109", "点击视频页面移除收藏");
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
                            } else {
                                setResumeReload(true);
                            }
                        }
                    });

                    // Each reload refreshes the star, then the fragments, and finally the footer,
                    // all from the new model.
                    updateCollect();

                    // An unlocked result hands the lesson to both fragments; otherwise only the
                    // outline list is updated.
                    if (result.isUnlocked()) {
                        initFragments();
                    } else {
                        updateOutline();
                    }

                    updateNeedBuy();

                } else {
                    // Any failed load shows the message and closes the screen.
                    $.toast(result.getMessage());
                    finish();
                }


            }
        });
    }

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    /**
     * Does nothing without a lesson, the detail fragment and the tab bar. Otherwise it opens the
     * history item, then switches the tab bar to index 1 with content scrolling turned off during
     * the switch and on again after.
     */
    public void play() {
        if (lessonModel == null)
            return;

        if (weLessonDetailFragment == null)
            return;

        if (tabBarMain == null)
            return;

        LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();
        int session = lessonPlayHistoryModel.getSession();
        int item = lessonPlayHistoryModel.getItem();

        // History values below 1 are raised to 1, e.g. session 0 and item 3 become 1 and 3, so a
        // lesson without history starts at its first item.
        if (session < 1)
            session = 1;

        if (item < 1)
            item = 1;

        play(session, item);

        tabBarMain.toTabBarLayout().setTabContentScroll(false);
        tabBarMain.toTabBarLayout().setCurrentItem(1);
        tabBarMain.toTabBarLayout().setTabContentScroll(true);
    }

    /**
     * Session and item are 1-based, e.g. play(2, 3) reads the third item of the second session;
     * values below 1 are ignored and larger ones must exist in the lists. A locked item asks first
     * and, on confirmation, taps the unlock button so the purchase flow from updateNeedBuy runs.
     * An open item starts the player.
     */
    public void play(int session, int item) {
        if (session < 1 || item < 1)
            return;


        boolean needLocked = lessonModel.getSessions().get(session - 1).getItems().get(item - 1).isNeedLocked();
        if (!needLocked) {

            WeLessonPlayerActivity.open($, getLessonModel(), session, item);

        } else {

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

        }
    }

    /**
     * Clears the playing flag on every item, then sets it on the 1-based session and item, so at
     * most one item stays marked. The list fragment is asked to redraw when it exists. For
     * example, (1, 1) marks the first item of the first session.
     */
    void setItemPlaying(int session, int item) {

        if (lessonModel == null)
            return;

        if (session < 1 || item < 1)
            return;


        for(LessonSessionModel lessonSessionModel : lessonModel.getSessions()) {
            for(LessonItemModel lessonItemModel : lessonSessionModel.getItems()) {
                lessonItemModel.setPlaying(false);
            }
        }

        lessonModel.getSessions().get(session - 1).getItems().get(item - 1).setPlaying(true);


        if (weLessonListFragment != null) {
            weLessonListFragment.notifyUpdateData();
        }
    }

    /**
     * Lets callers outside the class request a reload on the next onResume.
     */
    public void setResumeReload(boolean isResumeReload) {
        this.isResumeReload = isResumeReload;
    }

    /**
     * Shows the download row only for a non-blank file link. Unlike getLessonFileClick, the tap
     * handler copies and offers to send the link captured here, not one read again at tap time.
     */
    void showDownloadFile() {

        String file = lessonModel.getExtend().getFile();

        if ($.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
            return;
        }

        llDownloadFile.visible(View.VISIBLE);

        llDownloadFile.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                $.clipboardText(file);


                $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if (!FileSizeFormatter.shareToQq($.getContext(), file)) {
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

}
