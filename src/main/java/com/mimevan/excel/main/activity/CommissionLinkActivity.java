/*
 * Promotion link screen. It fetches commission info, shows the link text, and makes the
 * surrounding row copy that link to the clipboard with a toast. If the fetch fails, the screen
 * closes itself.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.commission.CommissionManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CommissionInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CommissionLinkActivity extends BaseMainActivity {

    CommissionManager commissionManager;

    public static void open(MQManager $ ) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionLinkActivity.class);
    }

    @MQBindElement(R.id.ll_link)
    ProElement ll_link;

    @MQBindElement(R.id.tv_link)
    ProElement tv_link;

    @Override
    protected void onInit() {
        showNavBar("链接推广", true);

        commissionManager = CommissionManager.getInstance($);

        // The copy handler is attached only after a successful fetch, so the row is inert until
        // the data arrives.
        commissionManager.getInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    CommissionInfoModel commissionInfoModel = result.getData(CommissionInfoModel.class);
                    tv_link.text(commissionInfoModel.getLink());
                    ll_link.click((self) -> {
                        // The handler copies the link captured from this response, which is the
                        // same value shown in tv_link.
                        $.clipboardText(commissionInfoModel.getLink());
                        $.toast("推广链接复制成功！");
                    });
                }else {
                    // Any failure closes the screen at once, and no message is shown here.
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return  R.layout.activity_commission_link;

    }
}
