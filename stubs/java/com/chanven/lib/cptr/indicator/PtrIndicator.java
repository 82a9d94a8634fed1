// Stand-in for cptr's PtrIndicator: the current and the previous pull offset of a PtrFrameLayout.
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
    private int current;
    private int last;

    public void setCurrentPos(int pos) {
        last = current;
        current = pos;
    }

    public int getCurrentPosY() {
        return current;
    }

    public int getLastPosY() {
        return last;
    }
}
