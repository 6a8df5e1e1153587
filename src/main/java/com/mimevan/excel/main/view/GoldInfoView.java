/*
 * Shows the coin balance, nickname, avatar, VIP status and download score from the user auth
 * result, with buttons that open the recharge and exchange screens. onInit binds the annotated
 * fields, gets the auth manager from AppServices, calls reload and wires both buttons. reload asks
 * the manager to load, fills the fields from its cached result on success and reports to the
 * optional OnLoadListener in both cases.
 */
package com.mimevan.excel.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.domain.AppServices;
import com.mimevan.excel.domain.result.ApiResult;
import com.mimevan.excel.domain.result.callback.ResultCallback;
import com.mimevan.excel.domain.manager.impl.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.main.activity.CoinRechargeActivity;
import com.mimevan.excel.main.activity.CoinTaskActivity;
import com.mimevan.excel.model.response.AuthResultModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {

    @MQBindElement(R.id.tv_gold_coin)
    ProElement tvGoldCoin;

    @MQBindElement(R.id.tv_change_coin)
    ProElement tvChangeCoin;

    @MQBindElement(R.id.tv_recharge_coin)
    ProElement tvRechargeCoin;

    @MQBindElement(R.id.ll_user_info)
    ProElement llUserInfo;

    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;

    @MQBindElement(R.id.tv_nickname)
    ProElement tvNickname;

    @MQBindElement(R.id.tv_vip_status)
    ProElement tvVipStatus;

    @MQBindElement(R.id.tv_download_score)
    ProElement tvDownloadScore;

    /**
     * Optional; reload checks it for null before each call, and it receives null when the load
     * fails.
     */
    OnLoadListener onLoadListener;

    UserAuthManager userAuthManager;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    @Override
    public void onInit() {
        // Binding comes first because reload and the click wiring below use the annotated fields,
        // and reload needs userAuthManager, so that is set before the call.
        $.binder(this);
        userAuthManager = AppServices.get($).userAuthManager();

        reload();

        tvRechargeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Analytics fire only when the host activity is one of these classes; from any
                // other screen the click just opens the recharge screen.
                if($.getActivity() instanceof CoinTaskActivity) {
                    AppServices.get($).analytics().trackClick("502", "点击任务页面充值");
                }

                if($.getActivity() instanceof CoinChangeActivity) {
                    AppServices.get($).analytics().trackClick("619", "点击兑换页面充值");
                }

                CoinRechargeActivity.open($.getActivity(BaseActivity.class));

            }
        });

        tvChangeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                if($.getActivity() instanceof CoinTaskActivity) {
                    AppServices.get($).analytics().trackClick("501", "点击任务页面兑换");
                }

                if($.getActivity() instanceof CoinRechargeActivity) {
                    AppServices.get($).analytics().trackClick("701", "点击充值页面兑换");
                }

                // Unlike the two checks above, this event is tracked on every click of the
                // exchange button.
                AppServices.get($).analytics().trackEvent("700", "进入充值页面");

                CoinChangeActivity.openChange($.getActivity(BaseActivity.class));
            }
        });

    }

    public void reload() {
        userAuthManager.loadAuth(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    AuthResultModel authResultModel = userAuthManager.getAuthResult();

                    // For example, a coin count of 30 is shown as "30个学习币".
                    tvGoldCoin.text(authResultModel.getUser().getCoin()+"个学习币");
                    tvNickname.text(authResultModel.getUser().getNickName());
                    ivAvatar.loadImageFadeIn(authResultModel.getUser().getAvatar(), true);

                    // When both flags are true, the later isNvip branch overwrites the text, so
                    // the isNvip label is shown; with neither flag the grey label in the else
                    // branch is used.
                    if(authResultModel.getUser().isVip() || authResultModel.getUser().isNvip()) {

                        // isForeverVip only picks between the permanent and the plain wording, and
                        // it is read only when at least one VIP flag is set.
                        if(authResultModel.getUser().isForeverVip()) {
                            if(authResultModel.getUser().isVip()) {
                                tvVipStatus.text("已开通永久超级VIP");
                            }
                            if(authResultModel.getUser().isNvip()) {
                                tvVipStatus.text("已开通永久普通VIP");
                            }
                        }else {
                            if(authResultModel.getUser().isVip()) {
                                tvVipStatus.text("已开通超级VIP");
                            }
                            if(authResultModel.getUser().isNvip()) {
                                tvVipStatus.text("已开通普通VIP");
                            }
                        }

                        tvVipStatus.textColor($.util().color().parse("#d39b15"));
                    }else {
                        tvVipStatus.textColor($.util().color().parse("#888888"));
                        tvVipStatus.text("未开通VIP会员");
                    }

                    tvDownloadScore.text("剩余" + authResultModel.getUser().getDownloadScore() + "个资源币");

                    // Fires only after all fields are filled from the model.
                    if(onLoadListener != null) {
                        onLoadListener.onLoad(authResultModel);
                    }
                }else {
                    // On failure no field is changed, so earlier values stay on screen; the
                    // listener gets null and the message is shown as a toast.
                    if(onLoadListener != null) {
                        onLoadListener.onLoad(null);
                    }

                    $.toast(apiResult.getMessage());
                }
            }
        });
    }

    /**
     * These four methods only toggle visibility; GONE also frees the space the view took.
     */
    public void showUserInfo() {
        llUserInfo.visible(View.VISIBLE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(View.GONE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(View.GONE);
    }

    public void hideButtonChange() {
        tvChangeCoin.visible(View.GONE);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Callback for the end of each reload; the argument is the auth result on success and null on
     * failure.
     */
    public interface OnLoadListener {
        void onLoad(AuthResultModel authResultModel);
    }
}
