/*
 * Shows two lists for inserting a function, common functions and function types, both loaded in
 * one request when the dialog is created. The first group in the reply feeds the common list, and
 * the remaining groups feed the type list. Tapping a common function dismisses the dialog and
 * calls chooseFunction. Tapping a type opens ExcelSmartCellFunctionDialog for that type, whose
 * title leads back here. A failed load or an empty reply shows a toast and closes the dialog.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.adapter.main.SpreadFunctionAdapter;
import com.mimevan.excel.app.adapter.main.SpreadFunctionTypeAdapter;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import model.SpreadFunctionModel;
import model.SpreadFunctionTypeModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

import callback.ResultCallback;

import app.account.CloudSpreadManager;

public class ExcelSmartCellFunctionTypeDialog extends ExcelSmartActionDialog {


    Element rv_common_functions;
    SpreadFunctionAdapter spreadFunctionAdapter;

    Element rv_function_type;
    SpreadFunctionTypeAdapter spreadFunctionTypeAdapter;

    Element tv_study_function;

    public ExcelSmartCellFunctionTypeDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_function_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spreadFunctionAdapter = new SpreadFunctionAdapter(appContext);
        rv_common_functions.toRecycleView().setAdapter(spreadFunctionAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_common_functions.toRecycleView().setLayoutManager(layoutManager);
        // The common list hides descriptions, while the per-type dialog shows them.
        spreadFunctionAdapter.setShowDescription(false);
        spreadFunctionAdapter.setDialog(this);

        spreadFunctionTypeAdapter = new SpreadFunctionTypeAdapter(appContext);
        rv_function_type.toRecycleView().setAdapter(spreadFunctionTypeAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        rv_function_type.toRecycleView().setLayoutManager(layoutManager2);

        tv_study_function.click(event -> {
            ArticleDetailActivity.open("3500");
        });


        setTitle("插入函数", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                ExcelSmartActionDialog.showShareCellActionDialog(appContext);
            }
        });


        spreadFunctionAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<SpreadFunctionModel>() {
            @Override
            public void onItemClick(int position, SpreadFunctionModel item) {
                dismiss();
                chooseFunction(item);
            }
        });

        spreadFunctionTypeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<SpreadFunctionTypeModel>() {
            @Override
            public void onItemClick(int position, SpreadFunctionTypeModel item) {
                // The type dialog is shown before this one is dismissed. It receives the tapped
                // item, so it lists that group's functions.
                new ExcelSmartCellFunctionDialog(appContext, item).show();
                dismiss();
            }
        });


        // The loading indicator is closed as the first step of the callback, on every path.
        appContext.openLoading();
        CloudSpreadManager.create(appContext).getSpreadFunctionList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if(result.isSuccess()) {
                    // The data is taken as a raw List and its items are used as
                    // SpreadFunctionTypeModel with no per-element check.
                    List<SpreadFunctionTypeModel> spreadFunctionTypeModels = result.getDataAs(List.class);
                    // When isPersist is false, the callback returns here with loading closed,
                    // neither list filled and no toast shown.
                    if(!result.isPersist()) {
                        return;
                    }

                    if(spreadFunctionTypeModels != null && spreadFunctionTypeModels.size() > 0) {
                        // the first group holds the common functions, the rest are the function types
                        List<SpreadFunctionModel> functions = spreadFunctionTypeModels.get(0).getFunctions();

                        spreadFunctionAdapter.setDataSource(functions);
                        spreadFunctionAdapter.notifyDataSetChanged();

                        // Removes the first group from the received list itself, so the type
                        // adapter gets only the rest. For example, with groups [A, B, C] the
                        // common list shows A's functions and the type list shows B and C.
                        spreadFunctionTypeModels.remove(0);

                        spreadFunctionTypeAdapter.setDataSource(spreadFunctionTypeModels);
                        spreadFunctionTypeAdapter.notifyDataSetChanged();

                        // Returning here skips the failure toast below, which is reached only on
                        // an unsuccessful result or a null or empty list.
                        return;
                    }

                }
                appContext.toast("抱歉，函数加载失败，请重试！");
                dismiss();
            }
        });
    }
}
