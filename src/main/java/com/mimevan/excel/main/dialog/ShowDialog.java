package com.mimevan.excel.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class ShowDialog extends BaseDialog {
    @Override
    protected int onLayout() {
        return R.layout.dialog_show;
    }

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;

    @MQBindElement(R.id.tv_close)
    ProElement tvClose;

    public ShowDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setCancelable(false);


        AppConfigModel appConfigModel = AppServices.instance($).appManager().getAppConfig();

        if(appConfigModel != null && appConfigModel.isReview()) {
            tvKtVip.visible(View.GONE);
        }
        else {
            tvKtVip.visible(View.VISIBLE);
            tvKtVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                    if(AppServices.instance($).userManager().checkLogin()) {
                        CoinChangeActivity.open($.getActivity(BaseActivity.class));
                    }

                }
            });
        }

        tvDescription.text("温馨提示：开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！");

        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long second = millisUntilFinished / 1000;

                long remind = second + 1;

               tvClose.text(remind + "后可关闭广告");

            }

            @Override
            public void onFinish() {

                tvClose.text("关闭");
                tvClose.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        if (onCloseListener != null) {
                            onCloseListener.onClose();
                        }
                        dismiss();
                    }
                });
            }
        }.start();

    }


    OnCloseListener onCloseListener;
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
    public interface OnCloseListener {
        void onClose();
    }



}
