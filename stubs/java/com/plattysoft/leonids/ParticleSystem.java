// Stand-in for the Leonids ParticleSystem: keeps the settings the callers make but draws no particles (a purely visual effect).
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {
    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }

    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
    }
}
