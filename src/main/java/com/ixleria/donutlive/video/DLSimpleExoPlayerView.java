/*
 * Stacks three full-size children in a FrameLayout, in drawing order: a black background, the
 * video SurfaceView and the control overlay. Its setters forward to the DLPlaybackControlView.
 * setPlayer sends the player's video output to the surface and hands the same player to the
 * controls. A touch that reaches this view toggles the controls when the finger lifts.
 */
package com.ixleria.donutlive.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Video view of the app's players: a black background, the video surface and the
 * DLPlaybackControlView over it.
 */
public class DLSimpleExoPlayerView extends FrameLayout {
    private final View blackBg;
    private final SurfaceView surfaceView;
    private final DLPlaybackControlView controller;

    public DLSimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public DLSimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blackBg = new View(context);
        blackBg.setBackgroundColor(Color.BLACK);
        addView(blackBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new DLPlaybackControlView(context);
        // Added last, so it draws above the video surface.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoSurfaceView(surfaceView);
        controller.setPlayer(player);
    }

    public void setTitle(String title) {
        controller.setTitle(title);
    }

    public void setCanHalfScreen(boolean canHalfScreen) {
        controller.setCanHalfScreen(canHalfScreen);
    }

    public void setControllerVisibilityListener(DLPlaybackControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void setOnCustomViewEvent(DLPlaybackControlView.OnCustomViewEvent onCustomViewEvent) {
        controller.setOnCustomViewEvent(onCustomViewEvent);
    }

    public void setBlackBgVisible(int visibility) {
        blackBg.setVisibility(visibility);
    }

    /**
     * The screen has left full screen by the back key.
     */
    public void onBackPressed() {
        // Only resets the controls' flag and label to half screen. Any change to the window itself
        // is left to the caller.
        controller.setFullScreen(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.toggle();
        }
        // Returning true for every action, ACTION_DOWN included, is what lets this view receive
        // the later ACTION_UP. A tap therefore toggles once, on lift, not on press.
        return true;
    }
}
