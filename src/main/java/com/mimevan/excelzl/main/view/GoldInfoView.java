/*
 * Shows the current user's coin balance, nickname, avatar, VIP status and resource-coin count, and
 * offers recharge and exchange buttons. onInit binds the annotated elements, gets the UserManager
 * from ManagerFactory and calls reload. reload asks the manager to load user info and, on success,
 * reads the UserData held by the manager to fill the views. Both outcomes go to an optional
 * OnLoadListener, with null on failure. Each button click logs a statistics event chosen by the
 * hosting activity's type, then opens the target activity.
 */
package com.mimevan.excelzl.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.excelzl.R;
import com.mimevan.excelzl.core.ManagerFactory;
import com.mimevan.excelzl.core.manager.impl.UserManager;
import com.mimevan.excelzl.core.model.ApiResult;
import com.mimevan.excelzl.core.model.callback.ResultCallback;
import com.mimevan.excelzl.data.entity.UserData;
import com.mimevan.excelzl.ui.AppElement;
import com.mimevan.excelzl.ui.activity.BaseActivity;
import com.mimevan.excelzl.ui.activity.ExchangeActivity;
import com.mimevan.excelzl.ui.activity.RechargeActivity;
import com.mimevan.excelzl.ui.activity.TaskActivity;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {
    @MQBindElement(R.id.tv_gold_coin)
    AppElement goldCoin;

    @MQBindElement(R.id.tv_change_coin)
    AppElement changeCoin;

    @MQBindElement(R.id.tv_recharge_coin)
    AppElement rechargeCoin;

    @MQBindElement(R.id.ll_user_info)
    AppElement userInfo;

    @MQBindElement(R.id.iv_avatar)
    AppElement avatar;

    @MQBindElement(R.id.tv_nickname)
    AppElement nickname;

    @MQBindElement(R.id.tv_vip_status)
    AppElement vipStatus;

    @MQBindElement(R.id.tv_download_score)
    AppElement downloadScore;

    /**
     * Assigned only in onInit, and reload dereferences it, so reload must not run before onInit.
     */
    UserManager presenter;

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
     * Both hide methods use elements filled by the binder call in onInit, so they must be called
     * after it.
     */
    public void hideButtonChange() {
        changeCoin.visible(View.GONE);
    }
    public void hideButtonRecharge() {
        rechargeCoin.visible(View.GONE);
    }

    @Override
    public void onInit() {
        // This fills the @MQBindElement fields, which reload and the click setup below depend on,
        // so it has to come first.
        $.binder(this);

        presenter = ManagerFactory.instance($).getUserManager();

        reload();

        rechargeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The event depends on the host activity. A host of neither type logs nothing but
                // still opens RechargeActivity.
                if($.getActivity() instanceof TaskActivity) {
                    ManagerFactory.instance($).getStatManager().onEvent("502", "点击任务页面充值");
                }
                if($.getActivity() instanceof ExchangeActivity) {
                    ManagerFactory.instance($).getStatManager().onEvent("619", "点击兑换页面充值");
                }

                RechargeActivity.open(GoldInfoView.this.$.getActivity(BaseActivity.class));
            }
        });
        changeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if($.getActivity() instanceof TaskActivity) {
                    ManagerFactory.instance($).getStatManager().onEvent("501", "点击任务页面兑换");
                }

                if($.getActivity() instanceof RechargeActivity) {
                    ManagerFactory.instance($).getStatManager().onEvent("701", "点击充值页面兑换");
                }

                // Unlike the checks above, this page event is logged on every click, before
                // ExchangeActivity opens.
                ManagerFactory.instance($).getStatManager().onPageEvent("700", "进入充值页面");

                ExchangeActivity.open(GoldInfoView.this.$.getActivity(BaseActivity.class));
            }
        });
    }

    public void reload() {
        presenter.loadUserInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    // The values shown come from presenter.getUserData(), not from apiResult.
                    UserData userInfo = presenter.getUserData();
                    goldCoin.text(userInfo.getUser().getCoin() + "个学习币");
                    nickname.text(userInfo.getUser().getNickname());
                    avatar.loadImageFadeIn(userInfo.getUser().getAvatar(), true);
                    // The inner checks write vipStatus one after another. If both isSuperVip and
                    // isVip are true, the ordinary-VIP text is written last and is the one that
                    // stays. isPermanent only selects which pair of texts is used.
                    if(userInfo.getUser().isSuperVip() || userInfo.getUser().isVip()) {
                        if(userInfo.getUser().isPermanent()) {
                            if(userInfo.getUser().isSuperVip()) {
                                vipStatus.text("已开通永久超级VIP");
                            }
                            if(userInfo.getUser().isVip()) {
                                vipStatus.text("已开通永久普通VIP");
                            }
                        } else {
                            if(userInfo.getUser().isSuperVip()) {
                                vipStatus.text("已开通超级VIP");
                            }
                            if(userInfo.getUser().isVip()) {
                                vipStatus.text("已开通普通VIP");
                            }
                        }
                        vipStatus.textColor($.util().color().parse("#d39b15"));
                    } else {
                        vipStatus.textColor($.util().color().parse("#888888"));
                        vipStatus.text("未开通VIP会员");
                    }

                    downloadScore.text("剩余" + userInfo.getUser().getResourceCoin() + "个资源币");

                    if(loadListener != null) {
                        loadListener.onLoaded(userInfo);
                    }
                } else {
                    // On failure the listener still fires, with null, before the message is
                    // toasted, so listeners must handle a null UserData.
                    if(loadListener != null) {
                        loadListener.onLoaded(null);
                    }
                    $.toast(apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Optional; reload checks it for null before each call.
     */
    OnLoadListener loadListener;

    public interface OnLoadListener {
        void onLoaded(UserData userData);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    /**
     * Only reveals the user-info block. Nothing in this class hides it, so its starting visibility
     * comes from the layout.
     */
    public void showUserInfo() {
        userInfo.visible(View.VISIBLE);
    }
}
