/*
 * Shows one lesson, identified by the id extra, with a detail tab and an outline tab, and handles
 * unlocking, collecting, sharing and file download for it. onInit wires the static views, the
 * event listeners and the tab bar, whose listener captures the two fragments. onResume then calls
 * loadData, which fetches the lesson into lessonModel. From its callback it re-registers click
 * handlers and refreshes the collect icon, the outline and the buy-or-unlocked footer. lessonModel
 * is the shared state that handlers read at click time, and several methods return early while it
 * or a fragment is still null, because fragments and data can arrive in either order.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import util.ShareUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import excel.util.FileUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.fragment.main.WeLessonDetailFragment;
import com.mimevan.excel.app.fragment.main.WeLessonListFragment;
import com.mimevan.excel.app.view.widget.header.HeaderTabLayout;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.LessonModel;

import callback.ResultCallback;

import max.main.android.dialog.DialogHelper;

import app.account.AuthManager;
import app.account.CollectionManager;
import app.account.CustomerServiceManager;
import app.account.LessonDetailManager;
import app.account.ShareManager;
import app.account.WalletApi;

import java.util.List;

import model.AccountInfo;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonSessionModel;

import max.main.ViewElement;
import max.main.android.widget.tab.MTabBarLayout;
import max.main.manager.EventManager;

public class WeLessonActivity extends AppBaseActivity {

    /**
     * This field and the other Element fields below are filled and cleared by
     * WeLessonActivity$MBinder.
     */
    Element rl_main;

    Element tabBarMain;
    Element iv_back;

    Element llVip;

    Element llDownloadFile;

    Element rlLessonFooter;
    Element btn_unlock;
    Element btn_hasunlock;
    Element btn_download;

    Element ll_service;
    Element ll_collect;
    Element iv_share_free;
    Element iv_download_lesson_file;
    Element iv_lesson_detail_collect;
    Element ll_share;

    /**
     * Set from the tab bar's onSetItems callback: the detail fragment comes from tab item 0 and
     * the list fragment from item 1. Both are null until that callback runs.
     */
    WeLessonListFragment weLessonListFragment;
    WeLessonDetailFragment weLessonDetailFragment;

    /**
     * Created in onInit and used by the collect button to add or remove this lesson.
     */
    CollectionManager collectionManager;

    /**
     * Latest lesson returned by loadData. It is null until the first successful load and is
     * replaced on each reload, including the reload after a purchase.
     */
    LessonModel lessonModel;

    /**
     * Becomes true on the first loadData call, so only that first request is sent with isPersist
     * true.
     */
    boolean isInit = false;

    /**
     * When true, the next onResume reloads the lesson and clears the flag. onInit sets it so that
     * the first resume loads, and the login prompts set it so that coming back after login
     * reloads.
     */
    boolean isResumeReload = false;

    /**
     * Starts this activity from the current activity and puts the lesson id in the id extra, which
     * getId reads back.
     */
    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), WeLessonActivity.class);
        intent.putExtra("id", id);
        curr_max.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * The returned listener reads lessonModel when clicked, not when created, so it uses the most
     * recently loaded lesson. It copies the file address to the clipboard before asking whether to
     * send it, so declining still leaves the address copied.
     */
    ViewElement.ClickListener getLessonFileClick() {
        return new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // 微课配套文件，下载地址
                String url = lessonModel.getExtend().getFile();
                appContext.clipboardText(url);
                appContext.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // A false return from the share helper is reported with a failure
                                // toast.
                                if(!ShareUtils.shareToQQ(appContext.getContext(), url)) {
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

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    /**
     * Pushes lessonModel into both fragments. It is called from onSetItems and from a persisted
     * load, and it returns early while lessonModel is null, so whichever of the two arrives last
     * performs the hand-off.
     */
    void initFragments() {
        if (weLessonDetailFragment == null || weLessonDetailFragment == null) {
            return;
        }

        if(lessonModel == null) {
            return;
        }

        weLessonDetailFragment.setLesson(lessonModel);
        weLessonListFragment.setLesson(lessonModel);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson;
    }

    /**
     * One-time setup only. Loading the lesson is left to onResume through isResumeReload.
     */
    @Override
    protected void onInit() {
        // Lets other screens trigger an unlock by simulating a click on btn_unlock, which runs
        // whichever handler updateNeedBuy attached. The null check covers the case where the views
        // are unbound.
        appContext.setEvent("WeLessonActivity_Unlock", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event msg) {
                if(btn_unlock != null) {
                    btn_unlock.click();
                }
            }
        });

        // Expects a Bundle with 1-based session and item ints, each defaulting to 1 when absent.
        // For example, session 2 and item 3 mark the third item of the second session as playing.
        appContext.setEvent("WeLessonActivity_Update_List", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event msg) {
                if (weLessonListFragment != null) {
                    Bundle bundle = msg.getData(Bundle.class);

                    int session = bundle.getInt("session", 1);
                    int item = bundle.getInt("item", 1);

                    setItemPlaying(session, item);
                }
            }
        });

        isResumeReload = true;

        collectionManager = CollectionManager.create(appContext);

        // Pushes the root layout down by the status bar height.
        rl_main.marginTop(appContext.statusHeight());

        iv_back.click(view -> finish());

        ll_service.click(view -> {
            CustomerServiceManager.create(appContext).openCustomerService();
        });

        AccountInfo accountInfo = AppManager.create(appContext).getConfig();

        // Hides the share entry when no config is available or when the config says sharing is
        // hidden.
        ll_share.visible(accountInfo == null || accountInfo.isShareHidden() ? View.GONE : View.VISIBLE);

        tabBarMain.toView(HeaderTabLayout.class).init();
        tabBarMain.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);

        tabBarMain.toView(HeaderTabLayout.class).getTabLayout().setIndicatorColor(appContext.colorResId(R.color.colorPunct));

        tabBarMain.toView(HeaderTabLayout.class).getTabLayout().setIndicatorMargin(0, 0, 0, 6);

        // 初始化Tab
        tabBarMain.toView(MTabBarLayout.class).setTabBarLayoutListener(new MTabBarLayout.TabBarLayoutListener() {
            @Override
            public void onSetItems(List<MTabBarLayout.TabItem> items) {
                // Positions are fixed: item 0 must hold the detail fragment and item 1 the outline
                // list. Otherwise the casts throw ClassCastException.
                weLessonDetailFragment = (WeLessonDetailFragment) items.get(0).getFragment();
                weLessonListFragment = (WeLessonListFragment) items.get(1).getFragment();

                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

            }

            @Override
            public void onSelectedItem(int position, MTabBarLayout.TabItem item) {

            }

            // Returning true allows every tab selection.
            @Override
            public boolean onSelectItem(int position, MTabBarLayout.TabItem item) {
                return true;
            }
        });
    } // end onInit

    /**
     * Resumes from the stored play history. Values below 1 are raised to 1, so a history of
     * session 0 and item 0 starts at the first item of the first session. The view then switches
     * to tab 1, the outline list. Nothing happens before the lesson, the detail fragment and the
     * tab bar exist.
     */
    public void play() {
        if (lessonModel == null) {
            return;
        }

        if (weLessonDetailFragment == null || tabBarMain == null) {
            return;
        }

        LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();

        int session = playHistoryModel.getSession();
        int item = playHistoryModel.getItem();

        session = session < 1 ? 1 : session;
        item = item < 1 ? 1 : item;

        play(session, item);

        // switch tab
        tabBarMain.toTabBarLayout().setTabContentScroll(false);
        // Content scrolling is turned off only around this switch and turned back on right after
        // it.
        tabBarMain.toTabBarLayout().setCurrentItem(1);
        tabBarMain.toTabBarLayout().setTabContentScroll(true);
    }

    /**
     * Session and item are 1-based and are used as list indexes minus one, so session 2 and item 1
     * read sessions[1].items[0]. Values above the list sizes throw IndexOutOfBoundsException, and
     * lessonModel must be non-null. A locked item asks to unlock and routes a yes through
     * btn_unlock's handler; an unlocked item opens the player at that position.
     */
    public void play(int session, int item) {
        if (session < 1 || item < 1) {
            return;
        }

        LessonSessionModel lessonSession = lessonModel.getSessions().get(session - 1);
        List<LessonItemModel> items = lessonSession.getItems();

        if (items.get(item - 1).isNeedLocked()) {
            appContext.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    btn_unlock.click();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });
        } else {
            WeLessonPlayerActivity.open(appContext, getLessonModel(), session, item);
        }
    }

    /**
     * Marks exactly one item as playing: every flag in every session is cleared first, then the
     * target is set. The list fragment is refreshed if it exists. Unlike play(), values below 1
     * are ignored here rather than clamped, so a history of 0 leaves nothing marked.
     */
    void setItemPlaying(int session, int item) {
        if (lessonModel == null) {
            return;
        }

        // 1-base
        if (session < 1 || item < 1) {
            return;
        }

        List<LessonSessionModel> lessonSessions = lessonModel.getSessions();
        for (LessonSessionModel lesson_session : lessonSessions) {
            for (LessonItemModel lesson_item : lesson_session.getItems()) {
                lesson_item.setPlaying(false);
            }
        }

        (lessonModel.getSessions().get(session - 1)).getItems().get(item - 1).setPlaying(true);

        if (weLessonListFragment != null) {
            weLessonListFragment.notifyUpdateData();
        }
    }

    /**
     * Set to true wherever a login prompt interrupts an action, so that returning to this screen
     * reloads the lesson.
     */
    public void setResumeReload(boolean isResumeReload) {
        this.isResumeReload = isResumeReload;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag after the call stops later resumes from reloading unless something
        // sets it again.
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass gets a fresh Bundle instead of outState, so whatever it saves is
        // discarded and outState is left as it was passed in.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Empty, so this overload writes nothing to either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * The loading flag controls the overlay: it is opened here and closed in the callback only
     * when true. The purchase path passes false because its own overlay is already open and closes
     * separately.
     */
    void loadData(boolean loading) {
        if (loading) {
            appContext.openLoading();
        }

        // Only the very first call asks for persistence. For example, the first onResume sends
        // true, and a later reload after a purchase sends false.
        boolean isPersist = false;
        if (!isInit) {
            isPersist = true;
            isInit = true;
        }

        // load lesson
        LessonDetailManager.create(appContext).loadLessonDetail(getId(), isPersist, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (loading) {
                    appContext.closeLoading();
                }

                if (result.isSuccess()) {

                    // lessonModel is replaced before anything below runs, so listeners attached
                    // earlier that read the field also see the new lesson.
                    lessonModel = result.getDataAs(LessonModel.class);

                    // set play history
                    LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();

                    // Passes the raw history values; setItemPlaying ignores any below 1.
                    setItemPlaying(lessonPlayHistoryModel.getSession(), lessonPlayHistoryModel.getItem());

                    // A lesson that needs buying but can be shared for free opens the share-free
                    // activity once login succeeds. Every other lesson is shared directly.
                    ll_share.click(view -> {
                        // 免费视频可以分享， 点击后跳转到活动页面
                        if (lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if (AuthManager.create(appContext).requireLogin()) {
                                LessonShareFreeActivity.open(lessonModel.getIdInt());
                            }
                        } else {
                            // 否则可以直接分享
                            ShareManager.create(appContext).shareArticle(lessonModel, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                }
                            });
                        }
                    });

                    // Toggles collection based on the current isCollected value. The flag changes
                    // only when the server reports success, but updateCollect redraws the star
                    // either way. Without login, this arms a reload for the next resume.
                    ll_collect.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement element) {
                            if (AuthManager.create(appContext).requireLogin()) {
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
                            } else {
                                setResumeReload(true);
                            }
                        }
                    });

                    updateCollect();

                    // A persisted result hands the lesson to both fragments; any other result
                    // refreshes only the outline list.
                    if (result.isPersist()) {
                        initFragments();
                    } else {
                        // 更新大纲
                        updateOutline();
                    }

                    updateNeedBuy();
                } else {
                    // A failed load shows the server message and closes the screen.
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Shows llDownloadFile only when the lesson's extend data has a non-empty file address.
     * Clicking it copies the address and offers to send it.
     */
    void showDownloadFile() {
        String file = lessonModel.getExtend().getFile();

        if (appContext.util().str().isEmpty(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            // from Extend
            llDownloadFile.visible(View.VISIBLE);

            llDownloadFile.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement element) {
                    appContext.clipboardText(file);
                    appContext.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick() {
                                    if(!ShareUtils.shareToQQ(appContext.getContext(), file)) {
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

    /**
     * Needs lessonModel to be non-null; it is called only from load and collection callbacks after
     * a lesson has been set.
     */
    void updateCollect() {
        iv_lesson_detail_collect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    void updateOutline() {
        if (weLessonListFragment != null && lessonModel != null) {
            weLessonListFragment.setLesson(lessonModel);
        }
    }

    /**
     * Rebuilds the footer from lessonModel. A lesson that needs buying shows the unlock button
     * with its coin price, the VIP entry and, when shareFree is set, the share-free badge. An
     * unlocked lesson shows btn_hasunlock, or btn_download instead when a file address exists.
     */
    void updateNeedBuy() {
        // NeedBuy product by coin
        if (lessonModel != null) {
            // Hidden first, so a reload after unlocking removes a badge shown earlier.
            iv_share_free.visible(View.GONE);

            if (lessonModel.isNeedBuy()) {
                if (lessonModel.isShareFree()) {
                    iv_share_free.visible(View.VISIBLE);

                    // Tapping the badge only dismisses it.
                    iv_share_free.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement element) {
                            iv_share_free.visible(View.GONE);
                        }
                    });
                }

                // The coin price is placed before the fixed label, so a price of 30 gives "30 "
                // followed by the label.
                btn_unlock.text((lessonModel.getConsumeCoin() + " 学习币解锁课程"));

                llVip.click(new ViewElement.ClickListener() {
                    @Override
                    public void onClick(ViewElement element) {
                        AppStatManager.create(appContext).recordEvent("102", "点击视频页面VIP充值");
                        VipActivity.open();
                    }
                });

                btn_unlock.click(new ViewElement.ClickListener() {
                    @Override
                    public void onClick(ViewElement element) {
                        AppStatManager.create(appContext).recordEvent("103", "点击视频页面解锁");

                        // The unlocked branch attaches no new handler to btn_unlock, so this one
                        // stays after a purchase and can still be reached through the unlock event
                        // or play(). This recheck makes it do nothing once the lesson is unlocked.
                        if (lessonModel.isNeedBuy()) {
                            appContext.confirm(("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？"),
                                    new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Login is checked only after the user confirms. If
                                            // login is required, the purchase is dropped and the
                                            // lesson reloads on the next resume.
                                            if (!AuthManager.create(appContext).requireLogin()) {
                                                setResumeReload(true);
                                                return;
                                            }

                                            appContext.openLoading();
                                            // There are three outcomes. Success reloads the lesson
                                            // without opening a second overlay. A warning opens a
                                            // non-cancelable dialog that links to the VIP and
                                            // coin-recharge screens. Anything else shows the
                                            // message. The overlay opened above is closed in all
                                            // three cases.
                                            WalletApi.create(appContext).buyPost(lessonModel.getId(), new ResultCallback() {
                                                @Override
                                                public void onResult(ApiResult result) {
                                                    if (result.isSuccess()) {
                                                        AppStatManager.create(appContext).recordEvent("108", "成功消耗资源币解锁课程");
                                                        loadData(false);

                                                        appContext.toast(result.getMessage());
                                                    } else if (result.isWarning()) {
                                                        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext.getContext());
                                                        dialog.setCancelable(false);

                                                        dialog.setTitle("友情提示：").setMessage(result.getMessage());

                                                        dialog.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                CoinChangeActivity.open();
                                                            }
                                                        });

                                                        dialog.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        });

                                                        dialog.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                CoinRechargeActivity.open();
                                                            }
                                                        });

                                                        dialog.show();
                                                    } else {
                                                        appContext.toast(result.getMessage());
                                                    }

                                                    appContext.closeLoading();
                                                }
                                            });
                                        }
                                    },
                                    new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                        }
                    }
                });

                // show need buy view,
                showDownloadFile();
                // In the locked state the unlock button replaces both the unlocked badge and the
                // download button.
                btn_unlock.visible(View.VISIBLE);
                btn_hasunlock.visible(View.GONE);
                btn_download.visible(View.GONE);

                iv_download_lesson_file.visible(View.GONE);

                // The negated isNotEmpty means this returns when the file address is empty,
                // leaving the file icon hidden.
                if (!appContext.util().str().isNotEmpty(lessonModel.getExtend().getFile())) {
                    return;
                }

                iv_download_lesson_file.visible(View.VISIBLE);
                iv_download_lesson_file.click(getLessonFileClick());

            } else {
                // show has unlocked view
                btn_hasunlock.visible(View.VISIBLE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.GONE);

                iv_download_lesson_file.visible(View.GONE);

                // With no file address the unlocked badge stays. With one, btn_download replaces
                // it and reuses the same file click as the icon.
                if (!appContext.util().str().isNotEmpty(lessonModel.getExtend().getFile())) {
                    return;
                }

                btn_hasunlock.visible(View.GONE);
                btn_unlock.visible(View.GONE);

                btn_download.visible(View.VISIBLE);
                btn_download.click(getLessonFileClick());
            }
        }
    }
}
