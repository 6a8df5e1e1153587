/*
 * Extends the Jzvd standard player with a playback-speed picker, previous and next buttons shown
 * when a video completes, optional looping, and callbacks for the host on playing and progress
 * events. init binds the extra views from the custom layout and wires the speed, back, previous
 * and next clicks. The speed is a string kept in the AppContext property "mq_video_player_speed":
 * init loads it, the popup saves it, and onStatePlaying applies it to the media interface. The
 * host sets hasNext, hasPrevious, recyclePlay and the listeners; updateStartImage reads the two
 * flags only in the completed state, and each listener is null-checked before use.
 */
package com.mimevan.excel.app.view.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;

public class MVideoPlayer extends JzvdStd {
    /**
     * Created in init; used for the saved speed property, blank-string checks and the pixel offset
     * of the speed popup.
     */
    AppContext mqManager;

    public interface OnSwitchPlayListener {
        void onPlayNext();
        void onPlayPrevious();
    }

    LinearLayout playPreviousLayout;
    LinearLayout playNextLayout;

    TextView speedText;

    LinearLayout centerActionBox;
    RelativeLayout fullscreenLayout;
    RelativeLayout mainBox;

    RelativeLayout topLayout;

    PopupWindow speedPopup;

    /**
     * Current speed as text such as "1.0"; loaded in init, replaced by the popup, parsed to a
     * float when applied.
     */
    String speed;

    /**
     * Each popup item's tag is its index in this array, so reordering it changes which speed a tap
     * selects.
     */
    String[] speedOptions = new String[]{"0.7", "1.0", "1.2", "1.5", "2.0"};

    OnSwitchPlayListener switchListener;
    OnStatePlayingListener stateListener;

    /**
     * Set by the host; only read when a video completes, to decide whether the previous and next
     * buttons appear.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;
    /**
     * When true, a finished video is started again from onStateAutoComplete.
     */
    boolean recyclePlay = false;

    public MVideoPlayer(Context context) {
        super(context);
    }

    public MVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeStartButtonSize(int size) {
        super.changeStartButtonSize(size);

        // Gives the play_pre and play_next views the same square size the library passes for the
        // start button, by editing their layout params in place.
        ViewGroup.LayoutParams previousLayoutParams = findViewById(R.id.play_pre).getLayoutParams();
        previousLayoutParams.height = size;
        previousLayoutParams.width = size;

        ViewGroup.LayoutParams nextLayoutParams = findViewById(R.id.play_next).getLayoutParams();
        nextLayoutParams.height = size;
        nextLayoutParams.width = size;
    }

    @Override
    public int getLayoutId() {
        // init looks up the extra views by id in this layout, so those ids must exist in it.
        return R.layout.view_mq_video_player;
    }

    public void hideFullscreenButton() {
        if (fullscreenLayout != null) {
            fullscreenLayout.setVisibility(GONE);
        }
    }

    public void hideTopLayout() {
        if (topLayout  != null) {
            topLayout.setVisibility(GONE);
        }
    }

    @Override
    public void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the findViewById calls below depend
        // on running after it.
        super.init(context);

        mqManager = new AppContext(context);

        speedText = findViewById(R.id.tv_speed);
        playPreviousLayout = findViewById(R.id.ll_play_previous);
        playNextLayout = findViewById(R.id.ll_play_next);
        centerActionBox = findViewById(R.id.ll_center_action_box);
        fullscreenLayout = findViewById(R.id.rl_fullscreen);
        mainBox = findViewById(R.id.rl_bg_main_box);
        topLayout = findViewById(R.id.layout_top_box);

        // Speed saved earlier; may be blank on first use.
        speed = mqManager.prop("mq_video_player_speed", String.class);

