/*
 * Two-button dialog. Continue only dismisses it, while leave first calls the optional
 * OnFinishListener and then dismisses, handing the caller the choice to end its own flow.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.dialog.base.BaseDialog;

import max.main.AppContext;

public class VipTequanFangqiDialog extends BaseDialog {

    Element btn_continue;
    Element btn_out;

    @Override
    protected int onLayout() {
        return R.layout.dialog_vip_tequan_fangqi;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Optional; when it is null, leave only dismisses.
     */
    OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public VipTequanFangqiDialog(AppContext appContext) {
        super(appContext, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_continue.click(v-> {
            dismiss();
        });

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        btn_out.click(v-> {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
            dismiss();
        });

    }
}
