package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;

import app.account.WalletApi;

import com.mimevan.excel.model.response.CoinChangeModel;

import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;
import max.main.ViewElement;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

import com.mimevan.excel.manager.base.ApiResult;

public class CoinChangeAdapter extends RecyclerAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {
    /**
     * Fixed for the adapter's life and read inside the click handler, so every row uses the same
     * wallet call.
     */
    boolean isChangeVip;
    /**
     * One WalletApi shared by all rows and all clicks, built from the adapter's context.
     */
    WalletApi walletManager;

    public CoinChangeAdapter(AppContext max, boolean isChangeVip) {
        super(max);

        this.isChangeVip = isChangeVip;

        walletManager = WalletApi.create(this.max);
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, CoinChangeModel coinChangeModel) {
        holder.tvName.text(coinChangeModel.getName());
        // The coin value is shown as returned, sign included, while the confirm text below uses
        // its absolute value; for a coin of -30 this line reads -30 but the dialog says 30.
        holder.tvDetail.text("消耗学习币 " + coinChangeModel.getCoin());
        holder.tvDescription.text(coinChangeModel.getDescription());
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());
        holder.btnChange.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                final String changeAlert;
                final DialogHelper.DialogClickListener confirm;
                DialogHelper.DialogClickListener cancel;
                // Confirm action for the non-VIP path; it is built on every click, even when the
                // VIP branch then uses its own listener instead.
                DialogHelper.DialogClickListener defConfirm = new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        max.openLoading();
                        walletManager.changeDownloadCoin(coinChangeModel.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                max.closeLoading();
                                if (result.isSuccess()) {
                                    // Coin info is refreshed only when the host activity is a
                                    // CoinChangeActivity, so the same adapter on another screen
                                    // just shows the toast.
                                    if(max.getActivity() instanceof CoinChangeActivity) {
                                        max.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                    }
                                }
                                // Runs for success and failure alike, so the user always sees the
                                // server's message.
                                max.toast(result.getMessage());
                            }
                        });
                    }
                };
                DialogHelper.DialogClickListener defCancel = new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                    }
                };
                // Both branches build the same prompt text; only the confirm listener differs, and
                // here it calls changeVip instead of changeDownloadCoin.
                if (isChangeVip){
                    changeAlert = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";

                    confirm = new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                            max.openLoading();
                            walletManager.changeVip(coinChangeModel.getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    max.closeLoading();
                                    if (result.isSuccess()) {
                                        if(max.getActivity() instanceof CoinChangeActivity) {
                                            max.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }
                                    max.toast(result.getMessage());
                                }
                            });
                        }
                    };

                    cancel = new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                        }
                    };
                }
                else{
                    changeAlert = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";
                    confirm = defConfirm;
                    cancel = defCancel;
                }
                // Nothing is spent until the user taps confirm in this dialog.
                max.confirm(changeAlert, confirm, cancel);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }

    /**
     * Holds the row's views as Element wrappers; the MBinder's bind fills these fields and its
     * unBind clears them, so they are only valid between those two calls.
     */
    public static class CoinChangeViewHolder extends RecyclerAdapter.ViewHolder {
        Element btnChange;
        Element ivChangeImage;
        Element tvName;
        Element tvDetail;
        Element tvDescription;

        public CoinChangeViewHolder(ViewElement itemView) {
            super(itemView);
        }
    }
}
