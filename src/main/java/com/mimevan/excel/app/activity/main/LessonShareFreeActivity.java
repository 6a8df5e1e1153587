/*
 * Shows how many friends have clicked the user's share of a lesson, and offers a button to share
 * it. open passes the post id through the intent. onInit loads the share info behind a loading
 * indicator. On success it fills the text, image and button; on failure it shows the message and
 * closes. Unlike the tip screen, the button only starts an image share.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.ShareManager;

import com.mimevan.excel.model.response.ShareInfoModel;

import callback.ResultCallback;

public class LessonShareFreeActivity extends AppBaseActivity {

    /**
     * Starts from the framework's current activity, carrying the id under "post_id".
     */
    public static void open(int postId) {
        Intent intent = new Intent(curr_max.getContext(), LessonShareFreeActivity.class);
        intent.putExtra("post_id", postId);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatManager.create(appContext).recordEventValue("2000", "进入分享免费解锁页面");
    }

    @Override
    protected void onInit() {
        AppStatManager.create(appContext).recordEventDetail("2000", "进入分享免费解锁页面");
        showNavBar("分享免费解锁课程", true);

        appContext.openLoading();

        // Falls back to 0 when the extra is missing; that value is still requested.
        int postId = getIntent().getIntExtra("post_id", 0);

        ShareManager.create(appContext).loadLessonShareInfo(postId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Closed first, so both the success path and the failure path remove the
                // indicator.
                appContext.closeLoading();

                if(result.isSuccess()){

                    ShareInfoModel shareInfo = result.getDataAs(ShareInfoModel.class);

                    int shareCount = shareInfo.getShareClick();

                    iv_img.loadImage(shareInfo.getStepImage());
                    iv_img.visible(View.VISIBLE);


                    // Finished gives the unlocked text with the count. Unfinished with 0 clicks
                    // gives the prompt to share. Otherwise, e.g. 2 clicks, only the count line is
                    // shown.
                    if(shareInfo.isFinish()){
                        tv_share_info.text("分享进度：您的分享已被"+shareCount+"个朋友点击，课程已经解锁！");
                    }
                    else{
                        if(shareInfo.getShareClick() == 0){
                            tv_share_info.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                        }
                        else{
                            tv_share_info.text("分享进度：您的分享已被"+shareCount+"个朋友点击！");
                        }
                    }


                    tv_share_info.visible(View.VISIBLE);

                    // Each tap records an event and starts an image share from this response's
                    // shareInfo, then shows the result message as a toast.
                    btn_download.click(v -> {
                        AppStatManager.create(appContext).recordEvent("2001", "点击分享免费解锁");
                        ShareManager.create(appContext).shareWithImage(shareInfo, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                appContext.toast(result.getMessage());
                            }
                        });
                    });

                }
                else{
                    appContext.toast(result.getMessage());
                    // Closes after showing the error, since there is no share info to display.
                    finish();
                }


            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_share;
    }
    Element tv_share_info;
    Element iv_img;
    Element btn_download;



}
