/*
 * Base for the spreadsheet editor's bottom action sheets. onCreate sets a shared frame, inflates
 * the subclass's action layout into it and then binds the subclass's fields. Static helpers create
 * and show the concrete sheets. A title with a back listener swaps the close button for a back
 * button. Actions call back into SpreadEditActivity, looked up through the app context.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import model.SpreadFunctionModel;

import max.main.AppContext;
import max.main.ViewElement;

import max.main.util.AsyncTaskRunner;

public abstract class ExcelSmartActionDialog extends BaseDialog {

    ViewElement ll_main;
    protected SmartExcelManager smartExcelManager;
    ViewElement ll_action_box;

    ViewElement action_layout;

    ViewElement tv_title;
    ViewElement iv_close;
    ViewElement iv_back;
    ViewElement.ClickListener onBackClickListener;

    ViewElement rl_box;

    public ExcelSmartActionDialog(AppContext max) {
        super(max, R.style.ExcelSmartActionSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartExcelManager = SmartExcelManager.getShareManager();
        // The content view is set here directly, because onLayout is not overridden and BaseDialog
        // therefore sets none.
        setContentView(R.layout.dialog_excel_smart_action);


        ll_main = appContext.element(findViewById(R.id.ll_main));
        iv_close = appContext.element(findViewById(R.id.iv_close));
        ll_action_box = appContext.element(findViewById(R.id.ll_action_box));
        tv_title = appContext.element(findViewById(R.id.tv_title));
        iv_close = appContext.element(findViewById(R.id.iv_close));
        iv_back = appContext.element(findViewById(R.id.iv_back));
        rl_box = appContext.element(findViewById(R.id.rl_box));

        // The top margin is the screen height minus 70% of it. On a 2000px screen that is 2000 −
        // 1400 = 600px, which leaves the sheet the lower 70%.
        ll_main.marginTop(appContext.displaySize().getHeight() - (int) (appContext.displaySize().getHeight() * 0.7f));
        ll_main.click((e) -> {
            dismiss();
        });

        updateBtn();

        // A subclass returning zero or a negative value from onActionLayout has no actions. The
        // user sees a toast and the dialog closes; nothing is inflated or bound.
        if(this.onActionLayout() <= 0) {
            appContext.toast("无效的操作");
            dismiss();
        } else {
            int layoutResId = this.onActionLayout();

            // The action layout is attached inside ll_action_box before binding, so the binder can
            // find the subclass's views by id.
            action_layout = appContext.layoutInflateResId(layoutResId, ll_action_box, true);
            appContext.binder(this);
        }

        iv_close.click((e) -> {
            dismiss();
        });

        ll_main.click((e) -> {

        });
        // A tap on this box closes the dialog only after setCancelable(true), because cancelable
        // starts out false.
        rl_box.click((e) -> {
            if(cancelable) {
                dismiss();
            }
        });
    }

    boolean cancelable = false;
    /**
     * This only stores the flag for the box-tap check; it does not call the Dialog implementation.
     */
    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    protected abstract int onActionLayout();

    protected void setTitle(String title) {

        setTitle(title, null);


    }

    /**
     * A non-null listener switches to back mode: the back arrow closes the dialog first and then
     * runs the listener. A null listener restores the close button. Before onCreate, tv_title is
     * still null, so only the listener is stored.
     */
    protected void setTitle(String title, ViewElement.ClickListener onClickListener) {
        this.onBackClickListener = onClickListener;

        if(tv_title != null) {
            tv_title.text(title);
        }

        updateBtn();
    }

    /**
     * The back arrow is re-wired on every call. In close mode it gets a listener that does
     * nothing, so an earlier back action cannot fire.
     */
    void updateBtn() {

        if(onBackClickListener != null) {
            if(iv_close != null) {
                iv_close.visible(View.GONE);
            }
            if(iv_back != null) {
                iv_back.visible(View.VISIBLE);
            }
            iv_back.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement e) {
                    dismiss();
                    onBackClickListener.onClick(e);
                }
            });

            if(tv_title != null) {
                tv_title.marginLeft(0);
            }
        } else {
            iv_back.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement e) {
                }
            });

            if(iv_close != null) {
                iv_close.visible(View.VISIBLE);
            }
            if(iv_back != null) {
                iv_back.visible(View.GONE);
            }
            if(tv_title != null) {
                // Without a back arrow the title is moved 14dp from the left edge, converted to
                // pixels.
                tv_title.marginLeft(appContext.px(14.0f));
            }
        }

    }

    public SpreadEditActivity getExcelSmartEditActivity() {
        return appContext.getActivity(SpreadEditActivity.class);
    }

    public static void showFileInfoDialog(AppContext max) {
        ExcelSmartFileInfoDialog excelSmartFileInfoDialog = new ExcelSmartFileInfoDialog(max);
        excelSmartFileInfoDialog.show();
    }

    public static void showShareFileActionDialog(AppContext max) {
        ExcelSmartFileActionDialog excelSmartFileActionDialog = new ExcelSmartFileActionDialog(max);
        excelSmartFileActionDialog.show();
    }

    public static void showShareCellFunctionTypeDialog(AppContext max) {
        ExcelSmartCellFunctionTypeDialog funcTypeDialog = new ExcelSmartCellFunctionTypeDialog(max);
        funcTypeDialog.show();
    }

    static ExcelSmartFileInfoDialog excelSmartFileInfoDialog;
    public static void showShareCellActionDialog(AppContext max) {


        ExcelSmartCellActionDialog excelSmartCellActionDialog = new ExcelSmartCellActionDialog(max);

        excelSmartCellActionDialog.show();

    }

    public static void showShareSheetActionDialog(AppContext max, int sheet_position) {
            ExcelSmartSheetActionDialog smartSheetDialog = new ExcelSmartSheetActionDialog(max, sheet_position);
            smartSheetDialog.setSheetPosition(sheet_position);
            smartSheetDialog.show();
    }

    /**
     * Marks the document as needing a save and then refreshes its undo/redo state in the editor
     * activity.
     */
    public void updateNeedSaveAnDo() {
        getExcelSmartEditActivity().updateNeedSave();
        getExcelSmartEditActivity().updateDo();
    }

    /**
     * Closes the sheet and waits 100ms before opening the editor. For a function named SUM the
     * text is "=SUM()" with the cursor at 3 + 2 = 5, which is between the parentheses.
     */
    public void chooseFunction(SpreadFunctionModel item) {
        dismiss();

        appContext.util().async().delay(100L, new AsyncTaskRunner.DataLoadCallback() {
            @Override
            public void onFinish() {
                getExcelSmartEditActivity().openEditor("=" + item.getName() + "()", item.getName().length() + 2);
            }
        });

    }
}
