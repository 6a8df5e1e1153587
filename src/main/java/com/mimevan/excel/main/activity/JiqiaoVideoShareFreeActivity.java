/*
 * Shows the share-to-unlock progress for one lesson post. onInit records an enter stat, shows a
 * loading indicator and fetches share info for the post_id extra. On success it shows the step
 * image and progress text and wires the button to report the share and start sharing. On failure
 * it shows the message and closes. onDestroy records the matching exit stat under the same code.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.LessonApi;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ShareInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class JiqiaoVideoShareFreeActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_share_info)
    ProElement tv_share_info;

    @MQBindElement(R.id.iv_img)
    ProElement iv_img;

    @MQBindElement(R.id.btn_download)
    ProElement btn_download;
    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_video_share_free;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.of($).stats().trackExit("3006", "进入分享免费解锁技巧页面");
    }

    @Override
    protected void onInit() {
        AppServices.of($).stats().trackEnter("3006", "进入分享免费解锁技巧页面");

        showNavBar("分享免费解锁技巧", true);

        $.openLoading();

        // Defaults to 0 when the extra is missing; that value is still sent to the API.
        int postId = getIntent().getIntExtra("post_id",0);
        LessonApi.from($).getShareInfo(postId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closed before the outcome is checked, so both the success and failure paths
                // clear the indicator.
                $.closeLoading();
                if(result.isSuccess()) {
                    ShareInfoModel shareInfoModel = result.getData(ShareInfoModel.class);
                    int shareClick = shareInfoModel.getShareClick();


                    iv_img.loadImage(shareInfoModel.getStepImage());
                    iv_img.visible(View.VISIBLE);

                    // There are three texts: a finished share shows the click count; an unfinished
                    // one with 0 clicks prompts the user to share; otherwise the count is shown,
                    // e.g. 3 clicks gives the text with 3 and no unlock note.
                    if(shareInfoModel.isFinish()) {
                        tv_share_info.text("分享进度：您的分享已被" + shareClick + "个朋友点击，小技巧已经解锁！");
                    } else {
                        if(shareInfoModel.getShareClick() == 0) {
                            tv_share_info.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                        } else {
                            tv_share_info.text("分享进度：您的分享已被" + shareClick + "个朋友点击！");
                        }
                    }

                    tv_share_info.visible(View.VISIBLE);

                    // The handler is attached only here, after a successful response, so the
                    // button does nothing until the share info has loaded.
                    btn_download.click((r)->{
                        AppServices.of($).stats().trackClick("3007", "在分享解锁页面点击分享");

                        // Every tap reports the share, with the id converted to a string, before
                        // sharing starts; the report's result is ignored.
                        LessonApi.from($).reportShare(String.valueOf(postId), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {

                            }
                        });

                        AppServices.of($).shareService().shareVideoInfo(shareInfoModel, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // The result message is shown whether or not sharing succeeded.
                                $.toast(result.getMessage());
                            }
                        });
                    });
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * The post id goes in as an int extra, which onInit reads back with getIntExtra.
     */
    public static void open(MQManager $main, int postId) {
        Intent $intent = new Intent($main.getContext(), JiqiaoVideoShareFreeActivity.class);
        $intent.putExtra("post_id", postId);
        $main.getActivity(BaseMainActivity.class).startActivityAnimate($intent);
    }
}
