// Stand-in for PageIndicatorView's AnimationType: the selection animation (the stand-in draws none).
package com.rd.animation;

public enum AnimationType { NONE, WORM }
