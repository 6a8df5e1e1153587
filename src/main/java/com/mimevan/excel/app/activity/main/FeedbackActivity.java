/*
 * Feedback form screen. The submit action sends the content text through
 * FeedbackManager.submitFeedback behind a loading overlay. On success it closes with a thank-you
 * toast; on failure it shows the result's message and stays open.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;

import app.account.FeedbackManager;
import max.main.ViewElement;

public class FeedbackActivity extends AppBaseActivity {

    Element et_content;

    @Override
    protected void onInit() {
        showNavBar("意见反馈", true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener((ViewElement.ClickListener) e -> {
            // The text is sent as typed, empty or not, and the overlay is closed in the callback
            // on both outcomes.
            openLoading();
            FeedbackManager.create(appContext).submitFeedback(et_content.text(), result -> {
                closeLoading();
                if(result.isSuccess()) {
                    finish();
                    appContext.toast("意见反馈成功，谢谢您的支持！");
                } else {
                    appContext.toast(result.getMessage());
                }
            });
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_feedback;
    }

    public static void open() {
        AppBaseActivity.open(FeedbackActivity.class);
    }
}
