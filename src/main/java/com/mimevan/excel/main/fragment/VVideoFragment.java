/*
 * Plays a video model in an embedded player covered by a lock overlay. onInit wraps the bound
 * element as the player, configures it, then applies any model stored earlier through setArticle.
 * setArticle only acts once the player exists. videoUrl remembers the loaded URL so repeated calls
 * do not restart playback. Visibility and destroy callbacks pause, resume and reset videos through
 * Jzvd's static methods.
 */
package com.mimevan.excel.main.fragment;

import android.view.View;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.VideoActivity;
import com.mimevan.excel.main.widget.MQVideoPlayer;
import com.mimevan.excel.model.response.VideoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class VVideoFragment extends BaseFragment {

    @MQBindElement(R.id.player_main)
    ProElement playerMain;
    VideoModel model;
    MQVideoPlayer videoPlayer;
    @MQBindElement(R.id.rl_lock)
    ProElement rl_lock;

    String videoUrl = null;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(MQElement element) {
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        videoPlayer.hideTopLayout();
        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor($.util().color().parse("#000000"));
        videoPlayer.setRecyclePlay(true);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        setArticle(model, true);

        // A tap reaches the host only while the current model is still locked, and the host is
        // fetched as a VideoActivity.
        rl_lock.click((ele) -> {
            if(this.model != null && !this.model.isUnLock()) {
                VideoActivity videoActivity = $.getActivity(VideoActivity.class);
                videoActivity.lock();
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_video;
    }

    public void setArticle(VideoModel model, boolean isLoadCover) {
        this.model = model;

        if(model != null && videoPlayer != null) {
            // A URL is set up and started only when none is loaded yet and the model has one. A
            // later model with a different non-blank URL therefore leaves the current video in
            // place.
            if($.util().str().isBlank(videoUrl) && $.util().str().isNotBlank(model.getVideo())) {
                videoUrl = model.getVideo();
                videoPlayer.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
                videoPlayer.startVideo();
            }
            else if($.util().str().isNotBlank(videoUrl) && $.util().str().isBlank(model.getVideo())) {
                videoUrl = model.getVideo();
                videoPlayer.setUp("", "", Jzvd.SCREEN_NORMAL);
            }
            else if($.util().str().isBlank(videoUrl)) {
                videoPlayer.setUp("", "", Jzvd.SCREEN_NORMAL);
            }

            if (isLoadCover) {
                $.element(videoPlayer.thumbImageView).loadImage(model.getVideoImage());
            }

            // The overlay is hidden for unlocked models and shown for all others.
            if(this.model.isUnLock()) {
                rl_lock.visible(View.GONE);
            }
            else {
                rl_lock.visible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.resetAllVideos();
    }
}
