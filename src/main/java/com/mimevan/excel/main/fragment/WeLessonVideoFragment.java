/*
 * Plays one lesson item's video and links the next and previous controls to the host activity.
 * onInit wraps the bound element as the player, configures it, then applies any item stored
 * earlier. setLessonItem applies a new item once the player exists. Unlike VVideoFragment, every
 * call reloads and restarts playback with the item's URL. Pause, resume and reset follow the
 * fragment's visibility and destroy callbacks.
 */
package com.mimevan.excel.main.fragment;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.WeLessonPlayerActivity;
import com.mimevan.excel.main.widget.MQVideoPlayer;
import com.mimevan.excel.model.response.LessonItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class WeLessonVideoFragment extends BaseFragment {

    @MQBindElement(R.id.player_main)
    ProElement playerMain;
    LessonItemModel model;
    MQVideoPlayer videoPlayer;

    String videoUrl = null;

    @Override
    public void onInit(MQElement element) {
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        videoPlayer.hideTopLayout();
        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor($.util().color().parse("#000000"));
        // Next and previous requests are forwarded only when the host is a WeLessonPlayerActivity
        // and are ignored otherwise.
        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                if($.getActivity() instanceof WeLessonPlayerActivity) {
                    $.getActivity(WeLessonPlayerActivity.class).playNext();
                }
            }

            @Override
            public void onPlayPrevious() {
                if($.getActivity() instanceof WeLessonPlayerActivity) {
                    $.getActivity(WeLessonPlayerActivity.class).playPrevious();
                }
            }
        });

        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        setLessonItem(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_video;
    }

    public void setLessonItem(LessonItemModel model) {
        this.model = model;

        if(model != null && videoPlayer != null) {
            videoUrl = model.getVideoUrl();
            videoPlayer.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
            $.element(videoPlayer.thumbImageView).loadImage(model.getVideoImage());
            videoPlayer.startVideo();

            // The next and previous availability is read from the host activity again for every
            // item loaded, so the controls stay current as items change.
            if($.getActivity() instanceof  WeLessonPlayerActivity) {
                WeLessonPlayerActivity activity = $.getActivity(WeLessonPlayerActivity.class);
                videoPlayer.setHasNext(activity.hasNext());
                videoPlayer.setHasPrevious(activity.hasPrevious());
            }
        }
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.resetAllVideos();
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
}
