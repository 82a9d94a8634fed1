/*
 * Exercises the sign-in side of the app in Robolectric against the stub server: the intro pages,
 * password and SMS sign-in, registration, password reset, phone binding and the profile screen.
 * Each test starts with AVUser logged out and an empty session id. The public static helpers open
 * screens, type, click, and wait for the next started activity, a toast or the SMS code the server
 * sent; each pauses briefly so posted work can run. Results are checked in three places: the class
 * of the started screen, AVUser's current user and the local database, and the stub's _User rows
 * read through account.
 */
package com.ixleria.donutlive.entry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.entry.newbie.EntryBindPhoneActivity;
import com.ixleria.donutlive.entry.newbie.EntryFindPasswordActivity;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.entry.newbie.EntryRegistActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intro, sign-in by password and by SMS code, register, find password, bind phone, profile. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.grantAll();
        // Logging out of AVUser and clearing SID undoes any sign-in that an earlier test left
        // behind.
        AVUser.logOut();
        NetConfig.SID = "";
    }

    /** Starts the screen and lets its pages and fragments lay out. */
    public static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        // 100 ms lets slider pages and fragments lay out before the first findViewById.
        TestSupport.runFor(100);
        return a;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Each click is followed by 200 ms, so the work the click posts has run before the next
        // step.
        TestSupport.runFor(200);
    }

    /** Waits for the next screen that the activity starts and returns its class name. */
    public static String next(Activity a) {
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a second call waits for
        // another screen.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    public static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code by the button and returns the one the server sent to the phone. */
    public static String code(Activity a, int button, String phone) {
        click(a, button);
        // lastCode stays null until the server has sent a code to that phone.
        TestSupport.waitFor(() -> StubServer.lastCode(phone) != null);
        return StubServer.lastCode(phone);
    }

    private JsonObject account(String name) {
        return server.data.first("_User", "username", name);
    }

    private EntryLoginActivity passwordSignIn(String user, String password) {
        EntryLoginActivity a = open(EntryLoginActivity.class);
        // Clicks entry_login_rl1 before typing into the username and password fields.
        click(a, R.id.entry_login_rl1);
        type(a, R.id.entry_login_normal_username_et, user);
        type(a, R.id.entry_login_normal_password_et, password);
        click(a, R.id.entry_login_login_btn);
        return a;
    }

    @Test
    public void introLastPageGoesToSignInAndTheNextStartSkipsIt() {
        AppIntroduceActivity intro = open(AppIntroduceActivity.class);
        View start = intro.findViewById(R.id.btn_start);
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((SliderLayout) intro.findViewById(R.id.sl_introduce)).setCurrentPosition(2, false);
        TestSupport.runFor(200);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(EntryLoginActivity.class.getName(), next(intro));

        // The app is launched again after the intro was finished, and after 6000 ms the splash
        // goes straight to sign-in.
        Activity splash = TestSupport.launch();
        TestSupport.runFor(6000);
        assertEquals(EntryLoginActivity.class.getName(), next(splash));
    }

    @Test
    public void passwordSignInKeepsUserAndDeviceAndAsksForTheEnglishName() throws Exception {
        EntryLoginActivity a = passwordSignIn("Donut13800000002", "abc123");
        assertEquals(ModifyInfoActivity.class.getName(), next(a));
        assertEquals("Donut13800000002", AVUser.getCurrentUser().getUsername());
        // The local database keeps the server's userSid for the account that signed in.
        assertEquals(Store.str(account("Donut13800000002"), "userSid"), UserDBControl.getInstance().findFirstUser().getSid());
        // The device row is written in the background, so the test waits until a Devices entry
        // with this user name appears.
        TestSupport.waitFor(() -> !server.data.where("Devices", "userName", "Donut13800000002").isEmpty());

        // After logout(a, 1), a new sign-in screen comes back with the last username and password
        // filled in.
        SettingActivity.logout(a, 1);
        EntryLoginActivity again = open(EntryLoginActivity.class);
        assertEquals("Donut13800000002", ((TextView) again.findViewById(R.id.entry_login_normal_username_et)).getText().toString());
        assertEquals("abc123", ((TextView) again.findViewById(R.id.entry_login_normal_password_et)).getText().toString());
    }

    /** Waits for the sign-in's wrong-password dialog and returns it. */
    private static Dialog wrongPasswordDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码不正确", ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
        return d;
    }

    @Test
    public void wrongPasswordAndBadPhonesAreRefused() {
        EntryLoginActivity a = open(EntryLoginActivity.class);
        // With nothing typed, sign-in is refused with a toast.
        click(a, R.id.entry_login_login_btn);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        // 12345678901 has eleven digits but fails the phone check, so only the error toast
        // follows.
        type(a, R.id.entry_login_fast_phone_et, "12345678901");
        click(a, R.id.entry_login_fast_rl_rl3);
        assertEquals("手机号有误!", ShadowToast.getTextOfLatestToast());
        EntryLoginActivity wrong = passwordSignIn("Donut13800000001", "wrong1");
        // Clicking tv_two in the wrong-password dialog leads to the find-password screen, and no
        // user is signed in.
        wrongPasswordDialog().findViewById(R.id.tv_two).performClick();
        assertEquals(EntryFindPasswordActivity.class.getName(), next(wrong));
        assertEquals(null, AVUser.getCurrentUser());
    }

    @Test
    public void smsCodeCountsDownAndSignsIn() {
        EntryLoginActivity a = open(EntryLoginActivity.class);
        type(a, R.id.entry_login_fast_phone_et, "13800000001");
        String code = code(a, R.id.entry_login_fast_rl_rl3, "13800000001");
        // Once the code is sent, the code label counts down with text ending in "s".
        TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.entry_login_fast_vcode_tv)).getText().toString().endsWith("s"));
        // The wrong code is picked to differ from the real one: 111111, unless the server sent
        // 111111, in which case 222222.
        type(a, R.id.entry_login_fast_vcode_et, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.entry_login_login_btn);
        waitToast("验证码错误");
        type(a, R.id.entry_login_fast_vcode_et, code);
        click(a, R.id.entry_login_login_btn);
        assertEquals(HomeActivity30.class.getName(), next(a));
        // SMS sign-in goes straight to home, and the current user carries the phone number.
        assertEquals("13800000001", ((User) AVUser.getCurrentUser()).getMobilePhoneNumber());
    }

    @Test
    public void registerRefusesAKnownPhoneAndSignsUpANewOne() {
        EntryRegistActivity a = open(EntryRegistActivity.class);
        type(a, R.id.activity_entry_regist_step1_phone, "13800000001");
        click(a, R.id.activity_entry_regist_getcode_rl);
        // A phone that already has an account is refused with a toast.
        waitToast("手机号已注册");
        type(a, R.id.activity_entry_regist_step1_phone, "13900000009");
        type(a, R.id.activity_entry_regist_vcode_et, code(a, R.id.activity_entry_regist_getcode_rl, "13900000009"));
        click(a, R.id.activity_entry_regist_step1_btn_rl);
        // A correct code moves the pager to its second page, where the password is set.
        TestSupport.waitFor(() -> ((ViewPager) a.findViewById(R.id.activity_entry_regist_container)).getCurrentItem() == 1);
        type(a, R.id.activity_entry_regist_step2_passsword, "abc1234");
        click(a, R.id.activity_entry_regist_step2_submmit_rl);
        assertEquals(ModifyInfoActivity.class.getName(), next(a));
        JsonObject acc = account("Donut13900000009");
        // The new account is named Donut plus the phone, and the server keeps both the password
        // and a non-null lcPassword.
        assertTrue(Store.is(acc, "password", "abc1234") && Store.str(acc, "lcPassword") != null);
        assertEquals("Donut13900000009", AVUser.getCurrentUser().getUsername());
    }

    @Test
    public void findPasswordReplacesThePassword() {
        EntryFindPasswordActivity a = open(EntryFindPasswordActivity.class);
        type(a, R.id.activity_entry_find_password_step1_phone, "13800000002");
        click(a, R.id.activity_entry_find_password_step1_btn_rl);
        TestSupport.waitFor(() -> ((ViewPager) a.findViewById(R.id.activity_entry_find_password_container)).getCurrentItem() == 1);
        type(a, R.id.activity_entry_find_password_step2_code, code(a, R.id.activity_entry_find_password_step2_regetcode_rl, "13800000002"));
        // "short" has five characters and is refused with a toast. newpw123 is accepted, and the
        // screen then closes.
        type(a, R.id.activity_entry_find_password_step2_passsword, "short");
        click(a, R.id.activity_entry_find_password_step2_submmit_rl);
        assertEquals("密码太短了!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.activity_entry_find_password_step2_passsword, "newpw123");
        click(a, R.id.activity_entry_find_password_step2_submmit_rl);
        waitToast("重置密码成功!");
        assertTrue(a.isFinishing());
        // The phone number itself works as the username with the new password, while the old
        // abc123 now gets the wrong-password dialog. logOut in between keeps the second attempt
        // from starting signed in.
        assertEquals(ModifyInfoActivity.class.getName(), next(passwordSignIn("13800000002", "newpw123")));
        AVUser.logOut();
        passwordSignIn("13800000002", "abc123");
        wrongPasswordDialog();
    }

    @Test
    public void userWithoutPhoneBindsOne() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), EntryBindPhoneActivity.class);
        // lucy's account has no phone, so sign-in leads to the bind screen, which is then built
        // from a matching intent.
        assertEquals(bind.getComponent().getClassName(), next(passwordSignIn("lucy", "abc123")));
        EntryBindPhoneActivity b = Robolectric.buildActivity(EntryBindPhoneActivity.class, bind).setup().get();
        assertEquals("lucy", ((TextView) b.findViewById(R.id.activity_entry_bindphone_username)).getText().toString());
        type(b, R.id.activity_entry_bindphone_phone, "13700000007");
        type(b, R.id.activity_entry_bindphone_vcode_et, code(b, R.id.activity_entry_bindphone_getcode_rl, "13700000007"));
        click(b, R.id.activity_entry_bindphone_submmit_rl);
        assertEquals(HomeActivity30.class.getName(), next(b));
        // After binding, the app goes home and the server account carries the phone.
        assertEquals("13700000007", Store.str(account("lucy"), "mobilePhoneNumber"));
    }

    @Test
    public void profileSavesEnglishNameAndAlbumHeadImage() throws Exception {
        // Signing in directly with a session id skips the sign-in screens. Both static flags are
        // cleared because they live on between tests.
        TestSupport.signIn("Donut13800000002", "sid10002");
        ModifyInfoActivity.isFromSplash = false;
        ModifyInfoActivity.isFromRegist = false;
        ModifyInfoActivity m = open(ModifyInfoActivity.class);
        click(m, R.id.iv_default_head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        TestSupport.runFor(200);
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album pick is answered with a 32x32 PNG from the cache dir, after which the screen
        // starts a crop intent.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png"))));
        Intent crop = shadowOf(m).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's EXTRA_OUTPUT path is filled with a 48x48 PNG before the crop result comes
        // back, as a real cropper would fill it.
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(out.getPath()));
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent());
        type(m, R.id.et_english_name, "Amy");
        click(m, R.id.btn_info_save);
        // Saving finishes the screen, and afterwards the server row must hold the English name and
        // a headImage url.
        TestSupport.waitFor(m::isFinishing);
        JsonObject acc = account("Donut13800000002");
        assertEquals("Amy", Store.str(acc, "englishName"));
        assertNotNull(acc.getAsJsonObject("headImage").get("url"));
    }

    public static File png(String name) throws Exception {
        // Writes a blank 32x32 ARGB PNG into the app's cache dir and returns the file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return f;
    }
}
