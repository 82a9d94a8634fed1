/*
 * Holds star tuning constants; MaxStarCounter caps how many star bodies the view keeps.
 */
package com.ixleria.donutlive.libgdx.beans;

public class Box2dConstant {
    public static final float MaxStarLifer = 5.0f;
    public static final float MaxStarLiferSP = 4.6f;
    public static final int MaxStarCounter = 80;
}
