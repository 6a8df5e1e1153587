/*
 * Drives the "my" tab: it sizes the header for the status bar, wires fixed click targets once in
 * init, then renders either the signed-in user or a visitor view through updateUserInfo.
 * updateUserInfo first draws the cached user, then asks the server for counts and a fresh user
 * record, and each reply redraws the views. Separately, loaded sliders can turn vip_image into a
 * VIP entry for users without super VIP. userAuthManager and sliderManager are fetched in onInit
 * and must be set before init, updateUserInfo or the slider callback run.
 */
package com.mimevan.excel.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.common.ManagerFactory;
import com.mimevan.excel.common.api.UserApi;
import com.mimevan.excel.common.result.ApiResult;
import com.mimevan.excel.common.result.callback.ApiCallback;
import com.mimevan.excel.common.service.manager.SliderManager;
import com.mimevan.excel.common.service.manager.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.AboutActivity;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.main.activity.CoinRechargeActivity;
import com.mimevan.excel.main.activity.CoinTaskActivity;
import com.mimevan.excel.main.activity.CollectionActivity;
import com.mimevan.excel.main.activity.CommissionActivity;
import com.mimevan.excel.main.activity.FeedbackActivity;
import com.mimevan.excel.main.activity.LessonPlayHistoryActivity;
import com.mimevan.excel.main.activity.LoginActivity;
import com.mimevan.excel.main.activity.MyCreatorActivity;
import com.mimevan.excel.main.activity.MyOrderActivity;
import com.mimevan.excel.main.activity.SettingActivity;
import com.mimevan.excel.main.activity.SettingUserActivity;
import com.mimevan.excel.main.activity.VipActivity;
import com.mimevan.excel.model.response.SliderModel;
import com.mimevan.excel.model.response.UserDataModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class MyV1Fragment extends BaseTabFragment {
    @MQBindElement(R.id.ll_header_info_box)
    ProElement ll_header_info_box;

    @MQBindElement(R.id.ll_header_box)
    ProElement ll_header_box;

    @MQBindElement(R.id.rl_user_info)
    ProElement rlUserInfo;
    @MQBindElement(R.id.ll_action_coin_recharge)
    ProElement ll_action_coin_recharge;
    @MQBindElement(R.id.rl_action_coin_recharge)
    ProElement rl_action_coin_recharge;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.tv_user_name)
    ProElement tvUserName;
    @MQBindElement(R.id.iv_vip)
    ProElement ivVip;

    @MQBindElement(R.id.ll_action_vip_box)
    ProElement ll_action_vip_box;
    @MQBindElement(R.id.rl_action_vip)
    ProElement rl_action_vip;

    @MQBindElement(R.id.tv_vip)
    ProElement tvVip;
    @MQBindElement(R.id.tv_user_descript)
    ProElement tvUserDescript;
    @MQBindElement(R.id.tv_app_version)
    ProElement tvAppVersion;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;


    @MQBindElement(R.id.ll_action_coin_change)
    ProElement ll_action_coin_change;
    @MQBindElement(R.id.rl_action_coin_change)
    ProElement rl_action_coin_change;
    @MQBindElement(R.id.rl_action_task)
    ProElement rl_action_task;
    @MQBindElement(R.id.rl_action_myorder)
    ProElement rl_action_myorder;
    @MQBindElement(R.id.rl_action_history)
    ProElement rl_action_history;
    @MQBindElement(R.id.rl_action_share_app)
    ProElement rl_action_share_app;

    @MQBindElement(R.id.rl_action_store_review)
    ProElement rl_action_store_review;

    @MQBindElement(R.id.rl_action_fankui)
    ProElement rl_action_fankui;
    @MQBindElement(R.id.rl_action_setting)
    ProElement rl_action_setting;


    @MQBindElement(R.id.ll_header_action_creator)
    ProElement ll_header_action_creator;


    @MQBindElement(R.id.rl_action_about)
    ProElement rl_action_about;

    @MQBindElement(R.id.tv_my_gold)
    ProElement tv_my_gold;
    @MQBindElement(R.id.tv_my_collect)
    ProElement tv_my_collect;
    @MQBindElement(R.id.tv_my_post)
    ProElement tv_my_post;

    @MQBindElement(R.id.ll_header_action_gold)
    ProElement ll_header_action_gold;

    @MQBindElement(R.id.ll_header_action_collection)
    ProElement ll_header_action_collection;

    @MQBindElement(R.id.rl_action_commission)
    ProElement rl_action_commission;


    @MQBindElement(R.id.ll_action_store_review)
    ProElement ll_action_store_review;

    /**
     * Set in onInit before init; every click handler and render path reads login state and the
     * cached user from it.
     */
    UserAuthManager userAuthManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_my_v1;
    }

    @Override
    public void onInit(MQElement element) {
        sliderManager = ManagerFactory.from($).getSliderManager();
        // The header grows by the status bar height and its content is pushed down by the same
        // amount, e.g. a 200px header on a 24px bar becomes 224px with 24px top padding, leaving
        // 200px below the bar.
        ll_header_box.height($.dimenResId(R.dimen.my_header_height) + $.statusHeight());
        ll_header_info_box.paddingTop($.statusHeight());
        userAuthManager = ManagerFactory.from($).getUserAuthManager();
        init();
        updateUserInfo();

        sliderManager.loadSliders(new ApiCallback(){
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<SliderModel> sliderModels = result.getData(List.class);

                    // Needs at least two sliders because index 1 is used; with zero or one slider,
                    // or a failed load, vip_image keeps its layout visibility.
                    if(sliderModels != null && sliderModels.size() > 1){
                        UserModel userModel = userAuthManager.getUser();
                        // Only super VIP (isVip) skips the entry here, while userDataInView also
                        // hides vip_image for ordinary VIP; whichever of the two runs last decides
                        // its visibility.
                        if(userModel != null && userModel.isVip()){
                            return;
                        }

                        // Users without VIP get the second slider image as a VIP entry
                        vip_image.loadImage(sliderModels.get(1).getImage());

                        vip_image.visible(View.VISIBLE);
                        vip_image.click(element -> {
                            VipActivity.open($);
                        });
                    }
                }
            }
        });
    }


    /**
     * Assigned at the start of onInit and used only for the slider load there.
     */
    SliderManager sliderManager;

    /**
     * Every tap target here opens a screen; those guarded by isLogin do nothing for visitors
     * rather than opening the login page.
     */
    void init() {
        tvAppVersion.text("V" + $.appVersion());
        ll_header_action_gold.click(element -> {
            if (userAuthManager.isLogin()) {
                CoinRechargeActivity.open(getBaseActivity());
            }
        });
        rl_action_coin_recharge.click(element -> {
            if (userAuthManager.isLogin()) {
                CoinRechargeActivity.open(getBaseActivity());
            }
        });
        ll_header_action_collection.click(element -> {
            if (userAuthManager.isLogin()) {
                CollectionActivity.open(getBaseActivity());
            }
        });
        rl_action_task.click(element -> {
            if (userAuthManager.isLogin()) {
                CoinTaskActivity.open(getBaseActivity());
            }
        });
        rl_action_coin_change.click(element -> {
            if (userAuthManager.isLogin()) {
                CoinChangeActivity.openChange(getBaseActivity());
            }
        });
        rl_action_myorder.click(element -> {
            if (userAuthManager.isLogin()) {
                MyOrderActivity.open($);
            }
        });
        rl_action_history.click(element -> {
            // Logs a statistics event before opening history; unlike most actions here it needs no
            // login.
            ManagerFactory.from($).getStatistics().logEvent("19", "点击我的页面观看历史");
            LessonPlayHistoryActivity.open(getBaseActivity());
        });
        rl_action_commission.click(element -> {
            CommissionActivity.open($);

        });
        rl_action_share_app.click(element -> {
            ManagerFactory.from($).getUserService().fetchUserInfo(new ApiCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });

        });
        rl_action_fankui.click(element -> {
            FeedbackActivity.open($);
        });
        rl_action_store_review.click(element -> {
            Uri uri = Uri.parse("market://details?id=" + $.packageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // This channel reviews in the Huawei app market
            if(ManagerFactory.from($).getAppConfig().getChannel().contains("智汇云")){
                intent.setPackage("com.huawei.appmarket");
            }
            getBaseActivity().startActivityAnimate(intent);
        });
        rl_action_setting.click(element -> {
            SettingActivity.open($);
        });
        rl_action_about.click(element -> {
            AboutActivity.open($);
        });

        ll_header_action_creator.click(element -> {
            if (userAuthManager.isLogin()) {
                MyCreatorActivity.open($);
            }
        });
        // Shown by default; userDataInView hides it only for forever VIPs, and vistor shows it
        // again.
        ll_action_vip_box.visible(View.VISIBLE);
        // Both this row and llVip lead to CoinChangeActivity.open, unlike rl_action_coin_change,
        // which calls openChange.
        rl_action_vip.click(element -> {
            CoinChangeActivity.open(getBaseActivity());
        });
    }

    /**
     * Returns at once while views are unbound (tvUserName null, as after unBind). On the logged-in
     * path it draws the cached user, loads collect and post counts, then refreshes the user; a
     * successful refresh redraws, an error shows its message and keeps the cached view, and any
     * other outcome falls back to the visitor view.
     */
    public void updateUserInfo() {
        if (tvUserName == null) {
            return;
        }

        if (userAuthManager.isLoggedIn()) {
            // Draws the cached user right away so the screen is filled while the two requests
            // below are in flight.
            userDataInView();

            UserApi.with($).load($1 -> {
                if($1.isSuccess()){
                    UserDataModel userDataModel = $1.getData(UserDataModel.class);

                    // Counts become text by string concatenation; tv_my_gold is filled from the
                    // user model in userDataInView instead.
                    tv_my_collect.text(userDataModel.getCollectNum() + "");
                    tv_my_post.text(userDataModel.getPostNum() + "");
                }
            });

            userAuthManager.refreshUser(new ApiCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        userDataInView();
                    } else if (result.isError()) {
                        $.toast(result.getMessage());
                    } else {
                        vistor();
                    }
                }
            });

        } else {
            vistor();
        }
    }

    /**
     * Renders the cached user; if there is none it returns after making llVip visible, leaving the
     * other views as they were.
     */
    void userDataInView() {
        llVip.visible(View.VISIBLE);

        UserModel userModel = userAuthManager.getUser();

        if (userModel == null) {
            return;
        }

        ivAvatar.loadImageFadeIn(userModel.getAvatar(),true);

        tvUserName.text(userModel.getNickName());

        // The description is hidden for signed-in users yet its text is still swapped, so vistor
        // only needs to make it visible again.
        tvUserDescript.visible(View.GONE);
        tvUserDescript.text($.stringResId(R.string.user_description));
        tv_my_gold.text(userModel.getCoin() + "");

        // When a user is both super and ordinary VIP, the isNvip branch runs second and its text
        // wins, e.g. a forever vip plus nvip user sees the ordinary forever label.
        if (userModel.isVip() || userModel.isNvip()) {
            vip_image.visible(View.GONE);
            ivVip.image(R.mipmap.icon_yes_vip);
            if(userModel.isForeverVip()){
                if(userModel.isVip()){
                    tvVip.text("尊贵的永久超级VIP");
                }
                if(userModel.isNvip()){
                    tvVip.text("尊贵的永久普通VIP");
                }
                // Forever VIPs lose the VIP purchase box; time-limited VIPs keep the one init made
                // visible.
                ll_action_vip_box.visible(View.GONE);
            } else {
                if(userModel.isVip()){
                    tvVip.text("尊贵的超级VIP");
                }
                if(userModel.isNvip()){
                    tvVip.text("尊贵的普通VIP");
                }
            }
        } else {
            ivVip.image(R.mipmap.icon_no_vip);
            tvVip.text($.stringResId(R.string.vip_kt_description));
        }

        // Click handlers are attached on each render; in the visitor view llVip is hidden, so this
        // one is reachable only while signed in.
        llVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                CoinChangeActivity.open(getBaseActivity());
            }
        });

        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SettingUserActivity.open($);
            }
        });
    }

    /**
     * Resets all user-dependent views to placeholders and the counters to 0, and makes a tap on
     * the user row open login instead of user settings.
     */
    void vistor() {
        ll_action_vip_box.visible(View.VISIBLE);

        llVip.visible(View.GONE);
        tvUserDescript.visible(View.VISIBLE);
        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("点击登录/注册");
        tv_my_collect.text("0");
        tv_my_post.text("0");
        tv_my_gold.text("0");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));

        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }


}
