/*
 * Shows the signed-in user's coin balance, nickname, avatar, VIP state and download score. Taps on
 * the recharge and exchange buttons record a statistics event and then open the matching activity.
 * onInit first paints any cached user, then calls reload, which fetches fresh user info, repaints
 * it through updateUser and finally tells an optional OnLoadListener. The show and hide methods
 * switch sections on or off and expect the element fields to be bound already.
 */
package com.mimevan.excel.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.CoinRechargeActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.AuthResultModel;
import com.mimevan.excel.model.prop.UserModel;

import max.main.android.widget.BaseView;
import max.main.ViewElement;

import app.account.AuthManager;

import callback.ResultCallback;

public class GoldInfoView extends BaseView {
    /**
     * Created in onInit, so reload only works once onInit has run.
     */
    AuthManager userAuthManager;

    Element tvGoldCoin;
    Element tvChangeCoin;
    Element tvRechargeCoin;

    Element llUserInfo;
    Element ivAvatar;
    Element tvNickname;
    Element tvVipStatus;
    Element tvDownloadScore;
    Element ll_user_gold;
    Element ll_user_split;

    /**
     * Optional, and checked for null in reload, so it can be set at any time; it receives the
     * AuthResultModel on success and null on failure.
     */
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GoldInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void hideButtonChange() {
        tvChangeCoin.visible(View.GONE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(View.GONE);
    }

    /**
     * The gold row and ll_user_split are always switched together, both here and in showUserGold.
     */
    public void hideUserGold() {
        ll_user_gold.visible(View.GONE);
        ll_user_split.visible(View.GONE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(View.GONE);
    }

    @Override
    public void onInit() {
        userAuthManager = AuthManager.create(max);

        // Painting the cached user first means the header has content before the network reply
        // arrives; reload then overwrites it.
        if(userAuthManager.hasAuth()) {
            updateUser(userAuthManager.getUser());
        }

        reload();

        tvRechargeCoin.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                // The two checks are independent: event 502 or 619 is recorded only when the host
                // is the task or exchange activity, and the recharge screen opens in every case.
                if(max.getActivity() instanceof CoinTaskActivity) {
                    AppStatManager.create(max).recordEvent("502", "点击任务页面充值");
                }
                if(max.getActivity() instanceof CoinChangeActivity) {
                    AppStatManager.create(max).recordEvent("619", "点击兑换页面充值");
                }

                CoinRechargeActivity.open();
            }
        });

        tvChangeCoin.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                if(max.getActivity() instanceof CoinTaskActivity) {
                    AppStatManager.create(max).recordEvent("501", "点击任务页面兑换");
                }
                if(max.getActivity() instanceof CoinRechargeActivity) {
                    AppStatManager.create(max).recordEvent("701", "点击充值页面兑换");
                }

                // Unlike the events above, which depend on the host activity, event 700 is
                // recorded on every exchange tap.
                AppStatManager.create(max).recordEventValue("700", "进入充值页面");
                CoinChangeActivity.open();
            }
        });
    }


    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void reload() {
        userAuthManager.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    // On success the user is read from userAuthManager.getAuthResult(), not from
                    // apiResult.
                    AuthResultModel authResultModel = userAuthManager.getAuthResult();
                    updateUser(authResultModel.getUser());
                    if(onLoadListener != null) onLoadListener.onLoad(authResultModel);
                }else {
                    // On failure the listener gets null and the server message is shown as a
                    // toast; whatever user data was painted before stays on screen.
                    if(onLoadListener != null) onLoadListener.onLoad(null);
                    max.toast(apiResult.getMessage());
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void showUserGold() {
        ll_user_gold.visible(View.VISIBLE);
        ll_user_split.visible(View.VISIBLE);
    }

    public void showUserInfo() {
        llUserInfo.visible(View.VISIBLE);
    }

    void updateUser(UserModel userModel) {
        // For example, getCoin() returning 12 gives 12 followed by the coin unit text.
        tvGoldCoin.text(userModel.getCoin() + "个学习币");
        tvNickname.text(userModel.getNickName());
        ivAvatar.loadImageFadeIn(userModel.getAvatar(), true);

        // Neither flag set gives grey text. When both flags are true, the isNvip text is assigned
        // last, so it replaces the isVip text; any VIP case ends with the gold-tone colour.
        if(!userModel.isVip() && !userModel.isNvip()) {
            tvVipStatus.textColor(max.util().color().parse("#888888"));
            tvVipStatus.text("未开通VIP会员");
        }else {
            if(userModel.isVip()) {
                tvVipStatus.text("已开通永久超级VIP");
            }

            if(userModel.isNvip()) {
                tvVipStatus.text("已开通永久普通VIP");
            }

            tvVipStatus.textColor(max.util().color().parse("#d39b15"));
        }

        tvDownloadScore.text("剩余" + userModel.getDownloadScore() + "个资源币");
    }


    public static interface OnLoadListener {
        public void onLoad(AuthResultModel authResultModel);
    }
}
