/*
 * Shows the user's promotion link. onInit fetches the commission info; on success it puts the link
 * into tv_link and makes the ll_link row copy that link to the clipboard and confirm with a toast.
 * If the request fails, the activity closes.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.CommissionManager;
import com.mimevan.excel.model.response.CommissionInfoModel;
import callback.ResultCallback;

public class CommissionLinkActivity extends AppBaseActivity {

    /**
     * Filled by CommissionLinkActivity$MBinder from the layout.
     */
    Element ll_link;
    Element tv_link;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionLinkActivity.class);
    }

    @Override
    protected void onInit() {

        showNavBar("链接推广", true);

        commissionManager = CommissionManager.create(appContext);

        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    CommissionInfoModel commissionInfo = result.getDataAs(CommissionInfoModel.class);
                    tv_link.text(commissionInfo.getLink());

                    // The click handler captures commissionInfo, so it copies the link fetched
                    // when the screen opened, not the text currently shown.
                    ll_link.click(view -> {
                        appContext.clipboardText(commissionInfo.getLink());
                        appContext.toast("推广链接复制成功！");
                    });
                }
                else {
                    // A failed fetch closes the screen instead of showing an empty link.
                    finish();
                }
            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_link;
    }
}
