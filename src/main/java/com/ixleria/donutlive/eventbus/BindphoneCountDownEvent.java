package com.ixleria.donutlive.eventbus;

/**
 * Seconds left before another verification code can be asked for; 0 when the count-down is over.
 */
public class BindphoneCountDownEvent {

    private int time;

    public BindphoneCountDownEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
