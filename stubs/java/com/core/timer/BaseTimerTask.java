// Stand-in for the com.core.timer BaseTimerTask: a java.util.TimerTask that ticks its ITimerListener.
package com.core.timer;

import java.util.TimerTask;

public class BaseTimerTask extends TimerTask {
    private final ITimerListener listener;

    public BaseTimerTask(ITimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTimer();
        }
    }
}
