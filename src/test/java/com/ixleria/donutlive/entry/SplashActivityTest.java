package com.ixleria.donutlive.entry;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.util.SPUtil;

import stubserver.StubServer;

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

    /** The next start of a signed-in user: the splash's signed profile request is answered and read, and home opens. */
    @Test
    public void aSignedInUserStartsAtHome() {
        TestSupport.server();
        Activity splash = signInAndStartAgain("Donut13800000001");
        assertEquals(HomeActivity30.class.getName(), EntryJobsTest.next(splash));
    }

    /** A signed-in user without a mobile number: the splash keeps it empty in the local user row, not the text "null". */
    @Test
    public void aUserWithoutMobileKeepsAnEmptyMobile() throws Exception {
        StubServer server = TestSupport.server();
        server.data.first("_User", "username", "lucy").remove("mobilePhoneNumber");
        Activity splash = signInAndStartAgain("lucy");
        EntryJobsTest.next(splash);
        assertEquals("", UserDBControl.getInstance().findFirstUser().getMobile());
    }

    /** Signs in with the password, marks the intro as seen, starts the launcher again and lets its splash run. */
    private static Activity signInAndStartAgain(String username) {
        TestSupport.grantAll();
        EntryLoginActivity login = EntryJobsTest.open(EntryLoginActivity.class);
        EntryJobsTest.click(login, R.id.entry_login_rl1);
        EntryJobsTest.type(login, R.id.entry_login_normal_username_et, username);
        EntryJobsTest.type(login, R.id.entry_login_normal_password_et, "abc123");
        EntryJobsTest.click(login, R.id.entry_login_login_btn);
        EntryJobsTest.next(login);
        SPUtil.putAndApply(login, "is_introduced_page", true);

        Activity splash = TestSupport.launch();
        TestSupport.runFor(6000);
        return splash;
    }
}
