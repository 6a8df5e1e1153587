/*
 * Lists the user's commission records in a vertical RecyclerView. onInit sets a
 * LinearLayoutManager, creates the adapter, and requests the list. A successful result becomes the
 * adapter's data source, and the adapter is attached only then. A failed request closes the
 * activity.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.CommissionListAdapater;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.CommissionManager;
import callback.ResultCallback;

import java.util.List;

public class CommissionListActivity extends AppBaseActivity {

    Element rv_list;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionListActivity.class);
    }
    @Override
    protected void onInit() {

        showNavBar("佣金列表", true);

        commissionManager = CommissionManager.create(appContext);

        // The layout manager is set before any adapter is attached, because the RecyclerView needs
        // one to lay out its rows.
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));

        CommissionListAdapater commissionListAdapater = new CommissionListAdapater(appContext);

        commissionManager.getCommissionList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                if(result.isSuccess()) {
                    // The list arrives as a raw List and is passed straight to the adapter. The
                    // adapter is attached after setDataSource, so the first layout already sees
                    // the data.
                    commissionListAdapater.setDataSource(result.getDataAs(List.class));
                    rv_list.toRecycleView().setAdapter(commissionListAdapater);
                }
                else {
                    // On failure the activity closes without showing a message.
                    finish();
                }
            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_list;
    }
}