        // The speed picker is offered only from API 23; below that the label is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (mqManager.util().str().isBlank(speed)) {
                speed = "1.0";
            }

            speedText.setText(speed + "X");

            speedText.setOnClickListener(new OnClickListener() {
                private void onSpeedSelected(View v) {
                    // Restarts the auto-hide timer that onClick cancelled while the popup was
                    // open.
                    startDismissControlViewTimer();
                    // The tag is the option index set when the item was built.
                    int position = (int) v.getTag();
                    speed = speedOptions[position];

                    speedText.setText(speed + "X");

                    // Persisting here means the next init and every later onStatePlaying use this
                    // value.
                    mqManager.prop("mq_video_player_speed", speed);

                    if (speedPopup != null) {
                        speedPopup.dismiss();
                    }

                    // 3: playing
                    if (state == 3) {
                        // Outside the playing state the new speed is not applied now;
                        // onStatePlaying applies it when playback next starts.
                        float speedInt = Float.parseFloat(speed);
                        mediaInterface.setSpeed(speedInt);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Keeps the controls from hiding while the popup is open.
                    cancelDismissControlViewTimer();

                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_mq_video_player_speed, null);

                    // One listener serves every item; the item's tag tells which speed was picked.
                    OnClickListener listener = this::onSpeedSelected;

                    for (int i = 0; i < speedOptions.length; i++) {
                        TextView textView= (TextView) View.inflate(getContext(), R.layout.view_mq_video_player_speed_item, null);
                        textView.setText(speedOptions[i] + "X");

                        textView.setTag(i);

                        layout.addView(textView, i);

                        textView.setOnClickListener(listener);

                        // Matching is by exact string, so a saved value not in speedOptions
                        // highlights no item.
                        if (speedOptions[i].equals(speed)) {
                            textView.setTextColor(Color.parseColor("#fff85959"));
                        }
                    }

                    // A new popup is built on each click and replaces the one kept in speedPopup,
                    // which onSpeedSelected dismisses.
                    speedPopup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                    speedPopup.setContentView(layout);
                    speedPopup.showAsDropDown(speedText);

                    // measure(0, 0) passes unspecified specs, giving the content's natural size
                    // for the offsets below.
                    layout.measure(0, 0);

                    // Moves the popup left by a third of the label's width, e.g. a 90-pixel label
                    // gives xoff 30.
                    int xoff = speedText.getMeasuredWidth() / 3;

                    int yoff = 0;

                    // With screen 0, yoff adds the popup's height, the label's height and
                    // mqManager.px(5.0f), so the popup sits above the label; in the other case it
                    // only rises by a third of the label's height.
                    if(screen == 0) {
                        //手机界面
                        yoff = layout.getMeasuredHeight() + speedText.getMeasuredHeight() + mqManager.px(5.0f);
                    }
                    else {
                        //全屏界面
                        yoff = speedText.getMeasuredHeight() / 3;
                    }

                    // The offsets are negated, moving the popup left and up from its drop-down
                    // spot; its width is set to twice the measured content width.
                    speedPopup.update(speedText, - xoff,  - yoff,
                            Math.round(layout.getMeasuredWidth() * 2), layout.getMeasuredHeight());
                }
            });

            speedText.setVisibility(VISIBLE);
        }
        else {
            speedText.setVisibility(GONE);
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: fullscreen
                if(screen == 1){
                    // In fullscreen, back only leaves fullscreen; otherwise the hosting Activity
                    // is finished, and nothing happens if the context is not an Activity.
                    Jzvd.backPress();
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity)context).finish();
                    }
                }
            }
        });

        playPreviousLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a switch listener is set.
                if (switchListener != null) {
                    switchListener.onPlayPrevious();
                }
            }
        });

        playNextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onPlayNext();
                }
            }
        });
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        if (recyclePlay) {
            // Restarts the same video; recyclePlay is off by default.
            startVideo();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The saved speed is applied on every entry to playing, so it holds after a start, a
        // resume or a loop. Values not above zero are skipped, and an exception from setSpeed is
        // printed instead of stopping playback.
        if (mqManager.util().str().isNotBlank(speed)) {
            float speedValue = Float.parseFloat(speed);
            if (speedValue > 0) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaInterface.setSpeed(speedValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The previous and next buttons are shown only in the completed state by updateStartImage,
        // so playing hides them again.
        playPreviousLayout.setVisibility(GONE);
        playNextLayout.setVisibility(GONE);

        if (stateListener != null) {
            stateListener.onStatePlaying();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // Sets each control's visibility as given; centerActionBox takes the start button's value,
        // so it shows and hides together with that button.
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);

        centerActionBox.setVisibility(startBtn);

        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setMainBoxBackgroundColor(int color) {
        if (mainBox != null) {
            mainBox.setBackgroundColor(color);
        }
    }

    public void setOnStatePlayingListener(OnStatePlayingListener listener) {
        this.stateListener = listener;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setRecyclePlay(boolean recyclePlay) {
        this.recyclePlay = recyclePlay;
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();

        // Keeps the back button visible in normal mode, where it finishes the Activity.
        backButton.setVisibility(VISIBLE);
    }

    @Override
    public void updateStartImage() {
        // 3: playing, 7: error, 6: auto complete
        if (state == 3) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.mq_video_player_click_pause_selector);

        } else if (state == 7) {
            startButton.setVisibility(INVISIBLE);
        } else if (state == 6) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);

            replayTextView.setVisibility(GONE);

            // Only in the completed state do previous and next appear, each only if the host set
            // its flag.
            if (isHasNext()) {
                playNextLayout.setVisibility(VISIBLE);
            } else {
                playNextLayout.setVisibility(GONE);
            }

            if (isHasPrevious()) {
                playPreviousLayout.setVisibility(VISIBLE);
            } else {
                playPreviousLayout.setVisibility(GONE);
            }
        } else {
            // Any other state shows the play icon and leaves the button's visibility unchanged.
            startButton.setImageResource(R.drawable.mq_video_player_click_play_selector);
        }
        // The replay label is hidden in every state.
        replayTextView.setVisibility(GONE);
    }

    public interface OnStatePlayingListener {
        void onStatePlaying();
    }

    /**
     * Lets the host follow playback progress; both calls are forwarded after the library handles
     * them.
     */
    public interface OnProgressListener {
        void onProgress(int progress, long position, long duration);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    OnProgressListener progressListener;

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // The library's own handling runs first, then the host listener is told.
        super.onProgress(progress, position, duration);
        if (progressListener != null) {
            progressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (progressListener != null) {
            progressListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /** The poster image, wrapped for loading an image into it. */
    public Element getPosterImageView() {
        // Each call makes a new wrapper around the same poster view.
        return new Element(posterImageView);
    }
}
