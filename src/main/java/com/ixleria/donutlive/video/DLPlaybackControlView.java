/*
 * Builds its two overlay bars in code: a top bar with back and title, and a bottom bar with play,
 * a seek bar and the screen switch. Play and seek clicks act directly on the attached ExoPlayer.
 * Back and switch clicks go out through OnCustomViewEvent, and toggle() reports the new visibility
 * through VisibilityListener. A self-reposting Runnable refreshes the seek bar and play label once
 * a second while the view is attached; onAttachedToWindow and setPlayer start it, and detaching
 * stops it. The isFullScreen flag lives only here and drives the switch label, so owners must call
 * setFullScreen when the screen mode changes some other way.
 */
package com.ixleria.donutlive.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Controls over the video: back button and title at the top; play/pause, progress and the
 * full/half screen switch at the bottom. A tap on the video shows or hides them.
 */
public class DLPlaybackControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface OnCustomViewEvent {
        void onBackButtonClicked();

        /**
         * true: the video is in half screen and asks for full screen.
         */
        void onSwitchScreenClicked(boolean isHalfScreen);
    }

    private ExoPlayer player;
    private VisibilityListener visibilityListener;
    private OnCustomViewEvent onCustomViewEvent;
    private boolean isFullScreen = false;
    private final TextView tvTitle;
    private final TextView tvPlay;
    private final TextView tvSwitch;
    private final SeekBar seekBar;

    /**
     * Uses the player's millisecond duration and position directly as the seek bar's max and
     * progress, so a seek bar value is a position to seek to. A negative duration, which ExoPlayer
     * reports while the length is unknown, becomes 0.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                seekBar.setMax((int) Math.max(player.getDuration(), 0));
                seekBar.setProgress((int) player.getCurrentPosition());
                tvPlay.setText(player.getPlayWhenReady() && player.getPlaybackState() != ExoPlayer.STATE_ENDED ? "暂停" : "播放");
            }
            // Removing first keeps a single pending copy. run() is also called directly from
            // clicks and setPlayer, and without this each of those calls would start another
            // once-a-second chain.
            removeCallbacks(this);
            // Ends the chain once the view is detached; onAttachedToWindow starts it again.
            if (isAttachedToWindow()) {
                postDelayed(this, 1000);
            }
        }
    };

    public DLPlaybackControlView(Context context) {
        this(context, null);
    }

    public DLPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout top = bar(Gravity.TOP);
        TextView back = text(top, "返回");
        back.setOnClickListener(v -> {
            if (onCustomViewEvent != null) {
                onCustomViewEvent.onBackButtonClicked();
            }
        });
        tvTitle = text(top, "");
        LinearLayout bottom = bar(Gravity.BOTTOM);
        tvPlay = text(bottom, "播放");
        tvPlay.setOnClickListener(v -> {
            if (player != null) {
                // An ended video is rewound to 0 before the play flag is flipped.
                if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    player.seekTo(0);
                }
                player.setPlayWhenReady(!player.getPlayWhenReady());
                // Updates the label at once instead of waiting up to a second for the next tick.
                updateProgress.run();
            }
        });
        seekBar = new SeekBar(context);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags should seek. The refresh Runnable's setProgress also fires this
                // listener, with fromUser false, and must not move the player.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        tvSwitch = text(bottom, "全屏");
        tvSwitch.setOnClickListener(v -> {
            if (onCustomViewEvent != null) {
                // Sends the state from before the switch: true means the video is now in half
                // screen and asks for full screen. Only after that do the local flag and label
                // flip.
                onCustomViewEvent.onSwitchScreenClicked(!isFullScreen);
            }
            setFullScreen(!isFullScreen);
        });
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0x66 out of 0xFF, so the video shows through the bars.
        bar.setBackgroundColor(0x66000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private TextView text(LinearLayout parent, String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        textView.setPadding(24, 24, 24, 24);
        parent.addView(textView);
        return textView;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
        updateProgress.run();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCanHalfScreen(boolean canHalfScreen) {
        tvSwitch.setVisibility(canHalfScreen ? VISIBLE : GONE);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        tvSwitch.setText(isFullScreen ? "半屏" : "全屏");
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setOnCustomViewEvent(OnCustomViewEvent onCustomViewEvent) {
        this.onCustomViewEvent = onCustomViewEvent;
    }

    public void toggle() {
        // Anything other than VISIBLE, including INVISIBLE, becomes VISIBLE. The listener receives
        // the value that results.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(getVisibility());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(updateProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateProgress);
        super.onDetachedFromWindow();
    }
}
