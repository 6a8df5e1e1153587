/*
 * Abstract bottom sheet used by the smart-table action menus. onCreate inflates a shared frame
 * with a title, close and back icons, then inflates the subclass's onActionLayout into
 * ll_action_box and binds the subclass's annotated fields into it. Subclasses call setTitle after
 * super.onCreate, and updateBtn then shows either the close icon or a back icon wired to a
 * listener. SmartExcelManager's shared instance is read in onCreate, so subclasses can use
 * smartExcelManager only after that call. Static helpers construct and show each concrete menu.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.manager.ui.SmartExcelManager;

import m.query.main.MQElement;
import m.query.main.MQManager;

abstract public class ExcelSmartActionDialog extends BaseDialog {
    public ExcelSmartActionDialog(MQManager $) {
        super($, R.style.ExcelSmartActionSheetDialog);
    }

    static ExcelSmartFileInfoDialog excelSmartFileInfoDialog;
    boolean cancelable = false;
    protected SmartExcelManager smartExcelManager;

    MQElement ll_main;
    MQElement iv_close;
    MQElement.MQOnClickListener onBackClickListener;
    MQElement ll_action_box;
    MQElement tv_title;
    MQElement iv_back;
    MQElement rl_box;
    MQElement action_layout;

    public static void showFileInfoDialog(MQManager $) {
        new ExcelSmartFileInfoDialog($).show();
    }

    public static void showShareCellActionDialog(MQManager $) {
        new ExcelSmartCellActionDialog($).show();
    }

    public static void showShareSheetActionDialog(MQManager $, int p) {
        ExcelSmartSheetActionDialog sheetActionDialog =
                new ExcelSmartSheetActionDialog($, p);

        sheetActionDialog.setSheetPosition(p);
        sheetActionDialog.show();
    }

    public static void showShareFileActionDialog(MQManager $) {
        new ExcelSmartFileActionDialog($).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass click handlers rely on this being set before they run.
        smartExcelManager = SmartExcelManager.getShareManager();

        setContentView(R.layout.dialog_excel_smart_action);

        ll_main = $.element(findViewById(R.id.ll_main));
        iv_close = $.element(findViewById(R.id.iv_close));
        ll_action_box = $.element(findViewById(R.id.ll_action_box));
        tv_title = $.element(findViewById(R.id.tv_title));
        iv_close = $.element(findViewById(R.id.iv_close));
        iv_back = $.element(findViewById(R.id.iv_back));
        rl_box = $.element(findViewById(R.id.rl_box));

        // Leaves roughly 70% of the screen height for the sheet. For example, a height of 2000
        // gives 2000 - 1400 = 600 px top margin.
        ll_main.marginTop($.displaySize().getHeight() - (int) (($.displaySize().getHeight() * 0.7f)));

        ll_main.click(element -> dismiss());

        // Runs before any title is set. onBackClickListener is null here, so the close icon shows.
        updateBtn();

        // The action layout id must be positive. Otherwise the dialog shows a toast and dismisses
        // without inflating or binding.
        if (onActionLayout() > 0) {
            int resId = onActionLayout();
            action_layout = $.layoutInflateResId(resId, ll_action_box, true);
            $.binder(this);
        } else {
            $.toast("无效的操作");
            dismiss();
        }

        iv_close.click(element -> {
            dismiss();
        });

        ll_main.click(element -> {

        });

        // Tapping the box closes the dialog only after setCancelable(true).
        rl_box.click(element -> {
            if(cancelable) {
                dismiss();
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    protected void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * Stores the listener before updateBtn, so the icon choice reflects it. A null tv_title leaves
     * the text unset.
     */
    protected void setTitle(String title, MQElement.MQOnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        if (tv_title != null) {
            tv_title.text(title);
        }

        updateBtn();
    }

    /**
     * iv_back.click is called without a null check in both branches, so the frame layout must
     * provide iv_back.
     */
    void updateBtn() {
        if (onBackClickListener != null) {
            if (iv_close != null) {
                iv_close.visible(View.GONE);
            }

            if (iv_back != null) {
                iv_back.visible(View.VISIBLE);
            }

            iv_back.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement e) {
                    // This sheet is dismissed first, then the listener runs.
                    dismiss();

                    onBackClickListener.onClick(e);
                }
            });

            if (tv_title != null) {
                tv_title.marginLeft(0);
            }
        } else {
            iv_back.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement e) {

                }
            });

            if (iv_close != null) {
                iv_close.visible(View.VISIBLE);
            }

            if (iv_back != null) {
                iv_back.visible(View.GONE);
            }

            if (tv_title != null) {
                // Left margin of 14, converted by $.px, is used when there is no back icon. Zero
                // is used when the back icon takes that space.
                tv_title.marginLeft($.px(14));
            }
        }
    }

    abstract protected int onActionLayout();

    /**
     * Casts the host to ExcelSmartEditActivity, so the update helper below needs that activity as
     * host.
     */
    public ExcelSmartEditActivity getExcelSmartEditActivity() {
        return ( $.getActivity(ExcelSmartEditActivity.class));
    }

    public void updateNeedSaveAnDo() {
        getExcelSmartEditActivity().updateNeedSave();
        getExcelSmartEditActivity().updateDo();
    }
}
