/*
 * Share-to-unlock page. It fetches share progress for the post id carried by the launching intent,
 * then shows a step image and a progress message and wires the button to share the lesson. A
 * loading indicator stays up until the request answers. On failure the server message is shown as
 * a toast and the page closes. Statistics mark the page under code 2000 from onInit to onDestroy.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.LessonApi;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.ShareInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * 免费分享页
 */
public class LessonShareFreeActivity extends BaseMainActivity {
    /**
     * The id travels as the "post_id" extra. The manager must resolve to a BaseMainActivity, whose
     * animated start launches the page.
     */
    public static void open(MQManager $, int postId) {

        Intent intent = new Intent($.getContext(), LessonShareFreeActivity.class);
        intent.putExtra("post_id", postId);

        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
    @MQBindElement(R.id.tv_share_info)
    ProElement tv_share_info;
    @MQBindElement(R.id.iv_img)
    ProElement iv_img;
    @MQBindElement(R.id.btn_download)
    ProElement btn_download;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.instance($).statistics().pageEnd("2000", "进入分享免费解锁页面");
    }

    @Override
    protected void onInit() {
        AppServices.instance($).statistics().pageStart("2000", "进入分享免费解锁页面");

        showNavBar("分享免费解锁课程", true);
        $.openLoading();

        // A missing extra reads as 0, and that 0 is still sent to getShareInfo.
        int postId = getIntent().getIntExtra("post_id", 0);
        LessonApi.instance($).getShareInfo(postId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading indicator is closed before the result is checked, so it goes away on
                // success and on failure alike.
                $.closeLoading();
                if (result.isSuccess()) {
                    ShareInfoModel shareInfoModel = result.getData(ShareInfoModel.class);
                    int shareClick = shareInfoModel.getShareClick();
                    iv_img.loadImage(shareInfoModel.getStepImage());
                    ProElement iv_img_pro = iv_img;
                    MQManager $ = LessonShareFreeActivity.this.$;
                    iv_img_pro.visible(View.VISIBLE);
                    // Message choice: finished with 3 clicks gives the unlocked text naming 3,
                    // unfinished with 0 clicks urges the user to share, and unfinished with 2
                    // clicks reports 2 clicks.
                    if (shareInfoModel.isFinish()) {
                        tv_share_info.text("分享进度：您的分享已被" + shareClick + "个朋友点击，课程已经解锁！");
                    } else {
                        if(shareInfoModel.getShareClick() == 0) {
                            tv_share_info.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                        }else {
                            tv_share_info.text("分享进度：您的分享已被" + shareClick + "个朋友点击！");
                        }
                    }

                    ProElement tv_share_info_pro = tv_share_info;
                    MQManager $2 = LessonShareFreeActivity.this.$;
                    tv_share_info_pro.visible(View.VISIBLE);

                    // The handler captures this response's ShareInfoModel, so every tap shares the
                    // data loaded here, logs event 2001 and shows the share result message as a
                    // toast.
                    btn_download.click(element -> {
                        AppServices.instance($).statistics().event("2001", "点击分享免费解锁");
                        AppServices.instance($).shareManager().share(shareInfoModel, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.toast(result.getMessage());
                            }
                        });
                    });
                } else {
                    $.toast(result.getMessage());
                    // A failed lookup closes the page after the toast, so the image and text are
                    // never shown.
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_share;
    }
}
