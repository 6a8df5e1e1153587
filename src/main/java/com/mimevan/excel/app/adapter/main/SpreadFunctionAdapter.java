/*
 * Lists spreadsheet functions, one row per model, with a divider after every row except the last
 * and an optional description line. Each row's more button opens an action sheet. From it the user
 * can either pass the function to the attached ExcelSmartActionDialog for insertion or open the
 * function's documentation URL. setDialog and setShowDescription only store values, which take
 * effect on the next bind.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.dialog.main.ExcelSmartActionDialog;
import com.mimevan.excel.manager.app.AppManager;

import model.SpreadFunctionModel;
import max.main.android.dialog.AlertDialogBuilder;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class SpreadFunctionAdapter extends RecyclerAdapter<SpreadFunctionAdapter.SpreadFunctionViewHolder, SpreadFunctionModel> {
    public SpreadFunctionAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(SpreadFunctionViewHolder holder, int position, SpreadFunctionModel data) {
        holder.tv_name.text(data.getName());

        // split is hidden only at the final position. With 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getDataSize() - 1) {
            holder.split.visible(View.GONE);
        } else {
            holder.split.visible(View.VISIBLE);
        }

        // The description text is set even when hidden, so turning showDescription on only needs a
        // rebind.
        holder.tv_text.visible(showDescription ? View.VISIBLE : View.GONE);
        holder.tv_text.text(data.getDescription());

        holder.iv_more.click((v) -> {
            // The sheet is rebuilt on each tap and stored in actionSheetDialog so that its item
            // listeners can dismiss it.
            actionSheetDialog = AlertDialogBuilder.create(max)
                    .addItem("插入函数", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheetDialog.dismiss();

                            // Without an attached dialog, choosing insert only closes the sheet.
                            if (dialog != null) {
                                dialog.chooseFunction(data);
                            }
                        }
                    })
                    .addItem("查看使用文档", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheetDialog.dismiss();

                            AppManager.create(max).openUrl(data.getDocUrl());
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheetDialog.dismiss();
                        }
                    })
                    .build();

            actionSheetDialog.show();
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_function;
    }

    public static class SpreadFunctionViewHolder extends ViewHolder {
        Element tv_name, rl_main, split, tv_text, iv_more;


        public SpreadFunctionViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }

    AlertDialogBuilder actionSheetDialog;
    ExcelSmartActionDialog dialog;
    /**
     * Descriptions are hidden by default.
     */
    boolean showDescription = false;

    public void setDialog(ExcelSmartActionDialog dialog) {
        this.dialog = dialog;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }
}
