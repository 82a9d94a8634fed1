// Stand-in for the com.core.timer ITimerListener: told on each tick of a BaseTimerTask.
package com.core.timer;

public interface ITimerListener {
    void onTimer();
}
