/*
 * Turns one system broadcast into calls on a single KeyFun, registering its receiver on the given
 * context only while the listening flag is set.
 */
package com.ixleria.donutlive.library.level_reading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home key, a long press on home and the recent-apps key, which the system announces
 * as ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. Listens between startListen and stopListen.
 */
public class HomeListener {

    /**
     * One method per reason the receiver knows: homekey maps to home, recentapps to recent and
     * assist to longHome.
     */
    public interface KeyFun {
        void recent();

        void longHome();

        void home();
    }

    private Context context;
    private KeyFun keyFun;
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Nothing is sent when no KeyFun is set or no reason is given, and other reasons are
            // ignored too. KeyFun is read at each broadcast, so it can be set or replaced while
            // listening.
            if (keyFun == null || reason == null) {
                return;
            }
            switch (reason) {
                case "homekey":
                    keyFun.home();
                    break;
                case "recentapps":
                    keyFun.recent();
                    break;
                case "assist":
                    keyFun.longHome();
                    break;
            }
        }
    };

    public HomeListener(Context context) {
        this.context = context;
    }

    public void setInterface(KeyFun keyFun) {
        this.keyFun = keyFun;
    }

    public void startListen() {
        if (!listening) {
            listening = true;
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public void stopListen() {
        if (listening) {
            listening = false;
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the flag makes a second stopListen do nothing.
            context.unregisterReceiver(receiver);
        }
    }
}
