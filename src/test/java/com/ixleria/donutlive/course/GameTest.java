/*
 * Drives the game screen end to end under Robolectric against a stub server. Each test signs in,
 * sets a network type, opens the lesson's game through the course list and checks what reaches
 * disk, the server, dialogs and toasts. The Engine shadow replaces the static engine callbacks on
 * GameActivity and records their arguments in static fields. Tests reset those fields to null,
 * act, and then wait until a value appears. Helpers from CourseTest open the course list, click
 * lesson buttons and find rows.
 */
package com.ixleria.donutlive.course;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.cocosactivity.PlayVideoActivityN;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseActivity30;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.stage_evaluation.EvaluationReportActivity3;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.business.LoadingCheckUtil;
import com.zentalia.jni.RecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Reply;
import stubserver.StubServer;

import static com.ixleria.donutlive.course.CourseTest.allCourses;
import static com.ixleria.donutlive.course.CourseTest.lesson;
import static com.ixleria.donutlive.course.CourseTest.next;
import static com.ixleria.donutlive.course.CourseTest.row;
import static com.ixleria.donutlive.course.CourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.Engine.class)
public class GameTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // The stub server is fetched before sign-in, so the sign-in and every later request use
        // its seeded data.
        server = TestSupport.server();
        TestSupport.grantAll();
        TestSupport.signIn("Donut13800000001", "sid10001");
    }

    @After
    public void signOut() {
        // Clearing the session id and draining the main looper keeps queued work and the signed-in
        // state from carrying into the next test.
        NetConfig.SID = "";
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no network, and the active network info becomes null. Any other
        // type becomes a connected, available network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the homework game of Unit 1 from its lesson, as the user does. */
    private GameActivity homework() {
        AllCourseActivity30 all = allCourses(true);
        lesson(all, "Unit 1 Hello", R.id.ll_kuan_zuoye);
        // The game starts only after the lesson's click is handled, so this waits until a started
        // activity is queued before building it.
        TestSupport.waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        return next(all, GameActivity.class);
    }

    @Test
    public void homeworkGameDownloadsAndUnpacksItsPaperOnWifi() {
        network(ConnectivityManager.TYPE_WIFI);
        GameActivity game = homework();
        // This is where paper p101h is unpacked. The test waits until page1.png has bytes, then
        // checks the whole directory against HomeWorkList.
        String dir = PathUtil.getGameResPath() + "res/kind2/p101h/";
        TestSupport.waitFor(() -> new File(dir, "page1.png").length() > 0);
        assertTrue(LoadingCheckUtil.checkResourceIsOK(dir, "HomeWorkList"));
        assertEquals(game, GameActivity.gameActivity);
        // The static back hook acts on the instance held in gameActivity, which the assert above
        // shows is this game, so it must finish it within 500 ms.
        GameActivity.callClickBack();
        TestSupport.runFor(500);
        assertTrue(game.isFinishing());
    }

    @Test
    public void mobileDataAsksFirstAndNoNetworkSaysSo() {
        network(ConnectivityManager.TYPE_MOBILE);
        GameActivity game = homework();
        // On mobile data the game asks first. 1200 ms lets the CommonDialog appear, and tv_two is
        // the choice that closes the game.
        TestSupport.runFor(1200);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog);
        assertTrue(shows(ask.getWindow().getDecorView(), "当前非Wi-Fi网络"));
        ask.findViewById(R.id.tv_two).performClick();
        TestSupport.runFor(500);
        assertTrue(game.isFinishing());
        // With no active network, opening the game again only leads to the toast checked next.
        network(-1);
        homework();
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadTellsTheGameAndTheUser() {
        network(ConnectivityManager.TYPE_WIFI);
        // Repointing the paper's url at none.zip makes the download fail, and the failure must
        // reach both the engine hook and the user.
        server.data.where("Paper", "paperId", "p101h").get(0).addProperty("url", server.url + "/files/paper/none.zip");
        // Null means the hook has not been called yet. The static field lives on between tests, so
        // it is reset before each run.
        Engine.lostNet = null;
        homework();
        TestSupport.waitFor(() -> Engine.lostNet != null);
        assertTrue(Engine.lostNet);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadThatCannotBeUnpackedTellsTheGame() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // A zip with one entry of 4096 zero bytes, finished when the stream closes so the whole
        // archive is in the array.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("page1.png"));
            out.write(new byte[4096]);
        }
        // The page's compressed data begins after the 30-byte header and its 9-byte name; a block
        // type that doesn't exist makes it unreadable.
        byte[] broken = zip.toByteArray();
        broken[39] = (byte) 0xFF;
        // keepUpload stores the corrupted bytes and returns the url the paper is then downloaded
        // from.
        server.data.where("Paper", "paperId", "p101h").get(0).addProperty("url", server.keepUpload("broken.zip", broken));
        Engine.lostNet = null;
        homework();
        TestSupport.waitFor(() -> Engine.lostNet != null);
        assertTrue(Engine.lostNet);
    }

    /** The engine's side of GameActivity: what it is told of a grade commit and of a lost download. */
    @Implements(GameActivity.class)
    public static class Engine extends ShadowActivity {
        /**
         * These fields are boxed so that null can mean "not called". limit takes upDataSuccess's
         * flag and added takes its level count; tests read them only after waiting for a non-null
         * value.
         */
        static Boolean limit;
        static int added;
        static Boolean lostNet;

        @Implementation
        protected static void setLostNet(boolean isLostNet) {
            lostNet = isLostNet;
        }

        @Implementation
        protected static void upDataSuccess(boolean isUpdate, int lastLevel) {
            limit = isUpdate;
            added = lastLevel;
        }
    }

    @Test
    public void gradesOfAGameAreSentAndShowOnTheLesson() {
        // Coins of this week up to three short of the limit: of the game's five coins, three are added.
        server.data.insert("PaperRecord", Reply.obj("userId", "u10001", "paperId", "p1", "coin", 497));
        Engine.limit = null;
        // uploadCocosData receives the engine's JSON result directly, without opening a game:
        // paper p102h, 5 coins, 4 stars and one right answer.
        RecordManager.uploadCocosData("{\"paperId\":\"p102h\",\"coinCount\":5,\"starCount\":4,\"question\":[{\"q\":1,\"right\":true}]}");
        TestSupport.waitFor(() -> Engine.limit != null);
        // 497 plus the game's 5 would be 502, past the limit that 497 is three short of, so the
        // hook gets 3 and a true flag. The user's totals and the Unit 2 row must then show the 4
        // stars.
        assertEquals(3, Engine.added);
        assertTrue(Engine.limit);
        JsonObject tom = server.data.get("_User", "u10001");
        assertEquals(16, tom.get("star").getAsInt());
        assertEquals(53, tom.get("coin").getAsInt());
        AllCourseActivity30 all = allCourses(false);
        assertEquals("4", ((TextView) row(all.findViewById(R.id.rv_all_course), "Unit 2 Colors").findViewById(R.id.tv_get_star_zuoye)).getText().toString());
    }

    @Test
    public void gameReportsGradeSharesItsQrCodeAndPlaysAVideo() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        GameActivity game = homework();
        // A grade report from the engine opens the evaluation report screen at once, with no
        // waiting.
        GameActivity.callUploadingGrade("t1", 7, "88");
        assertEquals(EvaluationReportActivity3.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        File qr = new File(PathUtil.getGameResPath() + "qrimage0.png");
        // updateQRCode writes qrimage0.png into the game resource folder in the background, hence
        // the wait on its length.
        GameActivity.updateQRCode();
        TestSupport.waitFor(() -> qr.length() > 0);
        GameActivity.sendMSG_XIULIAN_Share(qr.getPath());
        // Sharing the image ends in the not-installed toast, because no app to share to is present
        // in the test environment.
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        // Every fake clip now reports 1000 ms, so 2000 ms of running plays it through and the
        // video screen finishes on its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayVideoActivityN.toPlayActivity(server.url + "/files/music/song.wav", "Hello video");
        PlayVideoActivityN video = next(game, PlayVideoActivityN.class);
        assertTrue(shows(video.findViewById(R.id.simpleExoPlayerView), "Hello video"));
        TestSupport.runFor(2000);
        assertTrue(video.isFinishing());
    }
}
