// Stand-in for florent37 ViewAnimator's AnimationListener: the end-of-animation callback.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
