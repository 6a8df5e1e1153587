/*
 * Shows the user's gold account: study coins, resource coins, nickname, avatar and VIP status,
 * with recharge and exchange buttons. On init it binds the fields, takes the gold presenter from
 * the service locator and starts a load. When the load succeeds it fills the views from the
 * presenter's cached account. Either way, it then reports to an optional listener. The buttons
 * send a statistics event chosen by the hosting activity and then open the recharge or exchange
 * page. Callers can reveal the user info block, hide either button, or call reload again.
 */
package com.valsanor.officeedu.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsanor.officeedu.R;
import com.valsanor.officeedu.ui.BoundElement;
import com.valsanor.officeedu.ui.activity.ExchangeActivity;
import com.valsanor.officeedu.ui.activity.RechargeActivity;
import com.valsanor.officeedu.ui.activity.RechargePageActivity;
import com.valsanor.officeedu.ui.activity.TaskActivity;
import com.valsanor.officeedu.service.ServiceLocator;
import com.valsanor.officeedu.service.result.ApiResult;
import com.valsanor.officeedu.service.result.callback.ResultCallback;
import com.valsanor.officeedu.service.manager.impl.GoldPresenter;
import com.valsanor.officeedu.data.model.GoldAccount;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    @MQBindElement(R.id.tv_gold_coin)
    BoundElement coinText;
    @MQBindElement(R.id.tv_recharge_coin)
    BoundElement rechargeCoinText;
    @MQBindElement(R.id.tv_change_coin)
    BoundElement changeCoinText;
    @MQBindElement(R.id.ll_user_info)
    BoundElement userInfoLayout;
    @MQBindElement(R.id.iv_avatar)
    BoundElement avatarView;
    @MQBindElement(R.id.tv_nickname)
    BoundElement nicknameText;
    @MQBindElement(R.id.tv_vip_status)
    BoundElement vipStatusText;
    @MQBindElement(R.id.tv_download_score)
    BoundElement downloadScoreText;

    GoldPresenter presenter;
    GoldInfoLoadListener loadListener;

    /**
     * Receives the loaded account after each reload, or null when the load failed.
     */
    public interface GoldInfoLoadListener {
        public void onLoad(GoldAccount account);
    }

    @Override
    public void onInit() {
        // Binding comes first because reload and the click handlers use the bound fields.
        $.binder(this);
        presenter = ServiceLocator.get($).goldPresenter();
        // The first load starts here, possibly before any listener is set, which is why reload
        // checks the listener for null.
        reload();
        rechargeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Only the task and exchange pages log an event for this click; on any other host
                // the page opens without one.
                if ($.getActivity() instanceof TaskActivity) {
                    ServiceLocator.get($).statistics()
                            .event("502", "点击任务页面充值");
                }

                if ($.getActivity() instanceof ExchangeActivity) {
                    ServiceLocator.get($).statistics()
                            .event("619", "点击兑换页面充值");
                }

                RechargeActivity.open($.getActivity(RechargePageActivity.class));
            }
        });
        changeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if ($.getActivity() instanceof TaskActivity) {
                    ServiceLocator.get($).statistics()
                            .event("501", "点击任务页面兑换");
                }
                if ($.getActivity() instanceof RechargeActivity) {
                    ServiceLocator.get($).statistics()
                            .event("701", "点击充值页面兑换");
                }
                // Unlike the page-specific events above, this page event is sent on every exchange
                // click, whatever the hosting activity.
                ServiceLocator.get($).statistics()
                        .pageEvent("700", "进入充值页面");
                ExchangeActivity.open($.getActivity(RechargePageActivity.class));
            }
        });
    }

    public void reload() {
        // The callback reads the account from presenter.getAccount(), not from the result, so the
        // presenter must have stored it by the time onResult runs.
        presenter.loadAccount(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    GoldAccount account = presenter.getAccount();
                    // For example, a study coin count of 12 is shown as "12个学习币".
                    coinText.text(account.getUser().getStudyCoin() + "个学习币");
                    nicknameText.text(account.getUser().getNickname());
                    avatarView.loadImageFadeIn(account.getUser().getAvatar(), true);
                    // A forever VIP gets its own label; both VIP cases use the gold color, and
                    // non-VIP users get grey text.
                    if (account.getUser().isVip()) {
                        if (account.getUser().isForeverVip()) {
                            vipStatusText.text("已开通永久VIP会员");
                        } else {
                            vipStatusText.text("已开通VIP会员");
                        }
                        vipStatusText.textColor($.util().color().parse("#d39b15"));
                    } else {
                        vipStatusText.textColor($.util().color().parse("#888888"));
                        vipStatusText.text("未开通VIP会员");
                    }
                    downloadScoreText.text("剩余" + account.getUser().getResourceCoin() + "个资源币");
                    if (loadListener != null) {
                        loadListener.onLoad(account);
                    }
                } else {
                    // On failure the listener gets null instead of an account, and the server
                    // message is shown as a toast.
                    if (loadListener != null) {
                        loadListener.onLoad(null);
                    }
                    $.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * The user info block is only shown when a caller asks for it.
     */
    public void showUserInfo() {
        userInfoLayout.visible(View.VISIBLE);
    }

    public void hideButtonRecharge() {
        rechargeCoinText.visible(View.GONE);
    }

    public void hideButtonChange() {
        changeCoinText.visible(View.GONE);
    }

    public void setOnLoadListener(GoldInfoLoadListener listener) {
        this.loadListener = listener;
    }

}
