/*
 * Plays a fixed series of six bundled guide videos, one per step, and hands back each step's
 * caption text. The constructor binds and configures the player view. next and previous move the
 * shared index and then call playCurrent, which copies the step's video out of assets into the
 * cache directory, starts playback and resizes the player once after layout. Callers use hasNext
 * and hasPrevious to stay within the steps. destroy and releasePlayer stop playback.
 */
package com.mimevan.excel.manager.main.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.mimevan.excel.app.view.main.MVideoPlayer;
import com.mimevan.excel.manager.base.BaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import max.main.AppContext;
import max.main.ViewElement;

public class GuideVideoPresenter extends BaseManager {
    /**
     * Bound once by initPlayer from the constructor; every play and resize call uses it.
     */
    MVideoPlayer player;

    public class GuideStep {
        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        String text;
        String tag;

        public GuideStep(String text, String tag) {
            this.text = text;
            this.tag = tag;
        }
    }


    /**
     * The array order is the step order; each tag is also the asset file name without its ".mp4"
     * extension.
     */
    GuideStep[] guides = new GuideStep[] {
        new GuideStep("单击单元格可以选中单元格；\n单击列标或者行号可以选中整列或者整行的单元格；\n单击行号和列标交叉处的三角形按钮可以选中所有的单元格。", "guide_1"),
            new GuideStep("拖动选中框的圆点，可以选择多个单元格；\n选中多个单元格后，可以同时设置选中单元格的样式。", "guide_2"),
            new GuideStep("双击未选中的单元格，可以快速进入编辑模式；\n单击选中的单个单元格，可以快速弹出单元格操作对话框；\n长按选中的单个或多个单元格，也可以快速弹出单元格操作对话框。", "guide_3"),
            new GuideStep("长按工作表标签可以弹出工作表操作对话框；\n单击选中的工作表标签也可以弹出工作表操作对话框。", "guide_4"),
            new GuideStep("单元格也支持输入公式，有Excel函数基础的同学可以试试！", "guide_5"),
            new GuideStep("如果还想学习新手教学，可以点击右上角三点按钮弹出文件对话框，选择新手教学即可！", "guide_6"),

    };

    /**
     * Current position in guides; next and previous move it and resetIndex sets it back to 0.
     */
    int index = 0;

    private GuideVideoPresenter(AppContext context, ViewElement controller) {
        super(context);

        initPlayer(controller);
    }

    public static GuideVideoPresenter create(AppContext context, ViewElement controller) {
        return new GuideVideoPresenter(context, controller);
    }

    /**
     * With six steps, index 5 gives 6 < 6, so false on the last step.
     */
    public boolean hasNext() {
        return index + 1 < guides.length;
    }

    public boolean hasPrevious() {
        return index - 1 >= 0;
    }

    public void destroy() {
        // releaseAllVideos is a static Jzvd call, not a call on player; the null check only skips
        // it when no player was bound.
        if (player != null) {
            Jzvd.releaseAllVideos();
        }
    }

    public void initPlayer(ViewElement controller) {
        player = controller.toView(MVideoPlayer.class);
        player.hideTopLayout();
        player.hideFullscreenButton();
        player.setMainBoxBackgroundColor(appContext.util().color().parse("#217346"));
        player.setRecyclePlay(true);
        Jzvd.setVideoImageDisplayType(0);
    }

    /**
     * Returns the caption even if the copy or playback fails, because copyAssetAndPlay catches its
     * own exceptions.
     */
    public String playCurrent() {
        String fileName = guides[index].tag;
        copyAssetAndPlay("videos", fileName + ".mp4");

        return guides[index].getText();
    }

    // 将 assets 中的视频复制到缓存目录后播放
    public void copyAssetAndPlay(String name, String fileName) {
        try {
            String parentDir = appContext.dirCache() + "/" + name;

            String targetFilePath = appContext.dirCache() + "/" + name + "/" + fileName;

            File file = new File(targetFilePath);
            // An earlier copy is deleted so each play writes the file fresh from assets.
            if (file.exists()) {
                file.delete();
            }

            // The cache subfolder must exist before FileOutputStream opens the target path.
            file = new File(parentDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The asset path mirrors the cache layout "name/fileName". Try-with-resources closes
            // both streams even when the copy fails.
            try (InputStream inputStream = appContext.getContext().getResources().getAssets().open(name + "/" + fileName);
                 FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath)) {

            // Copies in 1 KB chunks until read returns -1; only readCount bytes are written, so
            // the last partial chunk is not padded.
            byte bytes[] = new byte[1024];
            for (;;) {
                int readCount = inputStream.read(bytes);
                if (-1 == readCount) {
                    break;
                }

                fileOutputStream.write(bytes, 0, readCount);
            }

            inputStream.close();

            fileOutputStream.flush();
            fileOutputStream.close();
            }

            // Playback uses the local copy, with an empty title.
            player.setUp(targetFilePath, "", 0);
            player.startVideo();

            adjustPlayerSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustPlayerSize() {
        if (player == null) {
            return;
        }

        // Resizing waits for a layout pass because getHeight is 0 before the view is measured. The
        // listener removes itself after one run.
        player.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 按视频 580:1212 的宽高比设置播放器宽度
                int h = player.getHeight();
                // The width follows the 580:1212 ratio, so a 606 px tall player gets 606 / 1212 *
                // 580 = 290 px.
                int w = (int) (h / 1212.0F * 580.0F);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, player.getId());
                player.setLayoutParams(params);

                player.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    /**
     * Precondition: hasNext() is true. index is raised without a bound check before guides[index]
     * is read.
     */
    public String next() {
        index ++;
        return playCurrent();
    }

    /**
     * Clamped at 0, so calling previous on the first step replays step 0.
     */
    public String previous() {
        index --;
        if (index < 0) {
            index = 0;
        }

        return playCurrent();
    }

    /**
     * Only rewinds the index and does not start playback.
     */
    public void resetIndex() {
        index = 0;
    }

    /**
     * Resets this player only, whereas destroy goes through the static Jzvd release.
     */
    public void releasePlayer() {
        if (player != null) {
            player.reset();
        }
    }
}
