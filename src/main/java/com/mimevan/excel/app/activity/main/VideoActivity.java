/*
 * Shows one video article in a tabbed screen with a video tab and a text tab, plus back, share and
 * collect controls. onInit wires the tab bar. When tabs are set, the two fragments are captured;
 * when setup finishes, the view is recorded and load fetches the article named by the "id" intent
 * extra. load fills the fragments, hit count and title, and attaches share and collect handlers
 * that read the shared model field at click time. Picking the text tab while the article is locked
 * calls lock, which offers coin purchase, VIP, or share-to-unlock, or asks for login. Paths that
 * leave the screen set resumeLoad, so onResume reloads the article once on return.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.account.ArticleManager;
import app.account.AuthManager;
import app.account.CollectionManager;
import app.account.ShareManager;
import app.account.VideoViewRecorder;
import app.account.WalletApi;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.fragment.main.VTextFragment;
import com.mimevan.excel.app.fragment.main.VVideoFragment;
import com.mimevan.excel.app.view.widget.header.HeaderTabLayout;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import com.mimevan.excel.model.response.VideoModel;

import max.main.ViewElement;
import max.main.android.widget.tab.MTabBarLayout;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

public class VideoActivity extends AppBaseActivity {

    Element tab_bar_main;
    /**
     * These two fragment fields are filled only by onSetItems and stay null if no tab holds that
     * fragment type, which is why load null-checks them.
     */
    VTextFragment vTextFragment;
    VVideoFragment vVideoFragment;
    Element rl_main;
    Element iv_back;
    Element ll_share;
    Element ll_collect;
    Element iv_collect;
    Element tv_hits;
    Element tv_collect;
    Element tv_title;

    /**
     * Null until the first successful load. Until then lock returns at once and onSelectItem lets
     * every tab through.
     */
    VideoModel model;

    CollectionManager collectionManager;

    /**
     * Reads the "id" extra that open puts on the intent, rereading it on each call.
     */
    String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * One-shot flag set before leaving for share, VIP-free login or similar screens; onResume
     * consumes it to reload once.
     */
    boolean resumeLoad = false;

    /**
     * Uses the activity currently held in AppBaseActivity.curr_max both as the intent's context
     * and as the launcher.
     */
    public static void open(String id) {
        Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), VideoActivity.class);
        intent.putExtra("id", id);
        AppBaseActivity.curr_max.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeLoad) {
            // Cleared before load so that later resumes do not reload again unless a path sets the
            // flag anew.
            resumeLoad = false;
            load(true);
        }
    }

    /**
     * Dereferences model without a check, so it must only run after load has stored a model; both
     * callers in load satisfy this.
     */
    void updateCollect() {
        if (model.isCollected()) {
            iv_collect.image(R.mipmap.icon_video_action_like_yes);
            tv_collect.text("已收藏");
        } else {
            tv_collect.text("收藏");
            iv_collect.image(R.mipmap.icon_video_action_like_no);
        }
    }

    @Override
    protected void onInit() {
        AppStatManager.create(appContext).recordEventDetail("3000", "进入技巧视频页面");
        collectionManager = CollectionManager.create(appContext);
        // Pushes the main container below the status bar, plus an extra 10 converted through
        // appContext.px.
        rl_main.marginTop(appContext.statusHeight() + appContext.px(10.0F));

        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, appContext.px(40.0F));
        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MTabBarLayout.TabBarLayoutListener() {
            @Override
            public void onSelectedItem(int i, MTabBarLayout.TabItem item) {

            }

            @Override
            public boolean onSelectItem(int i, MTabBarLayout.TabItem item) {
                // The text tab stays closed until the video is unlocked
                if(item.getFragment() instanceof VTextFragment && model != null && !model.isUnLock()) {
                    lock();
                    return false;
                }

                return true;
            }

            @Override
            public void onSetItems(List<MTabBarLayout.TabItem> tabs) {
                for (MTabBarLayout.TabItem tab : tabs) {
                    Fragment fragment = tab.getFragment();

                    if(fragment instanceof  VVideoFragment) {
                       vVideoFragment = (VVideoFragment) fragment;
                    }

                    if(fragment instanceof  VTextFragment) {
                      vTextFragment = (VTextFragment) fragment;
                    }
                }
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout mTabBarLayout) {

                // The spinner is opened here, which is why load is called with false and does not
                // open a second one.
                openLoading();

                VideoViewRecorder.create(appContext).record(getId());

                load(false);
            }
        });

        iv_back.click(view -> {
            finish();
        });
    }

    /**
     * showLoading is true only on reload paths (onResume and after a purchase), because the first
     * load's spinner comes from onSetItemsFinish.
     */
    void load(boolean showLoading) {
        if(showLoading) {
            appContext.openLoading();
        }
        ArticleManager.create(appContext).getArticle(getId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // The spinner is closed and the status bar restyled on both success and failure,
                // before the result is inspected.
                appContext.closeLoading();
                mImmersionBar
                        .barColorInt(appContext.util().color().parse("#000"))
                        .statusBarDarkFont(false)
                        .init();
                rl_main.visible(0);

                if(result.isSuccess())  {

                    appContext.closeLoading();
                    model = result.getDataAs(VideoModel.class);

                    // Content swiping is enabled only for unlocked articles, so a locked article
                    // cannot reach the text tab by swiping past onSelectItem.
                    tab_bar_main.toView(HeaderTabLayout.class).setTabContentScroll(model.isUnLock());

                    tv_hits.text(model.getHitsStr());

                    if(vVideoFragment != null) {
                        // The video fragment always gets the model together with the isPersist
                        // flag, while the text fragment is filled only when isPersist is true.
                        vVideoFragment.setArticle(model, result.isPersist());
                    }

                    if(vTextFragment != null && result.isPersist()) {
                        vTextFragment.setArticle(model);
                    }

                    updateCollect();

                    tv_title.text(model.getTitle());

                    // These handlers are attached again on every successful load. They read the
                    // model field when clicked, so they act on the latest article.
                    ll_share.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement view) {
                            AppStatManager.create(appContext).recordEvent("3002", "点击技巧视频页面分享");
                            ShareManager.create(appContext).shareVideo(model, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    appContext.toast(result.getMessage());
                                }
                            });
                        }
                    });

                    ll_collect.click(new ViewElement.ClickListener() {
                        @Override
                        public void onClick(ViewElement view) {
                            // The collect toggle runs only when requireLogin returns true.
                            if (AuthManager.create(appContext).requireLogin()) {

                                if(!model.isCollected()) {

                                    appContext.openLoading();
                                    AppStatManager.create(appContext).recordEvent("3004", "点击技巧视频页面收藏");
                                    collectionManager.addCollectionByArticle(model, new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            // The flag changes only on success, but updateCollect,
                                            // closing the spinner and the toast run either way, so
                                            // the icon and label always match the model.
                                            if(result.isSuccess()) {
                                                model.setCollected(true);
                                            }

                                            updateCollect();
                                            appContext.closeLoading();

                                            appContext.toast(result.getMessage());
                                        }
                                    });

                                } else {
                                    AppStatManager.create(appContext).recordEvent("3005", "点击技巧视频页面取消收藏");
                                    appContext.openLoading();
                                    // Removal needs only the article id, whereas adding passes the
                                    // whole model.
                                    collectionManager.removeCollection(model.getId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            if(result.isSuccess()) {
                                                model.setCollected(false);
                                            }

                                            updateCollect();
                                            appContext.closeLoading();

                                            appContext.toast(result.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // Any failed fetch, including a reload after purchase or login, shows the
                    // message and closes the screen.
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Does nothing before the article has loaded.
     */
    public void lock() {
        if(model == null) {
            return;
        }
        if (AuthManager.create(appContext).hasAuth()) {
            // Decides whether the dialog gets the share-to-unlock negative button and the longer
            // message.
            boolean shareFree = (model.isShareFree());

            AlertDialog.Builder builder = new AlertDialog.Builder(appContext.getContext())
                    .setTitle("免费次数已耗尽：")
                    .setPositiveButton(model.getConsumeCoin() + "学习币解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            appContext.openLoading();
                            WalletApi.create(appContext).buyPost(getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    if (result.isSuccess()) {
                                        AppStatManager.create(appContext).recordEvent("3001", "成功购买小技巧");
                                        // On success the spinner opened above stays up, and
                                        // load(true)'s callback closes it; on failure it is closed
                                        // here.
                                        load(true);
                                    } else {
                                        appContext.closeLoading();
                                        appContext.toast(result.getMessage());
                                    }
                                }
                            });
                        }
                    });

            if (shareFree) {
                builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权或者分享到朋友圈被朋友查看即可解锁这个小技巧！")
                        .setNegativeButton("分享免费解锁", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppStatManager.create(appContext).recordEvent("3003", "点击技巧视频页面分享免费解锁");
                                JiqiaoVideoShareFreeActivity.open(model.getIdInt());
                                // Set so that returning from the share screen refetches the
                                // article and picks up any unlock.
                                resumeLoad = true;
                            }
                        });
            } else {
                builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权即可解锁这个小技巧！");
            }

            // The VIP button is added in both branches, and the dialog is built and shown only
            // after every button is set.
            builder.setNeutralButton("开通超级VIP特权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppStatManager.create(appContext).recordEvent("3008", "点击技巧视频页面兑换VIP");
                            CoinChangeActivity.open();
                        }
                    })
                    .create()
                    .show();
        } else {
            // Users without auth get a login prompt instead of the purchase dialog.
            appContext.confirm("登录即可免费看小技巧，是否去登录？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    // Set before requireLogin so that coming back from login triggers a single
                    // reload. The cancel listener does nothing.
                    resumeLoad = true;
                    AuthManager.create(appContext).requireLogin();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records event code "3000" through recordEventValue, the same code onInit logs with
        // recordEventDetail on entry.
        AppStatManager.create(appContext).recordEventValue("3000", "进入技巧视频页面");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_video;
    }
}
