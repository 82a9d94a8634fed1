package com.ixleria.donutlive.base;

import android.content.Context;
import android.os.Bundle;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.eventbus.NoneEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the screens that run a game on the cocos engine (picture-book games and the course
 * games).
 */
public class BaseGameActivity extends Cocos2dxActivity {
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * The game screen opened last (the application before any), for the static helpers of the
     * game screens.
     */
    public static Context getContext() {
        return context != null ? context : App.getInstance();
    }

    public void onEventMainThread(NoneEvent event) {
    }

    /**
     * Adds a folder where the engine looks for the game's files.
     */
    public static native void addSearchPath(String path);
}
