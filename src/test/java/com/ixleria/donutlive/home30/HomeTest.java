/*
 * Robolectric tests that drive HomeActivity30 and the screens it reaches (login, web view, WeChat
 * entry, push receiver) against a StubServer whose data each test edits before home opens. The
 * @Before method takes user row u10001 into tom, gives it earned medals and logs in. Tests then
 * change tom's JSON or other tables, open home, and wait on views, dialogs, toasts, notifications
 * or started intents. The server writes to the same tom object, so counters such as continuousDay
 * are asserted straight from it. Small helpers search a view tree for visible text, click with a
 * looper turn, and pop the next started activity.
 */
package com.ixleria.donutlive.home30;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseActivity30;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.HomeMessageDialog;
import com.ixleria.donutlive.dialog.NewVersionDialog;
import com.ixleria.donutlive.dialog.NewVersionForceDialog;
import com.ixleria.donutlive.donut_tv.DonutTVActivity2;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.library.LibraryActivity;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;
import com.ixleria.donutlive.mymessage.MyMessageActivity;
import com.ixleria.donutlive.setting.SettingActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.business.LoadingCheckUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.ixleria.donutlive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.Reply;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The StubServer from TestSupport; tests read and change its data tables through server.data.
     */
    private StubServer server;
    /**
     * The JSON row of user u10001 in the server's _User table; changes made here before opening
     * home are what the app fetches, and the server's own updates show up here afterwards.
     */
    private JsonObject tom;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        TestSupport.grantAll();
        tom = server.data.get("_User", "u10001");
        // the medals his days and stars have earned, so that no medal page opens over home
        tom.add("getMedals", com.google.gson.JsonParser.parseString("[{medalId:'0000'},{medalId:'0001'},{medalId:'0002'},{medalId:'1000'},{medalId:'1001'}]"));
        // Logs in through the AVUser API as the u10001 user, so every test begins signed in unless
        // it logs in as someone else.
        AVUser.logIn("Donut13800000001", NetConfig.LEANCLOUD_PWD, User.class);
    }

    /**
     * Opens home through create, start and resume, then blocks until the coin count tv_shop1
     * leaves its initial "0", which marks that the user's data has been loaded and shown. A test
     * whose user has no data can't use this, since the wait would never end.
     */
    private HomeActivity30 openHome() {
        HomeActivity30 home = Robolectric.buildActivity(HomeActivity30.class).setup().get();
        TestSupport.waitFor(() -> !((TextView) home.findViewById(R.id.tv_shop1)).getText().toString().equals("0"));
        return home;
    }

    /**
     * Depth-first search for text contained in a TextView; a view that is not VISIBLE returns
     * false together with its whole subtree, so hidden text never counts. Only v and its
     * descendants are checked, not the ancestors above v.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Clicks and lets the main looper run (ButterKnife takes one click per looper turn). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent from the shadow's queue and turns its component into a Class,
     * or null when nothing was started; since the intent is consumed, a second call sees the one
     * after it. An unknown class name fails the test as an AssertionError.
     */
    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        try {
            return i == null ? null : Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeTabShowsCoursesStarsCoinsAndCountsTheSignIn() throws Exception {
        // Yesterday's date in yyyy-MM-dd form makes this opening the next day of an unbroken run,
        // so the header text and the counters below are the values after one more day.
        tom.addProperty("lastLoginDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        HomeActivity30 home = openHome();
        RecyclerView list = home.findViewById(R.id.rv_course_list);
        // The list has three items: the first two hold courses, and the third holds the link to
        // finished courses clicked below.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && shows(list, "自然拼读"));
        assertTrue(shows(list, "少儿英语一级"));
        assertTrue(shows(list, "Unit 2 Colors"));
        assertTrue(shows(list, "查看已结课课程"));
        assertEquals("12", text(home, R.id.tv_week_get_star1));
        assertEquals("50", text(home, R.id.tv_shop1));
        assertTrue(text(home, R.id.tv_liandanci).startsWith("已连续4天"));
        // continuousDay and totalDay are read back from tom after the server applied the sign-in
        // update.
        assertEquals(4, tom.get("continuousDay").getAsInt());
        assertEquals(21, tom.get("totalDay").getAsInt());

        // The tv_more entry of the first course opens AllCourseActivity30; the finished-courses
        // entry of item 2 starts SettingActivity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AllCourseActivity30.class.getName(), all.getComponent().getClassName());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_chakanyijiekecheng).performClick();
        assertEquals(SettingActivity.class, next(home));
    }

    @Test
    public void theWornDecorationStaysAndTheUsersLoadingScreenLoadsBeforeAGame() throws Exception {
        // Replaces all local user rows with one for user 10001 that wears decoration g103; home
        // loading must leave that value in CommonUtil.
        UserDBModel local = new UserDBModel();
        local.setUserId("10001");
        local.setIconBoxId("g103");
        UserDBControl.getInstance().deleteAll();
        UserDBControl.getInstance().add(local);
        HomeActivity30 home = openHome();
        // Home picks the loading screen type from the user's data; "spell" is the one whose
        // resources are checked after the game starts.
        TestSupport.waitFor(() -> "spell".equals(CommonUtil.getLoadingGameType()));
        assertEquals("g103", CommonUtil.getDecorateId());
        startTheFirstHomework(home);
        assertTrue(LoadingCheckUtil.checkResourceIsOK(PathUtil.getDonutLoading() + "spell/", "loading", "loading-spell"));
    }

    @Test
    public void aLoadingAddressWithAQueryLoadsItsGameAndLeavesTheOtherLoadings() throws Exception {
        // Appends a query string to the resource addresses of goods g201 and g202, so the download
        // has to work with an address that carries "?v=2".
        for (String id : new String[]{"g201", "g202"}) {
            JsonObject goods = server.data.first("Goods", "goodsId", id);
            goods.addProperty("gameResourceURL", goods.get("gameResourceURL").getAsString() + "?v=2");
        }
        HomeActivity30 home = openHome();
        TestSupport.waitFor(() -> "spell".equals(CommonUtil.getLoadingGameType()));
        // An unrelated file in the music loading folder; it must still exist after the spell
        // loading is downloaded, so other loadings aren't cleared.
        File kept = new File(PathUtil.getDonutLoading() + "music/kept.png");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
        startTheFirstHomework(home);
        assertTrue(LoadingCheckUtil.checkResourceIsOK(PathUtil.getDonutLoading() + "spell/", "loading", "loading-spell"));
        assertTrue(kept.exists());
    }

    /**
     * Finds the coach card showing Unit 1 Hello inside the first course's pager and clicks its
     * homework button; the loop checks each child because the pager may hold cards of other units.
     * It then polls until GameActivity is started, each poll discarding any other started intent.
     */
    private void startTheFirstHomework(HomeActivity30 home) {
        RecyclerView list = home.findViewById(R.id.rv_course_list);
        TestSupport.waitFor(() -> shows(list, "Unit 1 Hello"));
        ViewGroup cards = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vp_coach);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (shows(cards.getChildAt(i), "Unit 1 Hello")) cards.getChildAt(i).findViewById(R.id.ll_kuan_zuoye).performClick();
        }
        TestSupport.waitFor(() -> GameActivity.class.equals(next(home)));
    }

    @Test
    public void signInAfterAGapStartsTheRunAgain() {
        // A last login long past breaks the run, so continuousDay falls back to 1 and the header
        // shows its default text.
        tom.addProperty("lastLoginDate", "2024-01-01");
        HomeActivity30 home = openHome();
        assertEquals("练单词，赢金币", text(home, R.id.tv_liandanci));
        assertEquals(1, tom.get("continuousDay").getAsInt());
        // A second opening on the same day must not add another day, so totalDay stays at 21.
        openHome();
        assertEquals(21, tom.get("totalDay").getAsInt());
    }

    @Test
    public void bannerShowsItsItemsAndAClickGoesWhereItsTypeSays() throws Exception {
        HomeActivity30 home = openHome();
        SliderLayout slider = home.findViewById(R.id.slider_layout);
        TestSupport.waitFor(() -> slider.getCurrentSlider() != null);
        // Jumps to slide 0 without animation so getCurrentSlider returns that slide at once.
        slider.setCurrentPosition(0, false);
        assertEquals(server.url + "/files/img/banner1.png", slider.getCurrentSlider().getUrl());
        slider.getCurrentSlider().getView().performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url + "/files/html/banner.html", web.getStringExtra("url"));
        // Slide 1's type opens LibraryActivity instead of a web page, and its click stores the
        // integral center address in shared preferences.
        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();
        assertEquals(LibraryActivity.class, next(home));
        assertEquals(server.url + "/files/html/integral.html?integralSystem=1", SPUtil.get(home, "integral_center_url", ""));
    }

    @Test
    public void failedCourseListShowsReloadAndReloadLoadsIt() {
        // With the user row gone the course request fails and the error panel shows; openHome
        // isn't used because its coin wait would never end.
        server.data.delete("_User", tom);
        HomeActivity30 home = Robolectric.buildActivity(HomeActivity30.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.ll_net_error).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rv_course_list).getVisibility());
        // Putting the row back lets the reload button's new request succeed, which swaps the error
        // panel for the list.
        server.data.insert("_User", tom);
        click(home, R.id.tv_chongxinjaizai);
        TestSupport.waitFor(() -> home.findViewById(R.id.rv_course_list).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_net_error).getVisibility());
    }

    @Test
    public void userWithoutCoursesSeesTheHomeAd() throws Exception {
        // Signs in as lucy instead of the default user; with no courses, home shows the ad image,
        // and its click opens a page whose url extra is the ad's address.
        AVUser.logIn("lucy", NetConfig.LEANCLOUD_PWD, User.class);
        HomeActivity30 home = openHome();
        View ad = home.findViewById(R.id.iv_home_ad);
        TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url + "/files/img/home_ad.png", web.getStringExtra("url"));
    }

    @Test
    public void discoverTabEntriesOpenTheirScreens() throws Exception {
        HomeActivity30 home = openHome();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Gives the discover fragment time to attach before its views are looked up.
        TestSupport.runFor(500);
        assertEquals("发现", text(home, R.id.public_header_title));
        click(home, R.id.btn_library_read);
        assertEquals(LevelReadingActivity.class, next(home));
        click(home, R.id.btn_library_book);
        assertEquals(LibraryActivity.class, next(home));
        click(home, R.id.home_discover_fragment_tv_rl);
        assertEquals(DonutTVActivity2.class, next(home));
        click(home, R.id.home_discover_fragment_live_classroom);
        // The live classroom entry opens a dialog; its second button needs WeChat, which the test
        // device lacks, so it shows the expected toast and closes the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_two).performClick();
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weChatResponseReachesTheShareListenerAndClosesTheEntry() {
        // A one-element array lets the anonymous listener store what it receives. The listener is
        // static on WXEntryActivity, so it is set before the activity is built.
        String[] result = new String[1];
        WXEntryActivity.setListener(new WXEntryActivity.OnWXShareResponseListener() {
            public void onShareSuccess() {
                result[0] = "ok";
            }

            public void onShareFail(String msg) {
                result[0] = msg;
            }
        });
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A cancel code goes to onShareFail with the cancel message; ERR_OK then goes to
        // onShareSuccess and finishes the entry.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("微信分享取消", result[0]);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals("ok", result[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void meTabShowsTheUsersFiguresAndEntries() throws Exception {
        // A fractional week total, which the me tab must show as "2.5" unchanged.
        tom.addProperty("allWeekHours", 2.5);
        HomeActivity30 home = openHome();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        TestSupport.waitFor(() -> text(home, R.id.tv_user_name_me).equals("Tom"));
        assertEquals("50", text(home, R.id.tv_coin_num_me));
        assertEquals("12", text(home, R.id.tv_week_star_num_me));
        assertEquals("21", text(home, R.id.tv_insist_study_me));
        assertEquals("2.5", text(home, R.id.tv_all_week_hours_me));
        // The stage-evaluation badge count comes from the server's data for this user.
        assertEquals("2", text(home, R.id.tv_jieduanceping_xiaoxi));
        click(home, R.id.ll_wodexiaoxi);
        assertEquals(MyMessageActivity.class, next(home));
        click(home, R.id.ll_shezhi);
        assertEquals(SettingActivity.class, next(home));
        click(home, R.id.ll_wodexieyi);
        Intent protocol = shadowOf(home).getNextStartedActivity();
        // The agreement page address carries the signed-in user's id 10001.
        assertTrue(protocol.getStringExtra("url").contains("userId=10001"));
    }

    @Test
    public void meTabShowsThePointsBadgeWhenThereArePoints() {
        // A nonzero points value, which the me tab shows as a visible badge with the number 3.
        tom.addProperty("integral", 3);
        HomeActivity30 home = openHome();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        TestSupport.waitFor(() -> text(home, R.id.tv_jifenduihuan_xiaoxi).equals("3"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_jifenduihuan_xiaoxi).getVisibility());
    }

    @Test
    public void newestMessageShowsOnceInTheMessageDialog() throws Exception {
        HomeActivity30 home = openHome();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HomeMessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "本周之星"));
        dialog.findViewById(R.id.dialog_home_message_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MyMessageActivity.class, next(home));
        // Clears the dialog record, so the null check after the second opening proves the same
        // message was not shown again.
        ShadowDialog.reset();
        openHome();
        TestSupport.runFor(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOpensTheDialogAndAcceptingDownloadsTheFile() throws Exception {
        // Clearing the messages keeps the home message dialog from opening, so the version dialog
        // is the latest one.
        server.data.table("DNMessage").clear();
        offerVersion2("新功能AAA修复", "");
        // Marks external storage as mounted so the download path can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(PathUtil.getDownLoadPath(), "DonutLive.apk");
        // Removing an earlier file makes the length check below reflect this download only.
        apk.delete();
        openHome();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notes contain the marker "AAA", and the dialog shows a line break in its place.
        assertEquals("新功能\n修复", ((TextView) dialog.findViewById(R.id.dialog_new_version_info)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Waits until the downloaded file is as long as the server's apk under StubServer.home();
        // notification 0 must then exist.
        TestSupport.waitFor(() -> apk.length() == new File(StubServer.home().toFile(), "files/apk/donutlive.apk").length());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(0) != null);
    }

    @Test
    public void versionListedAsForcedOpensTheDialogThatCannotBeClosed() {
        server.data.table("DNMessage").clear();
        // forceUpdateVersion "1" puts the installed version on the forced list, so the dialog
        // can't be cancelled.
        offerVersion2("必须更新", "1");
        openHome();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionForceDialog);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void versionNotListedAsForcedOpensTheDialogThatCanBeClosed() {
        server.data.table("DNMessage").clear();
        // With "11" the dialog is the closable NewVersionDialog, not the forced one.
        offerVersion2("新功能", "11");
        openHome();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
    }

    /** Puts version 2 on the server, with its notes and the list of installed versions that must update. */
    private void offerVersion2(String updateInfo, String forceUpdateVersion) {
        // Inserts an update row with version 2, the notes, the forced list, a download size and a
        // download address on the server.
        server.data.insert("AndroidUpdateInfo", Reply.obj("version", 2, "updateInfo", updateInfo, "forceUpdateVersion",
                forceUpdateVersion, "downloadSize", "0.1", "downloadUrl", server.url + "/files/apk/donutlive.apk"));
    }

    @Test
    public void noNewerVersionNoDialog() {
        server.data.table("DNMessage").clear();
        openHome();
        // Gives the version and message checks time to finish; with no messages and no newer
        // version, no dialog is ever shown.
        TestSupport.runFor(1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sixMinutesInFrontAddStudyHours() {
        openHome();
        // Runs the main looper six minutes and 11 seconds ahead, just past the six minutes after
        // which home saves study time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6 * 60 + 11));
        TestSupport.waitFor(() -> Store.str(tom, "allWeekHours") != null);
        // Six minutes is 6 / 60 = 0.1 hour, the value expected in nowWeekHours.
        assertEquals(0.1, tom.get("nowWeekHours").getAsDouble(), 1e-9);
    }

    @Test
    public void pushOpensTheWebPageTheEvaluationListOrHomeAsItNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // pushEffect "1|address" makes notification 1 open WebViewActivity with that address as
        // its url extra.
        app.sendBroadcast(push("1|" + server.url + "/files/html/banner.html"));
        TestSupport.runFor(200);
        Intent web = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url + "/files/html/banner.html", web.getStringExtra("url"));
        // "2|evaluation" opens the evaluation list, named here by its class name. Each push
        // replaces notification 1, so getNotification(1) reads the latest push.
        app.sendBroadcast(push("2|evaluation"));
        TestSupport.runFor(200);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // "2|lessonInfo" starts no activity at once, and its notification opens HomeActivity30.
        app.sendBroadcast(push("2|lessonInfo"));
        TestSupport.runFor(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent home = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(HomeActivity30.class.getName(), home.getComponent().getClassName());
    }

    /** Clicks the entry and returns the url of the web page that it opens. */
    private static String page(Activity a, int id) {
        click(a, id);
        // The page may open only after a request answers, so the test waits for the intent before
        // popping it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getStringExtra("url");
    }

    /** The page at the url, as the web view gets it from the stand-in server. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Checks the status before reading, so a failed request fails here and not as an
        // unreadable body.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void signInAndMeTabOpenTheirWebPagesFromTheServer() throws Exception {
        EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class).setup().get();
        // The privacy link on the login screen opens a page that the server serves with the
        // expected title text.
        assertTrue(fetch(page(login, R.id.tv_user_privacy)).contains("用户隐私协议"));
        // Sets the session id before home opens; the me tab pages below are built with it.
        NetConfig.SID = "sid10001";
        HomeActivity30 home = openHome();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        TestSupport.runFor(500);
        assertTrue(fetch(page(home, R.id.ll_jifenduihuan)).contains("积分中心"));
        assertTrue(fetch(page(home, R.id.ll_tuijianyouli)).contains("推荐有礼"));
        // With the AppFunction table empty, the points entry falls back to the fixed
        // integralCenter.html address with a query, and shows no toast.
        server.data.table("AppFunction").clear();
        String fallback = page(home, R.id.ll_jifenduihuan);
        assertTrue(fallback.startsWith(server.url + "/lcw/app/integralSystem/integralCenter.html?"));
        assertTrue(fetch(fallback).contains("积分中心"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without a userSid on the server the same fallback address opens, followed by a toast
        // with error code 200.
        server.data.set(tom, "userSid", null);
        assertEquals(fallback, page(home, R.id.ll_jifenduihuan));
        TestSupport.waitFor(() -> "错误码:200".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the push broadcast limited to this app's package, with the push data as a JSON string
     * in the "com.avos.avoscloud.Data" extra.
     */
    private Intent push(String effect) {
        return new Intent("com.ixleria.donutlive.PUSH").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.avos.avoscloud.Data", Reply.obj("pushEffect", effect, "alert", "新内容", "setTitle", "甜甜圈").toString());
    }

    @Test
    public void webPageLoadsTheUrlAndFromAPushGoesHomeWhenLeft() throws Exception {
        // isFromNotification makes leaving the page start HomeActivity30 as it finishes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.url + "/files/html/banner.html").putExtra("isFromNotification", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals(server.url + "/files/html/banner.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.public_header_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(HomeActivity30.class, next(web));
    }

    @Test
    public void aWebPageOfAnotherSiteReachedByALinkCannotCallTheApp() {
        String own = server.url + "/files/html/banner.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", own)).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webView);
        // Records the app's own page in history; while it is current, the "android" interface is
        // attached.
        shadowOf(view).pushEntryToHistory(own);
        assertNotNull(shadowOf(view).getJavascriptInterface("android"));
        // For another site shouldOverrideUrlLoading returns false, so the web view loads the link
        // itself; once that site is current, the interface is gone.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page.html"));
        shadowOf(view).pushEntryToHistory("https://other.example/page.html");
        assertNull(shadowOf(view).getJavascriptInterface("android"));
        // Back on the page opened, the page can call the app again.
        web.findViewById(R.id.public_header_back).performClick();
        assertFalse(web.isFinishing());
        // Back goes to the previous page without finishing, since the web view has history to
        // return to.
        assertNotNull(shadowOf(view).getJavascriptInterface("android"));
    }
}
