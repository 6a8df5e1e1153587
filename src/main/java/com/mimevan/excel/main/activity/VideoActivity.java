/*
 * Shows one video, chosen by the id string carried in the starting intent, in a header tab layout
 * whose tabs hold a video fragment and a text fragment. When the tab bar reports its items, the
 * fragments are cached, a history entry is added and load fetches the VideoModel. The callback
 * fills the header, passes the model to the cached fragments and wires the share and collect
 * buttons. While the model is locked, selecting the text tab calls lock, which offers login, a
 * coin purchase, VIP and sometimes a share-to-unlock. Paths that leave the page set resumeLoad so
 * onResume reloads once on return.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.data.CollectionManager;
import com.mimevan.excel.core.repository.VideoRepository;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.VTextFragment;
import com.mimevan.excel.main.fragment.VVideoFragment;
import com.mimevan.excel.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.excel.model.response.VideoModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class VideoActivity extends BaseMainActivity {

    /**
     * Null until the first successful load. lock and the tab listener check for null, but the
     * button handlers and updateCollect assume it is set.
     */
    VideoModel model;
    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;
    @MQBindElement(R.id.iv_back)
    ProElement iv_back;
    @MQBindElement(R.id.ll_share)
    ProElement ll_share;
    @MQBindElement(R.id.ll_collect)
    ProElement ll_collect;
    @MQBindElement(R.id.iv_collect)
    ProElement iv_collect;
    @MQBindElement(R.id.tv_hits)
    ProElement tv_hits;
    @MQBindElement(R.id.tv_collect)
    ProElement tv_collect;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    /**
     * Filled from the tab items in onSetItems. If no item holds this type, it stays null and load
     * skips it.
     */
    VVideoFragment vVideoFragment;
    VTextFragment vTextFragment;
    /**
     * One-shot flag. It is set before leaving for login or share-unlock, and onResume consumes it
     * to reload once.
     */
    boolean resumeLoad = false;

    CollectionManager collectionManager;

    /**
     * The id is stored under the key "id", which getId reads back. The start goes through the
     * calling activity's animated start.
     */
    public static void open (MQManager $, String id) {
        Intent intent = new Intent($.getContext(), VideoActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    String getId () {

        // Returns null if the intent carries no "id" extra.
        return getIntent().getStringExtra("id");
    }

    /**
     * A true argument opens the spinner here. Callers that already opened one pass false, as
     * onSetItemsFinish does, and the callback closes it in either case.
     */
    void load(boolean loading) {
    if ( loading ) $.openLoading();
    VideoRepository.instance($).getVideo(getId(), new ResultCallback() {
        @Override
        public void onResult(ApiResult result) {
            $.closeLoading();
            // The main layout is shown whether or not the request succeeded; on failure the page
            // finishes right after.
            rl_main.visible(0);
            if ( result.isSuccess() ) {

                $.closeLoading();
                model = result.getData(VideoModel.class);

                // Scrolling between tab contents is enabled only when the model is unlocked.
                tab_bar_main.toView(HeaderTabLayout.class).setTabContentScroll(model.isUnLock());
                tv_hits.text(model.getHitsStr());

                // The video fragment always gets the model along with the hasContent flag. The
                // text fragment is updated only when the result has content.
                if ( null != vVideoFragment )
                    vVideoFragment.setArticle(model, result.hasContent());

                if ( result.hasContent() ) {
                    if ( null != vTextFragment )
                        vTextFragment.setArticle(model);
                }

                updateCollect();
                tv_title.text(model.getTitle());

                // The share and collect listeners are attached again on each successful load. They
                // read the model field at click time, so after a reload they act on the latest
                // model.
                ll_share.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement e) {
                        AppServices.get($).statistics().event("3002", "点击技巧视频页面分享");
                        AppServices.get($).share().shareVideo(model, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.toast(result.getMessage());
                            }
                        });
                    }
                });

                ll_collect.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement e) {

                        // When checkLogin answers false, the click does nothing more.
                        if (!AppServices.get($).user().checkLogin())
                            return;

                        // The local collected flag chooses between collect and cancel. The flag
                        // changes only after the server reports success, and updateCollect runs in
                        // both outcomes so the button matches the flag.
                        if (!model.isCollected()) {
                            $.openLoading();
                            AppServices.get($).statistics().event("3004", "点击技巧视频页面收藏");
                            collectionManager.collect(model, new ResultCallback() {

                                @Override
                                public void onResult(ApiResult result) {

                                    if (result.isSuccess()) {
                                        model.setCollected(true);
                                    }

                                    updateCollect();
                                    $.closeLoading();

                                    $.toast(result.getMessage());
                                }
                            });
                        } else {

                            AppServices.get($).statistics().event("3005", "点击技巧视频页面取消收藏");

                            $.openLoading();

                            // Cancel is keyed by the model's id string, while collect takes the
                            // whole model.
                            collectionManager.cancelCollect(model.getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                    if (result.isSuccess()) {
                                        model.setCollected(false);
                                    }

                                    updateCollect();
                                    $.closeLoading();

                                    $.toast(result.getMessage());
                                }
                            });
                        }
                    }
                });
            } else {
                $.toast(result.getMessage());
                // A failed fetch shows its message and closes the page.
                finish();
            }
        }
    });
    }

    // Offers the ways to unlock the video, or asks a guest to log in first
    public void lock() {

        // There is nothing to offer before the first successful load.
        if (model == null)
            return;

        if (!AppServices.get($).user().isLogin()) {
            $.confirm("登录即可免费看小技巧，是否去登录？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // Set before checkLogin so that coming back to this activity after logging in
                    // triggers a reload through onResume.
                    resumeLoad = true;
                    AppServices.get($).user().checkLogin();
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        } else {

            model.isShareFree();
            // The positive button is always the coin purchase. isShareFree decides the message and
            // whether a negative share button is added. The neutral VIP button is added last, just
            // before showing.
            AlertDialog.Builder builder = new AlertDialog.Builder($.getContext())
                    .setTitle("免费次数已耗尽：")
                    .setPositiveButton(model.getConsumeCoin() + "学习币解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            $.openLoading();
                            AppServices.get($).purchase().buyVideo(getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                    if (result.isSuccess()) {

                                        AppServices.get($).statistics().event("3001", "成功购买小技巧");

                                        // load(true) opens a new spinner, and the reload's
                                        // callback closes it while refreshing the unlock state and
                                        // tab scrolling.
                                        load(true);
                                    } else {
                                        $.closeLoading();
                                        $.toast(result.getMessage());
                                    }
                                }
                            });
                        }
                    });

            if ( model.isShareFree() )
            builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权或者分享到朋友圈被朋友查看即可解锁这个小技巧！")
                    .setNegativeButton("分享免费解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AppServices.get($).statistics().event("3003", "点击技巧视频页面分享免费解锁");

                            // Passes the numeric id. resumeLoad makes the page reload when it
                            // returns to the foreground, so an unlock earned by sharing shows up.
                            JiqiaoVideoShareFreeActivity.open($, model.getIdInt());
                            resumeLoad = true;
                        }
                    });
            else
                builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权即可解锁这个小技巧！");

            builder.setNeutralButton("开通超级VIP特权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppServices.get($).statistics().event("3008", "点击技巧视频页面兑换VIP");
                            // Unlike the login and share paths, this one leaves resumeLoad unset,
                            // so returning from it does not reload.
                            CoinChangeActivity.open(VideoActivity.this);
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the page statistics session that onInit opened with the same id.
        AppServices.get($).statistics().pageEnd("3000", "进入技巧视频页面");
    }


    @Override
    protected void onInit() {

        AppServices.get($).statistics().pageStart("3000", "进入技巧视频页面");

        collectionManager = AppServices.get($).collection();

        // Gives a black status bar with light icons. The line below pushes the main layout down by
        // the status bar height plus $.px(10).
        mImmersionBar
                .barColorInt($.util().color().parse("#000"))
                .statusBarDarkFont(false)
                .init();

        rl_main.marginTop($.statusHeight() + $.px(10.0F));

        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, $.px(40.0F));

        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem item) {

                // Selecting the text tab while the loaded model is locked opens the unlock offers
                // and answers false. Every other selection answers true, including the text tab
                // before the model has loaded.
                if (item.getFragment() instanceof VTextFragment) {
                    if (model != null && !model.isUnLock()) {
                        lock();
                        return false;
                    }
                }

                return true;
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {

                // Finds the two fragments by type. If several items share a type, the last one
                // wins.
                for ( MQTabBarLayout.MQTabBarItem item: items ) {
                    Fragment fragment = item.getFragment();

                    if (fragment instanceof VVideoFragment)
                        vVideoFragment = (VVideoFragment) fragment;

                    if (fragment instanceof VTextFragment)
                        vTextFragment = (VTextFragment) fragment;
                }
            }

            @Override
            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem item) {

            }

            @Override
            public void onSetItemsFinish(CommonTabLayout barLayout) {
                // load's callback closes the spinner opened here, which is why load is called with
                // false. The history entry is recorded before the fetch.
                openLoading();
                AppServices.get($).history().addVideo(getId());
                load(false);
            }
        });

        iv_back.click($ -> finish());
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one return triggers exactly one reload.
        if (resumeLoad) {
            resumeLoad = false;
            load(true);
        }
    }

    /**
     * Needs model to be set. The icon and the label switch together on the collected flag.
     */
    void updateCollect () {
        if ( model.isCollected() ) {
            iv_collect.image(R.mipmap.icon_video_action_like_yes);
            tv_collect.text("已收藏");
        } else {
            tv_collect.text("收藏");
            iv_collect.image(R.mipmap.icon_video_action_like_no);
        }
    }
}
