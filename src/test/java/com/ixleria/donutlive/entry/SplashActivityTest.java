package com.ixleria.donutlive.entry;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.donutlive.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunMovesFromTheLauncherToTheIntro() {
        TestSupport.grantAll();
        Activity splash = TestSupport.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        TestSupport.runFor(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppIntroduceActivity.class.getName(), next.getComponent().getClassName());
    }
}
