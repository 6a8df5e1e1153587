/*
 * Plays a video model in an embedded player with a lock overlay. onInit builds the player from
 * playerMain, replays the stored model and wires the overlay to the hosting VideoActivity's lock.
 * Playback pauses and resumes with the fragment's user visibility, and all players are released on
 * destroy.
 */
package com.mimevan.excel.app.fragment.main;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.VideoActivity;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.main.MVideoPlayer;

import com.mimevan.excel.model.response.VideoModel;

import max.main.ViewElement;

public class VVideoFragment extends BaseFragment {
    Element playerMain;

    Element rl_lock;

    MVideoPlayer videoPlayer;

    String videoUrl = null;

    VideoModel model;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ViewElement $) {
        videoPlayer = playerMain.toView(MVideoPlayer.class);
        videoPlayer.hideTopLayout();
        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor(appContext.util()
                .color()
                .parse("#000000"));

        videoPlayer.setRecyclePlay(true);

        Jzvd.setVideoImageDisplayType(0);

        setArticle(model, true);

        rl_lock.click(v -> {
            if(model != null && !model.isUnLock()) {
                appContext.getActivity(VideoActivity.class).lock();
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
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

    public void setArticle(VideoModel model, boolean loadImage) {
        this.model = model;
        // videoUrl tracks what is loaded. The first non-empty URL sets up the player and starts
        // it. A later model without video takes the empty URL and empties the player. A later
        // model with a URL, while one is loaded, leaves the current video in place. For example,
        // models with "a", then "b", then none give: play a, keep a, empty player.
        if(model == null || videoPlayer == null)
            return;

        if(appContext.util().str().isEmpty(videoUrl) &&
                appContext.util().str().isNotEmpty(model.getVideo())) {
            videoUrl = model.getVideo();
            videoPlayer.setUp(videoUrl, "", 0);
            videoPlayer.startVideo();
        } else if(appContext.util().str().isNotEmpty(videoUrl) &&
                appContext.util().str().isEmpty(model.getVideo())) {
            videoUrl = model.getVideo();
            videoPlayer.setUp("", "", 0);
        } else if(appContext.util().str().isEmpty(videoUrl)) {
            videoPlayer.setUp("", "", 0);
        }

        if(loadImage) {
            videoPlayer.getPosterImageView()
                    .loadImage(model.getVideoImage());
        }

        // The overlay is shown only for locked models, and its click handler checks isUnLock as
        // well.
        if(this.model.isUnLock()) {
            rl_lock.visible(8);
        } else {
            rl_lock.visible(0);
        }
    }
}
