/*
 * Plays one video from a URL and title passed in the intent by open. onInit checks the URL, then
 * configures the MVideoPlayer found in player_main and starts it, and onDestroy releases playback.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import cn.jzvd.Jzvd;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.view.main.MVideoPlayer;

public class VerticalVideoActivity extends AppBaseActivity {

    MVideoPlayer videoPlayer;
    Element video_surface_box;
    Element player_main;

    public static void open(String video, String title) {
        Intent intent = new Intent(curr_max.getContext(), VerticalVideoActivity.class);
        intent.putExtra("url", video);
        intent.putExtra("title", title);
        curr_max.startActivity(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vertical_video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoPlayer is set only when the URL passed the check, so the release runs only for a
        // screen that started playback.
        if (videoPlayer !=  null) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onInit() {
        ImmersionBar.with(this)
                .barColor(R.color.colorBlackCun)
                .statusBarDarkFont(false)
                .init();

        // Top padding equal to the status bar height keeps the video box below the status bar.
        video_surface_box.toView().setPadding(0, appContext.statusHeight(), 0, 0);

        String url =  getIntent().getStringExtra("url");
        String title =  getIntent().getStringExtra("title");

        if (appContext.util().str().isEmpty(title)) {
            title = "";
        }

        if (appContext.util().str().isNotEmpty(url) && url.indexOf("http") == 0) {
            videoPlayer = player_main.toView(MVideoPlayer.class);
            videoPlayer.hideFullscreenButton();
            videoPlayer.setMainBoxBackgroundColor(appContext.util().color().parse("#217346"));
            videoPlayer.setRecyclePlay(true);
            videoPlayer.setUp(url, title, 0);
            videoPlayer.startVideo();
            Jzvd.setVideoImageDisplayType(0);
        } else {
            appContext.toast("视频链接不正确！");
            finish();
        }
    }
}
