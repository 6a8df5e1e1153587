/*
 * Shows the current user's coin balance, profile, VIP state and remaining download score, and
 * links to the recharge and exchange screens. onInit binds the annotated fields, takes the user
 * model from the facade and at once calls reload. reload asks the model to load the info and, on
 * the asynchronous result, fills the views and reports to the optional listener. The click
 * handlers record a statistics event that depends on the hosting activity before opening the
 * target screen, while showUserInfo and the hide methods only change visibility.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.b.AppQuery;
import com.mimevan.ppt.b.c.BaseActivity;
import com.mimevan.ppt.b.c.ExchangeActivity;
import com.mimevan.ppt.b.c.RechargeActivity;
import com.mimevan.ppt.b.c.TaskActivity;
import com.mimevan.ppt.c.AppFacade;
import com.mimevan.ppt.c.d.b.ResponseCallback;
import com.mimevan.ppt.c.d.ApiResponse;
import com.mimevan.ppt.c.e.b.UserInfoModel;
import com.mimevan.ppt.d.d.UserInfo;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {
    @MQBindElement(R.id.tv_gold_coin)
    AppQuery goldCoinText;

    @MQBindElement(R.id.tv_change_coin)
    AppQuery changeCoinText;

    @MQBindElement(R.id.tv_recharge_coin)
    AppQuery rechargeCoinText;

    @MQBindElement(R.id.ll_user_info)
    AppQuery userInfoLayout;

    @MQBindElement(R.id.iv_avatar)
    AppQuery avatarImage;

    @MQBindElement(R.id.tv_nickname)
    AppQuery nicknameText;

    @MQBindElement(R.id.tv_vip_status)
    AppQuery vipStatusText;

    @MQBindElement(R.id.tv_download_score)
    AppQuery downloadScoreText;

    /**
     * Receives the loaded user info after each reload, or null when the request fails.
     */
    public interface InfoLoadListener {
        void onInfoLoaded(UserInfo userInfo);
    }

    InfoLoadListener loadListener;

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void setOnLoadListener(InfoLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Set in onInit and used by reload, so reload depends on the view having been initialised.
     */
    UserInfoModel userInfoModel;

    @Override
    public void onInit() {
        // Binding has to come first, because the reload and click handlers below use the bound
        // fields.
        $.binder(this);

        userInfoModel = AppFacade.from($).userModel();

        reload();

        rechargeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // The two activity checks are independent, so a host that matches neither opens
                // the recharge screen without a host-specific event.
                if($.getActivity() instanceof TaskActivity) {
                    AppFacade.from($).statistics().record("502", "点击任务页面充值");
                }

                if($.getActivity() instanceof ExchangeActivity) {
                    AppFacade.from($).statistics().record("619", "点击兑换页面充值");
                }

                RechargeActivity.open($.getActivity(BaseActivity.class));
            }
        });
        changeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                if($.getActivity() instanceof TaskActivity) {
                    AppFacade.from($).statistics().record("501", "点击任务页面兑换");
                }

                if($.getActivity() instanceof RechargeActivity) {
                    AppFacade.from($).statistics().record("701", "点击充值页面兑换");
                }

                // This event is requested whatever the host activity is, unlike the host-specific
                // ones above.
                AppFacade.from($).statistics().recordOnce("700", "进入充值页面");
                ExchangeActivity.open($.getActivity(BaseActivity.class));
            }
        });
    }

    public void reload() {
        userInfoModel.loadInfo(new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // On success the model already holds the fresh info, so it is read back from the
                // model rather than from the response.
                if(response.isSuccess()) {
                    UserInfo userInfo = userInfoModel.getUserInfo();

                    goldCoinText.text(userInfo.profile().coinCount() + "个学习币");
                    nicknameText.text(userInfo.profile().nickname());
                    avatarImage.loadImageFadeIn(userInfo.profile().avatarUrl(), true);

                    // Each branch sets both text and colour, so a reload after the VIP status
                    // changes repaints the label fully.
                    if(userInfo.profile().isVip()) {
                        vipStatusText.text("已开通VIP会员");
                        vipStatusText.textColor($.util().color().parse("#d39b15"));
                    } else {
                        vipStatusText.textColor($.util().color().parse("#888888"));
                        vipStatusText.text("未开通VIP会员");
                    }

                    downloadScoreText.text("剩余" + userInfo.profile().downloadScore() + "个资源币");

                    if(loadListener != null) {
                        loadListener.onInfoLoaded(userInfo);
                    }
                } else {
                    // The listener still hears about failures, with null, so a caller waiting on
                    // the load gets an answer; the server message is then shown as a toast.
                    if(loadListener != null) {
                        loadListener.onInfoLoaded(null);
                    }

                    $.toast(response.message());
                }
            }
        });
    }

    public void showUserInfo() {
        userInfoLayout.visible(View.VISIBLE);
    }

    public void hideButtonChange() {
        changeCoinText.visible(View.GONE);
    }

    public void hideButtonRecharge() {
        rechargeCoinText.visible(View.GONE);
    }
}
