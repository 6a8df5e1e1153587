/*
 * Collects a feedback text and submits it. The navigation bar's right-hand Submit text sends the
 * field's content through FeedbackApi while loading is shown. On success the screen closes with a
 * thank-you toast. On failure the API's message is shown and the text stays in place for another
 * try.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.service.api.FeedbackApi;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class FeedbackActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_content)
    ProElement et_content;



    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(FeedbackActivity.class);
    }



    @Override
    protected int onLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInit() {
        showNavBar("意见反馈", true);

        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(target -> {

            openLoading();

            // The text is sent exactly as typed. Any check for an empty message is left to
            // FeedbackApi.
            FeedbackApi.create($).submit(et_content.text(), result -> {
                closeLoading();
                if(result.isSuccess()) {
                    finish();
                    $.toast("意见反馈成功，谢谢您的支持！");
                }
                else {
                    $.toast(result.getMessage());
                }
            });


        });

    }
}
