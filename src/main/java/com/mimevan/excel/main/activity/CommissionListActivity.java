/*
 * Commission list screen. It gives the recycler view a vertical linear layout, fetches the full
 * list once through CommissionManager, and hands it to a CommissionListAdapater. Failure closes
 * the screen. There is no paging or refresh here.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.commission.CommissionManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CommissionListAdapater;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CommissionListActivity extends BaseMainActivity {

    CommissionManager commissionManager;

    public static void open(MQManager $ ) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionListActivity.class);
    }

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    @Override
    protected void onInit() {
        showNavBar("佣金列表", true);

        commissionManager = CommissionManager.getInstance($);
        // The layout manager is set before any adapter, since a RecyclerView cannot lay out items
        // without one.
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));


        CommissionListAdapater commissionListAdapater = new CommissionListAdapater($);
        commissionManager.getList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    // The raw, untyped List from the result is passed straight to the adapter, so
                    // each element's type is whatever getData produced.
                    List dataSource = result.getData(List.class);
                    commissionListAdapater.setDataSource(dataSource);
                    // The adapter is attached only after data arrives, so the list stays empty
                    // while the request is pending.
                    rv_list.toRecycleView().setAdapter(commissionListAdapater);
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return  R.layout.activity_commission_list;

    }
}
