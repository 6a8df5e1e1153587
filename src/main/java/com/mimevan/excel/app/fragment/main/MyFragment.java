/*
 * Builds the account tab: a header sized for the status bar, rows that open other screens, and a
 * user card that switches between a visitor look and a signed-in look. onInit sizes the header,
 * creates the auth and slide managers, wires the fixed clicks through init, draws the card through
 * updateUserInfo and then requests banners for a promotion image. When signed in, the card can be
 * drawn twice, first from the cached user and then from the fetched one. Several rows call
 * requireLogin and open their screen only when it returns true.
 */
package com.mimevan.excel.app.fragment.main;

import android.content.Intent;
import android.net.Uri;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.AboutActivity;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.CoinRechargeActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.app.activity.main.CollectionActivity;
import com.mimevan.excel.app.activity.main.CommissionActivity;
import com.mimevan.excel.app.activity.main.FeedbackActivity;
import com.mimevan.excel.app.activity.main.LessonPlayHistoryActivity;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.app.activity.main.MyCreatorActivity;
import com.mimevan.excel.app.activity.main.MyOrderActivity;
import com.mimevan.excel.app.activity.main.SettingActivity;
import com.mimevan.excel.app.activity.main.SettingUserActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserModel;

import java.util.List;

import models.BannerModel;
import com.mimevan.excel.model.response.UserDataModel;

import max.main.ViewElement;

import app.account.AuthManager;
import app.account.CustomerInfoManager;
import app.account.CustomerServiceManager;
import app.account.ShareManager;
import app.account.SlideManager;

import callback.ResultCallback;

public class MyFragment extends BaseFragment{
    Element ll_header_info_box;

    Element ll_header_box;

    Element rlUserInfo;

    Element ll_action_coin_recharge;

    Element rl_action_coin_recharge;

    Element ivAvatar;

    Element vip_image;

    Element tvUserName;

    Element ivVip;

    Element rl_action_vip;

    Element tvVip;

    Element tvUserDescript;

    Element tvAppVersion;

    Element llVip;

    Element ll_action_coin_change;

    Element rl_action_coin_change;

    Element rl_action_task;

    Element rl_action_myorder;

    Element rl_action_history;

    Element rl_action_share_app;

    Element rl_action_store_review;

    Element rl_action_fankui;

    Element rl_action_setting;

    Element ll_header_action_creator;

    Element rl_action_about;

    Element tv_my_gold;

    Element tv_my_collect;

    Element tv_my_post;

    Element ll_header_action_gold;

    Element ll_header_action_collection;

    Element rl_action_commission;

    Element ll_action_store_review;

    AuthManager userAuthManager;

