/*
 * Shows a promotional dialog that cannot be cancelled and whose close button only starts working
 * after a five-second countdown. onCreate reads the account config to decide whether to offer the
 * VIP button and sets the fixed description text. It then starts a CountDownTimer that rewrites
 * the close label every second. When the timer finishes, it attaches the click handler that
 * notifies the optional OnCloseListener and dismisses the dialog.
 */
package com.mimevan.excel.app.dialog.main;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppManager;
import app.account.AuthManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import model.AccountInfo;

import max.main.ViewElement;

public class ShowDialog extends BaseDialog {
    @Override
    protected int onLayout() {
        return R.layout.dialog_show;
    }

    Element tvDescription;

    Element rlMain;

    Element tvKtVip;

    Element tvClose;

    public ShowDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The back key and outside taps cannot dismiss the dialog, so within this class the only
        // way out is the close button that gets wired when the timer finishes.
        setCancelable(false);


        AccountInfo appConfigModel = AppManager.create(appContext).getConfig();

        // A null config counts as not limited, so the VIP button is shown.
        if(appConfigModel != null && appConfigModel.isLimited()) {
            tvKtVip.visible(View.GONE);
        }
        else {
            tvKtVip.visible(View.VISIBLE);
            tvKtVip.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement element) {

                    // The coin change screen opens only when requireLogin returns true, and the
                    // dialog stays open either way.
                    if(AuthManager.create(appContext).requireLogin()) {
                        CoinChangeActivity.open();
                    }

                }
            });
        }

        tvDescription.text("温馨提示：开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！");

        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long second = millisUntilFinished / 1000;

                // Adding one makes the label count from 5 down to 1 rather than from 4 down to 0;
                // for example, millisUntilFinished 4990 gives second 4, so the label shows 5.
                long remind = second + 1;

               tvClose.text(remind + "后可关闭广告");

            }

            @Override
            public void onFinish() {

                tvClose.text("关闭");
                // Until this runs, tvClose has no click handler, so tapping it during the
                // countdown does nothing.
                tvClose.click(new ViewElement.ClickListener() {
                    @Override
                    public void onClick(ViewElement element) {
                        // The listener is optional, and it runs before the dialog is dismissed.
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
