/*
 * Header panel showing the user's learning-coin balance, nickname, avatar, VIP status and
 * resource-coin count, with buttons that open the recharge and exchange screens. onInit binds the
 * annotated elements, gets the user-info presenter from ManagerFactory and immediately calls
 * reload. reload asks the presenter to load and, on success, fills the views from
 * presenter.getUserInfo(). The optional OnLoadListener hears the outcome of each load, receiving
 * the UserInfo or null, and only if it is set before that load finishes.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.word.R;
import com.mimevan.word.data.model.UserInfo;
import com.mimevan.word.manager.ManagerFactory;
import com.mimevan.word.manager.impl.user.UserInfoPresenter;
import com.mimevan.word.manager.result.ActionResult;
import com.mimevan.word.manager.result.callback.DataLoadCallback;
import com.mimevan.word.ui.ElementWrapper;
import com.mimevan.word.ui.activity.ExchangeActivity;
import com.mimevan.word.ui.activity.MainActivity;
import com.mimevan.word.ui.activity.RechargeActivity;
import com.mimevan.word.ui.activity.TaskActivity;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {
    @MQBindElement(R.id.tv_gold_coin)
    ElementWrapper goldCoinText;

    @MQBindElement(R.id.tv_change_coin)
    ElementWrapper changeCoinButton;

    @MQBindElement(R.id.tv_recharge_coin)
    ElementWrapper rechargeCoinButton;

    @MQBindElement(R.id.ll_user_info)
    ElementWrapper userInfoLayout;

    @MQBindElement(R.id.iv_avatar)
    ElementWrapper avatarImage;

    @MQBindElement(R.id.tv_nickname)
    ElementWrapper nicknameText;

    @MQBindElement(R.id.tv_vip_status)
    ElementWrapper vipStatusText;

    @MQBindElement(R.id.tv_download_score)
    ElementWrapper downloadScoreText;

    /**
     * Assigned in onInit; reload dereferences it, so reload may only be called after onInit has
     * run.
     */
    UserInfoPresenter presenter;
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * GONE removes the button from layout space; nothing in this class shows it again.
     */
    public void hideButtonChange() {
        changeCoinButton.visible(GONE);
    }

    public void hideButtonRecharge() {
        rechargeCoinButton.visible(GONE);
    }

    @Override
    public void onInit() {
        // Binding must come first, because every ElementWrapper field used below is filled by the
        // binder from its @MQBindElement id.
        $.binder(this);
        presenter = ManagerFactory.instance($).userInfoPresenter();
        reload();

        rechargeCoinButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The click event sent depends on the hosting activity; any other host sends none.
                // The screen is opened with the activity returned for MainActivity.class, not
                // necessarily the current host.
                if($.getActivity() instanceof TaskActivity) {
                    ManagerFactory.instance($).analytics().trackEvent("502", "点击任务页面充值");
                }
                if($.getActivity() instanceof ExchangeActivity) {
                    ManagerFactory.instance($).analytics().trackEvent("619", "点击兑换页面充值");
                }

                RechargeActivity.open($.getActivity(MainActivity.class));
            }
        });

        changeCoinButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if($.getActivity() instanceof TaskActivity) {
                    ManagerFactory.instance($).analytics().trackEvent("501", "点击任务页面兑换");
                }
                if($.getActivity() instanceof RechargeActivity) {
                    ManagerFactory.instance($).analytics().trackEvent("701", "点击充值页面兑换");
                }

                // Unlike the host-dependent events above, this page event is sent on every click,
                // before the exchange screen opens.
                ManagerFactory.instance($).analytics().trackPageEvent("700", "进入充值页面");
                ExchangeActivity.open($.getActivity(MainActivity.class));
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void reload() {
        presenter.loadUserInfo(new DataLoadCallback() {
            @Override
            public void onDataLoaded(ActionResult result) {
                if(result.isSuccess()) {
                    // On success the data is read back from the presenter, not from result.
                    UserInfo userInfo = presenter.getUserInfo();
                    goldCoinText.text(userInfo.getUser().getGoldCoin() + "个学习币");
                    nicknameText.text(userInfo.getUser().getNickname());
                    avatarImage.loadImageFadeIn(userInfo.getUser().getAvatar(), true);

                    // Permanent and timed VIPs get different wording, coloured gold; non-VIPs get
                    // grey. If both flags were true, the normal-VIP text is written last and is
                    // the one shown.
                    if(userInfo.getUser().isSuperVip() || userInfo.getUser().isNormalVip()) {
                        if(userInfo.getUser().isPermanentVip()) {
                            if(userInfo.getUser().isSuperVip()) vipStatusText.text("已开通永久超级VIP");
                            if(userInfo.getUser().isNormalVip())  vipStatusText.text("已开通永久普通VIP");
                        } else {
                            if(userInfo.getUser().isSuperVip()) vipStatusText.text("已开通超级VIP");
                            if(userInfo.getUser().isNormalVip())  vipStatusText.text("已开通普通VIP");

                        }
                        vipStatusText.textColor($.util().color().parse("#d39b15"));
                    } else {
                        vipStatusText.textColor($.util().color().parse("#888888"));
                        vipStatusText.text("未开通VIP会员");
                    }
                    downloadScoreText.text("剩余" + userInfo.getUser().getResourceCoin() +"个资源币");

                    if(onLoadListener != null) onLoadListener.onLoad(userInfo);
                } else {
                    // On failure the listener gets null and a toast shows the message. The values
                    // already on screen are left as they were.
                    if(onLoadListener != null) onLoadListener.onLoad(null);
                    $.toast(result.getMessage());
                }
            }
        });
    }

    public void showUserInfo() {
        // The user-info row is only made visible here; nothing in this class hides it.
        userInfoLayout.visible(VISIBLE);
    }
    public void setOnLoadListener(OnLoadListener lister) {
        onLoadListener = lister;
    }

    /**
     * Called once per load: with the UserInfo on success, with null on failure.
     */
    public interface OnLoadListener {
        void onLoad(UserInfo userInfo);
    }
}
