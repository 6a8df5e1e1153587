/*
 * Shows how many friends have clicked the user's share for one post, and lets the user share it
 * again. open stores the post id in the intent, and onInit reads it back. onInit then loads the
 * share info behind a loading indicator. On success it fills the progress text, step image and
 * share button; on failure it shows the error message and closes the screen. The three view fields
 * are filled by the companion binder.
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

public class JiqiaoVideoShareFreeActivity extends AppBaseActivity {

    /**
     * Starts from the activity the framework tracks as current; the id travels under the "post_id"
     * extra that onInit reads.
     */
    public static void open(int postId) {
        Intent intent = new Intent(curr_max.getContext(), JiqiaoVideoShareFreeActivity.class);
        intent.putExtra("post_id", postId);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same event id as onInit, but through the value variant instead of the detail
        // one.
        AppStatManager.create(appContext).recordEventValue("3006", "进入分享免费解锁技巧页面");
    }

    @Override
    protected void onInit() {
        AppStatManager.create(appContext).recordEventDetail("3006", "进入分享免费解锁技巧页面");
        showNavBar("分享免费解锁技巧", true);

        appContext.openLoading();

        // A missing extra gives 0, and that 0 is still sent to the load call.
        int postId = getIntent().getIntExtra("post_id", 0);

        ShareManager.create(appContext).loadJiqiaoShareInfo(postId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Closed before the success check, so the indicator goes away on both outcomes.
                appContext.closeLoading();

                if(result.isSuccess()){

                    ShareInfoModel shareInfo = result.getDataAs(ShareInfoModel.class);

                    int shareCount = shareInfo.getShareClick();

                    iv_img.loadImage(shareInfo.getStepImage());
                    iv_img.visible(View.VISIBLE);


                    // Three possible texts. A finished share shows the count as unlocked. An
                    // unfinished share with 0 clicks urges the user to share. Otherwise only the
                    // count is shown, e.g. 3 clicks, not finished, gives the plain 3-click line.
                    if(shareInfo.isFinish()){
                        tv_share_info.text("分享进度：您的分享已被"+shareCount+"个朋友点击，小技巧已经解锁！");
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

                    // The handler keeps this response's shareInfo and postId. Each tap records an
                    // event, reports the share for the post (its result is ignored), and starts an
                    // image share whose result message is shown as a toast.
                    btn_download.click(v -> {
                        AppStatManager.create(appContext).recordEvent("3007", "在分享解锁页面点击分享");

                        ShareManager.create(appContext).shareJiqiao(String.valueOf(postId), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {

                            }
                        });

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
                    // With no share info there is nothing to show, so the screen closes right
                    // after the toast.
                    finish();
                }


            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_video_share_free;
    }
    Element tv_share_info;
    Element iv_img;
    Element btn_download;



}
