/*
 * Runs the VIP purchase page. It loads the VIP packages from the wallet service, lets the user
 * pick a package and a payment provider, and creates an order whose pay info goes to WeChat Pay or
 * Alipay; after success it refreshes the user and closes the page. onInit starts everything, and
 * updateComments in turn starts the comment list, the rotating purchase notice and the intro
 * video, each filled by its own asynchronous callback. The shared state is payType, the adapter's
 * selected row, videoPlayer, and the notice list with its index. An ordinary exit passes through a
 * confirmation dialog, while payment success, the order_pay_success event and a failed package
 * load call the base finish directly.
 */
package com.mimevan.excel.app.activity.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.adapter.main.VipAdapter;
import com.mimevan.excel.app.adapter.main.VipUserCommentAdapter;
import com.mimevan.excel.app.dialog.main.VipTequanFangqiDialog;
import com.mimevan.excel.app.view.main.AngleImageView;
import com.mimevan.excel.app.view.main.MVideoPlayer;
import com.mimevan.excel.app.view.ui.GoldInfoView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.AuthResultModel;
import com.mimevan.excel.model.prop.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.account.AuthManager;
import app.account.CustomerServiceManager;
import app.account.OrderManager;
import app.account.SlideManager;
import app.account.WalletApi;

import alipay.AliPayResult;
import alipay.AliPayTask;

import wxpay.WxPayHelper;

import model.AccountInfo;
import models.BannerModel;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.OrderModel;
import com.mimevan.excel.model.response.RemindOrderModel;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;
import max.main.manager.EventManager;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

/**
 * Fields named after layout ids stay package-private and are never assigned here.
 * PurchaseVipActivity$MBinder fills them from the layout, so they are null until it binds.
 */
public class PurchaseVipActivity extends AppBaseActivity {
    Element rl_main;
    Element givUser;
    Element rv_vip;
    Element btn_order;
    Element tvVipDue;
    Element ll_vip_tequan;
    Element ll_vip_all_tequan;
    Element rl_paytype_1;
    Element iv_paytype_1;
    Element tv_paytype_1;
    Element rl_paytype_2;
    Element iv_paytype_2;
    Element tv_paytype_2;
    Element vip_image;
    Element sl_img_box;
    Element sl_img_click_bg;
    Element ll_order_remind;

    Element iv_angle;

    Element ll_comment_box;

    Element rv_comments;

    VipAdapter vipAdapter;

    VipUserCommentAdapter vipUserCommentAdapter;

    /**
     * 1 means WeChat Pay and 2 means Alipay. The order button and the order callback both branch
     * on it, and onInit resets it to the provider shown in the first row.
     */
    int payType = 1;

    WalletApi walletManager;

    /**
     * Does nothing unless requireLogin returns true. A user who is already a supreme forever VIP
     * gets a toast and the page is not started.
     */
    public static void open(AppContext context) {
        if (AuthManager.create(context).requireLogin()) {
            if (AuthManager.create(context).getUser().isSupreForeverVip()) {
                context.toast("您已开通最高权限，无需再次开通");
                return;
            }

            context.getActivity(BaseActivity.class).startActivityAnimate(PurchaseVipActivity.class);
        }
    }

