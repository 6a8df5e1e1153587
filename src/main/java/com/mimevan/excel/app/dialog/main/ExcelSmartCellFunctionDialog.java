/*
 * Lists the functions of one function type, with their descriptions, and hands a tapped function
 * to chooseFunction. The type comes in through the constructor and is read in onCreate to fill the
 * name label and the adapter. The title leads back to the function type dialog, and the study
 * element opens ArticleDetailActivity with a fixed id.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.adapter.main.SpreadFunctionAdapter;

import model.SpreadFunctionModel;
import model.SpreadFunctionTypeModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class ExcelSmartCellFunctionDialog extends ExcelSmartActionDialog {


    Element rv_functions;
    /**
     * This can be null. In that case onCreate sets neither the name label nor the adapter's data.
     */
    SpreadFunctionTypeModel spreadFunctionTypeModel;
    SpreadFunctionAdapter spreadFunctionAdapter;
    Element tv_name;
    Element tv_study_function;

    public ExcelSmartCellFunctionDialog(AppContext appContext, SpreadFunctionTypeModel spreadFunctionTypeModel) {
        super(appContext);

        this.spreadFunctionTypeModel = spreadFunctionTypeModel;
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_function;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spreadFunctionAdapter = new SpreadFunctionAdapter(appContext);
        spreadFunctionAdapter.setShowDescription(true);
        // The adapter gets a reference to this dialog, just as the type dialog passes itself to
        // its own adapter.
        spreadFunctionAdapter.setDialog(this);
        rv_functions.toRecycleView().setAdapter(spreadFunctionAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_functions.toRecycleView().setLayoutManager(layoutManager);


        setTitle("插入函数", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement e) {
                ExcelSmartActionDialog.showShareCellFunctionTypeDialog(appContext);
            }
        });

        tv_study_function.click(event -> {
            ArticleDetailActivity.open("3500");
        });


        spreadFunctionAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<SpreadFunctionModel>() {
            @Override
            public void onItemClick(int position, SpreadFunctionModel item) {
                // Unlike the common-function list in the type dialog, this handler does not
                // dismiss before calling chooseFunction.
                chooseFunction(item);
            }
        });

        if(spreadFunctionTypeModel != null) {
            tv_name.text(spreadFunctionTypeModel.getName());
            // The adapter was attached earlier in onCreate, so notifyDataSetChanged redraws it
            // once the type's functions are set.
            spreadFunctionAdapter.setDataSource(spreadFunctionTypeModel.getFunctions());
            spreadFunctionAdapter.notifyDataSetChanged();
        }
    }
}
