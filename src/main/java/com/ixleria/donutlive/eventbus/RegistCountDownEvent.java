package com.ixleria.donutlive.eventbus;

/**
 * Seconds left before another verification code can be asked for; 0 when the count-down is over.
 */
public class RegistCountDownEvent {

    private int time;

    public RegistCountDownEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
