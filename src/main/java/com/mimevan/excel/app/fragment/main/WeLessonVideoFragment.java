/*
 * Plays a lesson item's video in an MVideoPlayer taken from the bound playerMain element. When the
 * host is WeLessonPlayerActivity, the player's next and previous controls are wired to that
 * activity. onInit configures the player, then loads any model stored by an earlier setLessonItem.
 * setLessonItem loads the URL and poster, starts playback and refreshes whether next and previous
 * are available. Visibility callbacks pause and resume playback through Jzvd's static calls, and
 * onDestroy releases all videos.
 */
package com.mimevan.excel.app.fragment.main;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.WeLessonPlayerActivity;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.main.MVideoPlayer;

import com.mimevan.excel.model.response.LessonItemModel;

import max.main.ViewElement;

public class WeLessonVideoFragment extends BaseFragment {
    MVideoPlayer videoPlayer;
    Element playerMain;

    LessonItemModel model;

    String videoUrl = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases every Jzvd player through the library's static API, not only this fragment's
        // player.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onInit(ViewElement $) {
        videoPlayer = playerMain.toView(MVideoPlayer.class);

        videoPlayer.hideTopLayout();

        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor(appContext.util().color().parse("#000000"));
        videoPlayer.setOnSwitchPlayListener(new MVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                // Both callbacks do nothing when the fragment is hosted by any other activity.
                if(appContext.getActivity() instanceof WeLessonPlayerActivity) {
                    appContext.getActivity(WeLessonPlayerActivity.class).playNext();
                }
            }

            @Override
            public void onPlayPrevious() {
                if(appContext.getActivity() instanceof WeLessonPlayerActivity) {
                    appContext.getActivity(WeLessonPlayerActivity.class).playPrevious();
                }
            }
        });
        Jzvd.setVideoImageDisplayType(0);


        setLessonItem(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_video;
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();

        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        Jzvd.goOnPlayOnPause();
    }

    public void setLessonItem(LessonItemModel model) {
        this.model = model;

        // Before onInit, videoPlayer is null, so the model is only stored here and is loaded later
        // by onInit.
        if(model != null && videoPlayer != null) {
            videoUrl = model.getVideoUrl();

            videoPlayer.setUp(
                    videoUrl
                    , "",
                    0);

            Element posterImageView = videoPlayer.getPosterImageView();
            posterImageView.loadImage(model.getVideoImage());

            videoPlayer.startVideo();

            // The activity is asked for hasNext and hasPrevious on every new item, so the player's
            // skip controls follow the current position in the lesson list.
            if(appContext.getActivity() instanceof WeLessonPlayerActivity) {
                WeLessonPlayerActivity weLessonPlayerActivity = appContext.getActivity(WeLessonPlayerActivity.class);
                videoPlayer.setHasNext(weLessonPlayerActivity.hasNext());
                videoPlayer.setHasPrevious(weLessonPlayerActivity.hasPrevious());
            }
        }
    }
}