    /**
     * Every finish call on this activity first shows the give-up dialog, and the page closes only
     * when the dialog reports onFinish. Code that must close without the dialog calls
     * PurchaseVipActivity.super.finish() directly.
     */
    @Override
    public void finish() {
        VipTequanFangqiDialog dialog = new VipTequanFangqiDialog(appContext);

        dialog.setOnFinishListener(new VipTequanFangqiDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                PurchaseVipActivity.super.finish();
            }
        });

        dialog.show();
    }

    Element player_main;

    Element video_surface_box;

    Element player_main_click;

    /**
     * Non-null only while the intro video plays inline. onResume, onPause and onDestroy check it
     * before touching the Jzvd player.
     */
    MVideoPlayer videoPlayer;

    /**
     * The video box stays hidden until the refreshed config supplies a playable URL. If the
     * request fails, or the URL does not start with "http", the box stays hidden and videoPlayer
     * stays null.
     */
    void initVideo() {
        video_surface_box.visible(View.GONE);

        AppManager.create(appContext).refreshConfig(true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AccountInfo config = result.getDataAs(AccountInfo.class);

                    String video = config.getVideoUrl();

                    // indexOf(...) == 0 accepts only strings that begin with "http", which covers
                    // both http and https URLs.
                    if (video.indexOf("http") == 0) {
                        videoPlayer = player_main.toView(MVideoPlayer.class);

                        videoPlayer.hideTopLayout();
                        videoPlayer.hideFullscreenButton();
                        videoPlayer.setMainBoxBackgroundColor(appContext.util().color().parse("#217346"));
                        videoPlayer.setRecyclePlay(true);

                        videoPlayer.setUp(video, "", 0);
                        videoPlayer.startVideo();

                        Jzvd.setVideoImageDisplayType(0);

                        video_surface_box.visible(View.VISIBLE);

                        // A tap hands the video to VerticalVideoActivity. videoPlayer is cleared
                        // first so the lifecycle hooks stop resuming or pausing it, the box
                        // shrinks to 50 px square, and releaseAllVideos stops the inline player.
                        player_main_click.click(v -> {
                            videoPlayer = null;

                            VerticalVideoActivity.open(video, "APP视频简介");

                            video_surface_box.height(appContext.px(50));
                            video_surface_box.width(appContext.px(50));

                            Jzvd.releaseAllVideos();
                        });
                    }
                }
            }
        });
    }

    /**
     * Hides the notice bar until playRemindOrder has a first entry to show in it.
     */
    void loadRemindOrder() {
        ll_order_remind.visible(View.GONE);
        updateRemindOrder();
    }

    List<RemindOrderModel> orderRemindModels;

    /**
     * Cursor into orderRemindModels. -1 means nothing has been shown yet, which sends
     * playRemindOrder down its first-entry path.
     */
    int showOrderRemindIndex = -1;

    @Override
    protected void onInit() {

        // Created first because the banner callback below calls loadItemByTitle and openItem on
        // this manager.
        sliderManager = SlideManager.create(appContext);

        AppStatManager.create(appContext).recordEventDetail("5000", "进入购买VIP页面");

        showNavBar("开通VIP特权", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (v) -> {
            CustomerServiceManager.create(appContext).openCustomerService();
        });

        iv_angle.toView(AngleImageView.class).initRoundAngle(appContext.px(6), appContext.px(6), appContext.px(6), appContext.px(6));


        // The banner stays hidden unless the slide lookup succeeds with a non-null model, and
        // clicking the banner opens that same model.
        sl_img_box.visible(View.GONE);

        sliderManager.loadItemByTitle("purchase_vip", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    BannerModel bannerModel = result.getDataAs(BannerModel.class);

                    if (bannerModel != null) {
                        sl_img_box.visible(View.VISIBLE);

                        // Applies the same 6 px corner radii again just before the banner image
                        // loads into the box.
                        iv_angle.toView(AngleImageView.class).initRoundAngle(appContext.px(6), appContext.px(6), appContext.px(6), appContext.px(6));

                        vip_image.loadImage(bannerModel.getImage());

                        sl_img_click_bg.click(v -> sliderManager.openItem(bannerModel));
                    }
                }
            }
        });

        walletManager = WalletApi.create(appContext);

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideUserGold();

        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel result) {
                // Ignores user info that arrives after the page has started closing.
                if (appContext.getActivity().isFinishing()) return ;

                // The due time shows only for a user who has the VIP or Nvip flag but not a
                // forever VIP. A null result, a forever VIP or a user without either flag gets an
                // empty label.
                if (result != null && !result.getUser().isForeverVip() && (result.getUser().isNvip() || result.getUser().isVip())) {
                    tvVipDue.text("（VIP到期时间：" + result.getUser().getVipTime() + "）");
                }
                else {
                    tvVipDue.text("");
                }
            }
        });

        // When an order_pay_success event is posted, the page closes without showing the give-up
        // dialog.
        appContext.setEvent("order_pay_success", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event eventInfo) {
                PurchaseVipActivity.super.finish();
            }
        });

        // The content stays hidden behind the loading indicator until coinConsume answers. The
        // banner, user info and comments load independently in the meantime.
        rl_main.visible(View.GONE);

        appContext.openLoading();

        // A missing config is treated the same as one that makes WeChat Pay the default.
        AccountInfo config = AppManager.create(appContext).getConfig();

        // The default provider goes in the first row, and payType starts on it, in both branches.
        // Each row's click sets payType and swaps the radio images at child index 1 of both rows.
        if (config == null || config.isWeixinPayDefault()) {
            payType = 1;

            rl_paytype_1.click(v -> {
                payType = 1;

                rl_paytype_1.childAt(1).image(R.mipmap.radio_button_yes);
                rl_paytype_2.childAt(1).image(R.mipmap.radio_button_no);
            });

            iv_paytype_1.image(R.mipmap.icon_paytype_weixin);
            tv_paytype_1.text("微信支付");

            rl_paytype_2.click(v -> {
                payType = 2;

                rl_paytype_1.childAt(1).image(R.mipmap.radio_button_no);
                rl_paytype_2.childAt(1).image(R.mipmap.radio_button_yes);
            });

            iv_paytype_2.image(R.mipmap.icon_paytype_ali);
            tv_paytype_2.text("支付宝支付");
        }
        else {
            // Mirror of the branch above with Alipay in the first row, so row 1 sets payType 2 and
            // row 2 sets payType 1.
            payType = 2;

            rl_paytype_1.click(v -> {
                payType = 2;

                rl_paytype_1.childAt(1).image(R.mipmap.radio_button_yes);
                rl_paytype_2.childAt(1).image(R.mipmap.radio_button_no);
            });

            iv_paytype_1.image(R.mipmap.icon_paytype_ali);
            tv_paytype_1.text("支付宝支付");

            rl_paytype_2.click(v -> {
                payType = 1;

                rl_paytype_2.childAt(1).image(R.mipmap.radio_button_yes);
                rl_paytype_1.childAt(1).image(R.mipmap.radio_button_no);
            });

            iv_paytype_2.image(R.mipmap.icon_paytype_weixin);
            tv_paytype_2.text("微信支付");
        }

        walletManager.coinConsume(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Stops here if the page is already finishing, which also leaves the loading
                // indicator as it is.
                if (appContext.getActivity().isFinishing()) return ;

                appContext.closeLoading();

                if (result.isSuccess()) {
                    vipAdapter = new VipAdapter(appContext, true);

                    List<CoinChangeModel> sources = result.getDataAs(List.class);
                    List<CoinChangeModel> removeModels = new ArrayList<>();

                    UserModel user = AuthManager.create(appContext).getUser();

                    // users who already own the normal forever VIP are not offered the normal packages again
                    if (user != null && user.isNvip() && user.isNormalForeverVip()) {
                        for (CoinChangeModel model : sources) {
                            if (model.getId().contains("normal")) {
                                removeModels.add(model);
                            }
                        }
                    }

                    // Removing entries inside the for-each loop over sources could throw
                    // ConcurrentModificationException, so the matches are collected first and
                    // removed here.
                    if (removeModels.size() > 0) {
                        for (CoinChangeModel model : removeModels) {
                            sources.remove(model);
                        }
                    }

                    // haveOrders is true when any remaining package id contains "normal", and then
                    // the all-privileges panel replaces the single-privilege panel. Example: for a
                    // normal forever VIP every "normal" id was removed above, so haveOrders is
                    // false and ll_vip_tequan shows.
                    boolean haveOrders = false;

                    for (CoinChangeModel model : sources) {
                        if (model.getId().contains("normal")) {
                            haveOrders = true;

                            break;
                        }
                    }

                    if (haveOrders) {
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    }
                    else {
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }



                    vipAdapter.setDataSource(sources);

                    rv_vip.toView(RecyclerView.class).setAdapter(vipAdapter);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(appContext.getContext());

                    rv_vip.toView(RecyclerView.class).setLayoutManager(mLayoutManager);

                    rv_vip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    vipAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CoinChangeModel>() {
                        @Override
                        public void onItemClick(int index, CoinChangeModel data) {
                            // The tap updates the adapter's selection and the button label
                            // together. The order button later reads getSelectModel, so the price
                            // shown matches the package that is ordered.
                            vipAdapter.setSelect(index);

                            btn_order.childAt(0).text("需支付" + data.getCost() + "元，点击立即下单 >>");
                        }
                    });

                    // Sets the label from the adapter's current selection before the user has
                    // tapped any row.
                    btn_order.childAt(0).text("需支付" + vipAdapter.getSelectModel().getCost() + "元，点击立即下单 >>");

                    btn_order.click((v) -> {
                        // The installed-app check runs before the loading indicator opens, so a
                        // missing app returns early without creating an order.
                        if (payType == 1) {
                            if (!isWeixinAvilible(appContext.getContext())) {
                                appContext.alert("检测到您没有安装微信，无法使用微信付款。");

                                return ;
                            }
                        }

                        if (payType == 2) {
                            if (!checkAliPayInstalled(appContext.getContext())) {
                                appContext.alert("检测到您没有安装支付宝，无法使用支付宝付款。");

                                return ;
                            }
                        }

                        appContext.openLoading();

                        // The loading indicator closes when the order result arrives.
                        walletManager.createVipOrder(vipAdapter.getSelectModel().getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.closeLoading();

                                if (result.isSuccess()) {
                                    OrderModel orderModel = result.getDataAs(OrderModel.class);

                                    String orderTrade = orderModel.getPayInfo();

                                    // payType is read again when the order returns, not when the
                                    // button was tapped. Only the values 1 and 2 start a payment.
                                    if (payType == 1) {
                                        payWXPay(orderTrade);
                                    }

                                    if (payType == 2) {
                                        payAliPay(orderTrade);
                                    }
                                }
                                else {
                                    appContext.toast(result.getMessage());
                                }
                            }
                        });
                    });

                    rl_main.visible(View.VISIBLE);

                }
                else {
                    appContext.toast(result.getMessage());

                    // If the packages fail to load, the page closes without the dialog after the
                    // server message is shown.
                    PurchaseVipActivity.super.finish();
                }
            }
        });

        // updateComments also starts the purchase notice and the intro video, so all three begin
        // from onInit.
        updateComments();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_purchase_vip;
    }

    SlideManager sliderManager;

    /**
     * Safe to call again: the adapter and its layout manager are created only on the first call,
     * and later calls just reload the data. The comment box stays hidden unless a non-empty list
     * arrives.
     */
    @SuppressLint("NotifyDataSetChanged")
    void updateComments() {
        ll_comment_box.visible(View.GONE);

        if (vipUserCommentAdapter == null) {
            vipUserCommentAdapter = new VipUserCommentAdapter(appContext);

            rv_comments.toRecycleView().setAdapter(vipUserCommentAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(appContext.getContext());
            rv_comments.toRecycleView().setLayoutManager(mLayoutManager);
        }

        OrderManager.create(appContext).loadVipComments(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List comments = result.getDataAs(List.class);

                    if (comments != null && comments.size() > 0) {
                        ll_comment_box.visible(View.VISIBLE);

                        vipUserCommentAdapter.setDataSource(comments);

                        vipUserCommentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Both calls run right after the comment request is sent and do not wait for its result.
        loadRemindOrder();

        initVideo();
    }

    /**
     * On success this replaces orderRemindModels and continues the rotation. On failure the list
     * and index stay as they were and playRemindOrder is not called.
     */
    void updateRemindOrder() {
        OrderManager.create(appContext).loadRemindOrders(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    orderRemindModels = result.getDataAs(List.class);

                    playRemindOrder();
                }
            }
        });
    }

    Element tv_order_remind;

    /**
     * Each entry stays for 5 s, and the isFinishing check ends the delayed loop once the page
     * closes. With 3 models: model 0 shows at once and the index becomes 1. After 5 s model 1
     * fades in and the index becomes 2, then model 2 fades in and the index becomes 3. On the next
     * call 3 >= 3, so the index resets to 0 and the list is reloaded.
     */
    void playRemindOrder() {
        if (isFinishing()) return ;

        if (orderRemindModels != null && orderRemindModels.size() > 0) {
            // The first entry appears without a fade. After a reload the index is 0, not -1, so
            // the new list starts on the fading path with model 0.
            if (showOrderRemindIndex == -1) {
                showOrderRemindIndex = 0;

                ll_order_remind.visible(View.VISIBLE);

                RemindOrderModel remindOrder = orderRemindModels.get(showOrderRemindIndex);

                tv_order_remind.text(remindOrder.getName() + "【" + remindOrder.getLabel() + "】购买了" + remindOrder.getTitle());

                showOrderRemindIndex ++;

                appContext.util().async().delay(5000, new AsyncTaskRunner.DataLoadCallback() {
                    @Override
                    public void onFinish() {
                        playRemindOrder();
                    }
                });
            }
            else {
                // the index itself only advances once the next model has been shown
                if (showOrderRemindIndex >= orderRemindModels.size()) {
                    showOrderRemindIndex = 0;

                    updateRemindOrder();
                }
                else {
                    // Each step fades out and then in over 500 ms each. The index is read and
                    // advanced inside the fade-out callback, and the next 5 s wait starts only
                    // after the fade-in ends.
                    tv_order_remind.fadeOut(0, 500, new ViewElement.AnimationListener() {
                        @Override
                        public void onAnimationStart(ViewElement element, Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(ViewElement element, Animation animation) {
                            RemindOrderModel remindOrder = orderRemindModels.get(showOrderRemindIndex);

                            tv_order_remind.text(remindOrder.getName() + "【" + remindOrder.getLabel() + "】购买了" + remindOrder.getTitle());

                            showOrderRemindIndex ++;

                            tv_order_remind.fadeIn(1, 500, new ViewElement.AnimationListener() {
                                @Override
                                public void onAnimationStart(ViewElement element, Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(ViewElement element, Animation animation) {
                                    appContext.util().async().delay(5000, new AsyncTaskRunner.DataLoadCallback() {
                                        @Override
                                        public void onFinish() {
                                            playRemindOrder();
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(ViewElement element, Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(ViewElement element, Animation animation) {

                        }
                    });
                }
            }
        }
    }

    /**
     * WeChat Pay reports through a listener set statically on WxPayHelper, so it is registered
     * before pay(trade) is called.
     */
    void payWXPay(String trade) {
        WxPayHelper wxPayHelper = WxPayHelper.create(appContext);

        WxPayHelper.setPayListener(new WxPayHelper.PayListener() {

            @Override
            public void onSuccess() {
                // On success the user info is fetched again, and the page then closes without the
                // dialog whether or not that fetch succeeds.
                appContext.openLoading();

                AppStatManager.create(appContext).recordEvent("5003", "订单微信支付成功");

                AuthManager.create(appContext).fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        appContext.closeLoading();

                        appContext.toast("支付成功");

                        PurchaseVipActivity.super.finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                appContext.toast("支付失败，请重试");
            }

            @Override
            public void onCancel() {
                appContext.toast("取消支付");
            }
        });

        wxPayHelper.pay(trade);
    }

    /**
     * AliPayTask reports an int state: 1 for success, 0 for failure and -1 for cancel. Any other
     * value produces no message.
     */
    void payAliPay(String trade) {
        AliPayTask aliPayTask = new AliPayTask(appContext);

        aliPayTask.setOrderInfo(trade);

        aliPayTask.pay(new AliPayTask.OnFinishListener() {
            @Override
            public void onFinish(int state, AliPayResult result) {
                if (state == 1) {
                    appContext.openLoading();

                    AuthManager.create(appContext).fetchUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            appContext.closeLoading();

                            appContext.toast("支付成功");

                            PurchaseVipActivity.super.finish();
                        }
                    });

                    // This stat is recorded as soon as the user fetch starts, without waiting for
                    // it to finish.
                    AppStatManager.create(appContext).recordEvent("5002", "订单支付宝支付成功");
                }
                else if (state == 0){
                    appContext.toast("支付失败，请重试");
                }
                else if (state == -1){
                    appContext.toast("取消支付");
                }
            }
        });
    }


    /**
     * givUser is null until the binder fills it, and null again after unBind. In those windows the
     * reload is skipped.
     */
    public void reloadGoldInfo() {
        if (givUser != null) {
            givUser.toGoldInfoView().reload();
        }
    }

    /**
     * Resumes the Jzvd player only while the video plays inline. After a tap has handed it to
     * VerticalVideoActivity, videoPlayer is null and nothing is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reloadGoldInfo();

        if (videoPlayer != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoPlayer != null) {
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player only while it is still inline, because the tap handler has already
        // released it otherwise.
        if (videoPlayer != null) {
            Jzvd.releaseAllVideos();
        }

        // Logs event code "5000" through recordEventValue, the same code onInit logged through
        // recordEventDetail.
        AppStatManager.create(appContext).recordEventValue("5000", "进入购买VIP页面");
    }
}
