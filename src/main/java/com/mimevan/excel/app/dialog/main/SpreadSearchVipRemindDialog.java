/*
 * A non-cancelable dialog that loops a bundled video asset and offers one button, which opens
 * VipActivity and closes the dialog. onCreate configures the MVideoPlayer taken from player_main
 * and then calls playByAsset. playByAsset copies the asset into the cache directory, starts
 * playback from that copy and calls changeVideoSize, which resizes the player once after its next
 * layout pass.
 */
package com.mimevan.excel.app.dialog.main;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.app.view.main.MVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import max.main.AppContext;

public class SpreadSearchVipRemindDialog extends BaseDialog {

    Element player_main;
    Element video_surface_box;
    Element btn_ok;

    /**
     * Set in onCreate and used by both playByAsset and changeVideoSize. If playByAsset is called
     * before onCreate, the file is copied and then the null player throws, and that exception is
     * only printed.
     */
    MVideoPlayer videoPlayer;

    public SpreadSearchVipRemindDialog(AppContext appContext) {
        super(appContext);
    }

    private void changeVideoSize() {
        if (videoPlayer != null) {
            // The player's height is only known after layout, so the width is computed inside a
            // global-layout callback.
            videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // keep the video's 580:1212 aspect ratio at the player's height
                    int videoPlayerHeight = videoPlayer.getHeight();
                    // Worked example: a height of 606 gives scale 0.5 and a width of (int) 290.0 =
                    // 290.
                    float scale = videoPlayerHeight / 1212f;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (580f * scale), videoPlayerHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, videoPlayer.getId());
                    videoPlayer.setLayoutParams(layoutParams);

                    // Removing the listener makes the resize happen once. Left attached, the
                    // setLayoutParams call above triggers another layout and the callback would
                    // run on every pass.
                    videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPlayer = player_main.toView(MVideoPlayer.class);
        videoPlayer.hideTopLayout();
        // Back presses and outside taps no longer close the dialog; btn_ok is the only close path
        // set up here.
        setCancelable(false);

        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor(appContext.util().color().parse("#217346"));

        videoPlayer.setRecyclePlay(true);
        Jzvd.setVideoImageDisplayType(0);
        playByAsset("videos", "search_table.mp4");

        btn_ok.click(view -> {
            VipActivity.open();
            dismiss();
        });
    }


    @Override
    protected int onLayout() {
        return R.layout.dialog_spread_search_vip_remind;
    }

    // copies the asset into the cache dir and plays it from there
    public void playByAsset(String assetFileDir, String fileName) {
        try {
            // home is the cache subfolder and target is the file inside it. Any existing copy is
            // deleted so each call writes a fresh file, and mkdirs creates the folder when it is
            // missing.
            String home = appContext.dirCache() + "/" + assetFileDir;
            String target = appContext.dirCache() + "/" + assetFileDir + "/" + fileName;
            File targetFile = new File(target);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            File homeFile = new File(home);
            if (!homeFile.exists()) {
                homeFile.mkdirs();
            }

            AssetManager assetManager = appContext.getContext().getResources().getAssets();
            // Copies in 1024-byte chunks until read returns -1. try-with-resources closes both
            // streams even if the copy throws midway.
            try (InputStream inputStream = assetManager.open(assetFileDir + "/" + fileName);
                 FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                int byteCount = 0;
                byte[] buffer = new byte[1024];
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            // Playback starts from the cache copy. Any exception from copying or starting is
            // caught and only printed, and the dialog stays open.
            videoPlayer.setUp(target, "", 0);
            videoPlayer.startVideo();
            changeVideoSize();
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }
}