    SlideManager sliderManager;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ViewElement $) {
        sliderManager = SlideManager.create(appContext);

        // The header grows by the status-bar height and its content is pushed down by the same
        // amount, so the visible area keeps the dimen height. For example, a 200px dimen with a
        // 60px status bar gives a 260px box with 60px of top padding.
        ll_header_box.height(appContext.dimenResId(R.dimen.my_header_height) + appContext.statusHeight());
        ll_header_info_box.paddingTop(appContext.statusHeight());

        // It is created before init and updateUserInfo, because updateUserInfo calls hasAuth on it
        // right away.
        userAuthManager = AuthManager.create(appContext);
        init();
        updateUserInfo();

        sliderManager.loadDefaultItems(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    List<BannerModel> list = result.getDataAs(List.class);
                    // The promotion uses the second banner (index 1), so a list with zero or one
                    // item shows nothing. The VIP check reads the user when the response arrives,
                    // not when the request was made.
                    if(list != null && list.size() > 1) {
                        UserModel user = userAuthManager.getUser();
                        if(user == null || !user.isVip()) {
                            vip_image.loadImage(list.get(1).getImage());
                            vip_image.visible(0);
                            vip_image.click(v -> VipActivity.open());
                        }
                    }
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }

    /**
     * Sets the version label and attaches the fixed click handlers. The user card's own handlers
     * come later, from userDataInView or vistor.
     */
    void init() {
        tvAppVersion.text("V" + appContext.appVersion());


        ll_header_action_gold.click(v -> {
            // The header gold shortcut and the recharge row lead to the same screen behind the
            // same login gate.
            if(userAuthManager.requireLogin()) {
                CoinRechargeActivity.open();
            }
        });

        rl_action_coin_recharge.click(v -> {
            if(userAuthManager.requireLogin()) {
                CoinRechargeActivity.open();
            }
        });

        ll_header_action_collection.click(v -> {
            if(userAuthManager.requireLogin())
                CollectionActivity.open();
        });

        //积分任务
        rl_action_task.click(v -> {
            if(userAuthManager.requireLogin())
                CoinTaskActivity.open();
        });

        rl_action_coin_change.click(v -> {
            if(userAuthManager.requireLogin()) {
                CoinChangeActivity.openChange();
            }
        });

        rl_action_myorder.click(v -> {
            if(userAuthManager.requireLogin()) {
                MyOrderActivity.open();
            }
        });

        // History, commission, share, feedback, settings and about open without the login gate;
        // only history records a stat event first.
        rl_action_history.click(v -> {
            AppStatManager.create(appContext)
                    .recordEvent("19", "点击我的页面观看历史");
            LessonPlayHistoryActivity.open();
        });

        rl_action_commission.click(v -> {
            CommissionActivity.open();
        });

        rl_action_share_app.click(v -> {
            // The share result is ignored, because the callback body is empty.
            ShareManager.create(appContext).shareApp(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });
        });

        rl_action_fankui.click(v -> {
            FeedbackActivity.open();
        });

        rl_action_store_review.click(v -> {
            // A market: URI carrying the app's own package name asks an installed store app to
            // show this app's page. NEW_TASK lets the view intent start in its own task.
            Uri uri = Uri.parse("market://details?id=" + appContext.packageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the channel name contains this marker, setPackage limits the intent to a single
            // store package.
            if(AppManager.create(appContext).getChannel().contains("智汇云")) {
                intent.setPackage("com.huawei.appmarket");
            }

            getBaseActivity().startActivityAnimate(intent);
        });

        rl_action_setting.click(v -> SettingActivity.open());

        rl_action_about.click(v -> AboutActivity.open());

        ll_header_action_creator.click(v -> {
            if(userAuthManager.requireLogin())
                MyCreatorActivity.open();
        });

        // The VIP entry starts visible; userDataInView hides it for permanent VIPs and vistor
        // shows it again.
        rl_action_vip.visible(0);
        rl_action_vip.click(v -> {
            CoinChangeActivity.open();
        });
    }

    /**
     * Returns early while the views are unbound. Without auth the visitor card is drawn. Otherwise
     * the cached user is drawn at once, then two requests follow: one for the collection and post
     * counts, and one that refetches the user.
     */
    public void updateUserInfo() {
        if(tvUserName == null)
            return;

        if(!userAuthManager.hasAuth()) {
            vistor();
        } else {
            userDataInView();

            CustomerInfoManager.create(appContext).getCustomerData(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        UserDataModel customerInfo = result.getDataAs(UserDataModel.class);

                        tv_my_collect.text(customerInfo.getCollectNum() + "");
                        tv_my_post.text(customerInfo.getPostNum() + "");
                    }
                }
            });

            // On success the card is redrawn from the refreshed user. On error the message is
            // shown as a toast and the card stays as drawn. Any other outcome falls back to the
            // visitor card.
            userAuthManager.fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        userDataInView();
                    } else if(result.isError()) {
                        appContext.toast(result.getMessage());
                    } else {
                        vistor();
                    }
                }
            });
        }
    }

    /**
     * llVip is shown before the null check, so the VIP row appears even when no cached user
     * exists, and the rest of the card keeps its previous content.
     */
    void userDataInView(){
        llVip.visible(0);

        UserModel user = userAuthManager.getUser();
        if(user == null) {
            return;
        }

        ivAvatar.loadImageFadeIn(user.getAvatar(), true);
        tvUserName.text(user.getNickName());
        tvUserDescript.visible(8);
        tvUserDescript.text(appContext.stringResId(R.string.user_description));

        //积分
        tv_my_gold.text("" + user.getCoin());

        // Either flag counts as VIP. If both isVip and isNvip are true, the second assignment wins
        // and the ordinary-VIP wording is shown. Permanent membership also hides the VIP entry.
        if(user.isVip() || user.isNvip()) {
            vip_image.visible(8);
            ivVip.image(R.mipmap.icon_yes_vip);
            if(user.isForeverVip()) {
                if(user.isVip()) {
                    tvVip.text("尊贵的永久超级VIP");
                }
                if(user.isNvip()) {
                    tvVip.text("尊贵的永久普通VIP");
                }
                rl_action_vip.visible(8);
            } else {
                if (user.isVip()) {
                    tvVip.text("尊贵的超级VIP");
                }
                if (user.isNvip()) {
                    tvVip.text("尊贵的普通VIP");
                }
            }
        } else {
            ivVip.image(R.mipmap.icon_no_vip);
            tvVip.text(appContext.stringResId(R.string.vip_kt_description));
        }

        // Both handlers are set on every draw. Here rlUserInfo opens user settings, while vistor
        // points it at the login screen.
        llVip.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement $) {
                CoinChangeActivity.open();
            }
        });

        rlUserInfo.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement $) {
                SettingUserActivity.open();
            }
        });
    }

    /**
     * Resets the card to its logged-out state: default avatar, login prompt, all three counters at
     * 0, VIP row hidden, VIP entry shown, and rlUserInfo opening login.
     */
    void vistor() {
        rl_action_vip.visible(0);

        llVip.visible(8);
        tvUserDescript.visible(0);
        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("点击登录/注册");
        tv_my_collect.text("0");
        tv_my_post.text("0");
        tv_my_gold.text("0");
        tvUserDescript.text(appContext.stringResId(R.string.my_binddesp));
        rlUserInfo.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement $) {
                LoginActivity.open();
            }
        });
    }
}
