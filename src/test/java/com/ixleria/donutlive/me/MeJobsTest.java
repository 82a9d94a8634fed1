/*
 * Robolectric tests that drive the signed-in user's screens against the stub server. They cover
 * the message list and important notices, settings and sign-out, feedback with a picked image,
 * stage evaluations with their game download and reports, and live lessons booked with tickets.
 * Before every test, signIn takes the stub server from TestSupport, grants permissions and stores
 * user 10001 in both the session and the local user table. Each test seeds or edits rows in
 * server.data before opening a screen, then polls with TestSupport.waitFor until background work
 * shows up in views, toasts, the local database or server tables.
 */
package com.ixleria.donutlive.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.google.gson.JsonObject;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.DNMessageDBControl;
import com.ixleria.donutlive.db.control.EvaluationReportDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.entry.AppIntroduceActivity;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.feedback.FeedbackActivity;
import com.ixleria.donutlive.feedback.PreviewImageActivity;
import com.ixleria.donutlive.live_classroom.LiveClassroomActivity;
import com.ixleria.donutlive.mymessage.ImportantNoticeActivity;
import com.ixleria.donutlive.mymessage.MyMessageActivity;
import com.ixleria.donutlive.setting.SettingActivity;
import com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity;
import com.ixleria.donutlive.stage_evaluation.EvaluationDetailActivity;
import com.ixleria.donutlive.stage_evaluation.EvaluationReportActivity3;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Reply;
import stubserver.Store;
import stubserver.StubServer;

import static com.ixleria.donutlive.entry.EntryJobsTest.click;
import static com.ixleria.donutlive.entry.EntryJobsTest.next;
import static com.ixleria.donutlive.entry.EntryJobsTest.open;
import static com.ixleria.donutlive.entry.EntryJobsTest.png;
import static com.ixleria.donutlive.entry.EntryJobsTest.type;
import static com.ixleria.donutlive.entry.EntryJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and notices, settings and sign-out, feedback, stage evaluations, live classroom. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Holds the seeded tables that the tests edit and check through server.data; signIn sets it
     * again before every test.
     */
    private StubServer server;

    /** Signed in as the seed user 10001, as the sign-in screen leaves it. */
    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        TestSupport.grantAll();
        // The sid passed here, sid10001, is the same one written into the local user row below.
        TestSupport.signIn("Donut13800000001", "sid10001");
        UserDBModel local = new UserDBModel();
        local.setSid("sid10001");
        local.setUserId("10001");
        // The user table is emptied first so only this one row remains; the sign-out test later
        // expects findFirstUser to return null.
        UserDBControl.getInstance().deleteAll();
        UserDBControl.getInstance().add(local);
    }

    /**
     * Returns the item view at an adapter position. Scrolling first asks the RecyclerView to bind
     * that row. The method then polls, because findViewHolderForAdapterPosition gives null until
     * the position has a bound holder; reading it without the wait could throw on a null holder.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesLoadPageByPageAndNoticesKeepTheirReadState() throws Exception {
        // msg_me2 is made a type 2 message with a messageURL, so that one row opens
        // LiveClassroomActivity below instead of a web page.
        JsonObject live = server.data.get("DNMessage", "msg_me2");
        live.addProperty("messageType", 2);
        live.addProperty("messageURL", "themeClass");
        server.data.get("DNImportantNotice", "notice3").addProperty("noticeType", 3);
        MyMessageActivity a = open(MyMessageActivity.class);
        RecyclerView rv = a.findViewById(R.id.my_message_important_message_list);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);   // three messages and the footer
        View dot = a.findViewById(R.id.my_message_important_message_point);
        // The unread dot must appear on this first load; it is checked again after the notices
        // have been expanded.
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("寒假课程安排已发布", ((TextView) a.findViewById(R.id.my_message_important_message_title)).getText().toString());
        // Scrolling far past the end loads the next page. The count goes from 4 to 6, so with the
        // footer that is two more messages. The end-of-list toast follows because no further page
        // exists.
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        waitToast("没有更多了");
        // Rows open by message kind: row 0 goes to the live classroom, row 1 to a web page, and
        // row 2 has no page, so it only shows a toast.
        row(rv, 0).findViewById(R.id.message_item_rl_out).performClick();
        assertEquals(LiveClassroomActivity.class.getName(), next(a));
        row(rv, 1).findViewById(R.id.message_item_rl_out).performClick();
        assertEquals(WebViewActivity.class.getName(), next(a));
        row(rv, 2).findViewById(R.id.message_item_rl_out).performClick();
        assertEquals("该消息没有网页", ShadowToast.getTextOfLatestToast());

        // The banner tap only starts ImportantNoticeActivity, which next(a) reports; the notice
        // screen is then opened on its own so its list can be used.
        click(a, R.id.my_message_important_message_rl);
        assertEquals(ImportantNoticeActivity.class.getName(), next(a));
        ListView notices = open(ImportantNoticeActivity.class).findViewById(R.id.important_notice_list);
        assertEquals(3, notices.getAdapter().getCount());
        // Rows are built with getView and a null convertView, and their spread text is clicked for
        // notices 1 and 2; the fresh message screen below is then expected to hide the unread dot.
        notices.getAdapter().getView(1, null, notices).findViewById(R.id.spread_textview).performClick();
        notices.getAdapter().getView(2, null, notices).findViewById(R.id.spread_textview).performClick();
        // A new screen is opened to re-read the notices; waiting for the banner to be visible
        // keeps the dot check from running before loading finishes.
        MyMessageActivity again = open(MyMessageActivity.class);
        TestSupport.waitFor(() -> again.findViewById(R.id.my_message_important_message_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.my_message_important_message_point).getVisibility());
        // After this third open and one second of running, the local message cache must hold
        // exactly one row per server DNMessage row, so repeated loads must not add duplicates.
        open(MyMessageActivity.class);
        TestSupport.runFor(1000);
        assertEquals(server.data.table("DNMessage").size(), DNMessageDBControl.getInstance().getAllMessage().size());
    }

    @Test
    public void theNewestNoticeIsFetchedWhenThereAreManyOlderOnes() {
        // Thirty older notices with orderNumber 0 and a fixed createdAt go in before notice4 with
        // orderNumber 4, so the wait succeeds only if the screen fetches the newest notice rather
        // than the first rows of the table.
        for (int i = 0; i < 30; i++) {
            server.data.insert("DNImportantNotice", Reply.obj("relationUserId", "all", "noticeType", 1, "noticeContent", "旧通知" + i,
                    "whetherRead", false, "orderNumber", 0, "createdAt", "2023-01-01T10:00:00.000Z"));
        }
        server.data.insert("DNImportantNotice", Reply.obj("objectId", "notice4", "relationUserId", "all", "noticeType", 1,
                "noticeContent", "暑假课程安排已发布", "whetherRead", false, "orderNumber", 4));
        try {
            open(MyMessageActivity.class);
            TestSupport.waitFor(() -> {
                try {
                    // The database lookup throws a checked exception, so it is rethrown unchecked
                    // to fit inside the waitFor lambda.
                    return DNImportantNoticeDBControl.getInstance().getImportantNoticeById("notice4") != null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } finally {
            // The notice cache outlives the test; the other tests expect only the three seed notices.
            DNImportantNoticeDBControl.getInstance().deleteAll();
        }
    }

    @Test
    public void settingsAreKeptAndSignOutReturnsToSignIn() throws Exception {
        // The same intent, carrying fromType 2, is reused later to build a second SettingActivity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("fromType", 2);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Lets the screen's startup work finish before the switches are toggled.
        TestSupport.runFor(1000);
        ((SwitchButton) s.findViewById(R.id.setting_wifi_sb)).toggle();
        ((SwitchButton) s.findViewById(R.id.setting_alert15_sb)).toggle();
        // Toggling alert15 must write noticeTime "0,1" on server user u10001. The Wi-Fi switch
        // lives only in SharedPreferences under setting_wifi; reading it with default true means a
        // false result proves the value was written.
        TestSupport.waitFor(() -> Store.is(server.data.get("_User", "u10001"), "noticeTime", "0,1"));
        assertEquals(false, SPUtil.get(s, "setting_wifi", true));
        // A second activity built from the same intent must show the Wi-Fi switch off, so the
        // state is read back when the screen starts.
        s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertTrue(!((SwitchButton) s.findViewById(R.id.setting_wifi_sb)).isChecked());
        click(s, R.id.setting_rl_update_in);
        waitToast("当前版本已经是最新版本");
        // A file placed in the temp path must be gone once the cache is cleared.
        java.io.File cached = new java.io.File(PathUtil.getTempPath(), "cached.png");
        assertTrue(cached.createNewFile());
        click(s, R.id.setting_rl_cache_in);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());

        // Confirming sign-out with the dialog's tv_two must do four things: open login, clear the
        // current AVUser, empty the local user table and set the server user's userSid to null.
        click(s, R.id.setting_rl_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        assertEquals(EntryLoginActivity.class.getName(), next(s));
        TestSupport.waitFor(() -> AVUser.getCurrentUser() == null);
        assertNull(UserDBControl.getInstance().findFirstUser());
        TestSupport.waitFor(() -> Store.str(server.data.get("_User", "u10001"), "userSid") == null);
        // A cold launch after six seconds of splash must lead to the intro screen. hasLogin is
        // read with default true, so the check fails if the extra is missing.
        Activity splash = TestSupport.launch();
        TestSupport.runFor(6000);
        Intent nextStart = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppIntroduceActivity.class.getName(), nextStart.getComponent().getClassName());
        assertEquals(false, nextStart.getBooleanExtra("hasLogin", true));
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        FeedbackActivity f = open(FeedbackActivity.class);
        // Submitting with no text only shows the prompt toast and sends nothing.
        click(f, R.id.tv_feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_feedback_content, "希望多一些绘本");
        // The first type option is recorded on the server as the type string checked below.
        click(f, R.id.tv_feedback_type1);
        LinearLayout images = f.findViewById(R.id.ll_feedback_images);
        // There are two picking rounds. In round 0 the image is added, opened in the preview and
        // deleted there, which leaves 0 children. Round 1 picks again and breaks out with one
        // image, so exactly one image is submitted.
        for (int round = 0; round < 2; round++) {
            click(f, R.id.iv_feedback_add);
            Intent pick = shadowOf(f).getNextStartedActivity();
            // The gallery result is faked by answering the pick intent with a file Uri of a
            // generated PNG.
            shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("fb" + round + ".png"))));
            assertEquals(1, images.getChildCount());
            if (round == 1) break;
            images.getChildAt(0).performClick();
            Intent preview = shadowOf(f).getNextStartedActivity();
            PreviewImageActivity p = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
            p.findViewById(R.id.iv_delete_image).performClick();
            assertTrue(p.isFinishing());
            // The preview's own result intent is handed back to the feedback screen, which is then
            // expected to drop the image.
            shadowOf(f).receiveResult(preview, Activity.RESULT_OK, shadowOf(p).getResultIntent());
            assertEquals(0, images.getChildCount());
        }
        click(f, R.id.tv_feedback_submit);
        // The server stores the text under the field setContent, and the img array must hold the
        // single image.
        TestSupport.waitFor(() -> !server.data.table("Feedback").isEmpty());
        JsonObject sent = server.data.table("Feedback").get(0);
        assertEquals("希望多一些绘本", Store.str(sent, "setContent"));
        assertEquals("内容问题", Store.str(sent, "type"));
        assertEquals(1, sent.getAsJsonArray("img").size());
        // The success dialog appears asynchronously; pressing its OK button finishes the feedback
        // screen after a short run.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestSupport.runFor(100);
        assertTrue(f.isFinishing());
    }

    @Test
    public void evaluationsListAndOpenTheirPagesAndReports() {
        AllEvaluationActivity e = open(AllEvaluationActivity.class);
        // Having one completed evaluation is the sign that loading has finished; the other lists
        // are then checked directly: 2 joinable and 1 expired.
        TestSupport.waitFor(() -> e.getEvaluations_completed().size() == 1);
        assertEquals(2, e.getEvaluations_can_join().size());
        assertEquals(1, e.getEvaluations_expire().size());
        // Pager pages 0, 1 and 2 hold the joinable, completed and expired evaluations, as the
        // clicks below show.
        RecyclerView open = e.getPagerAdapter().getViews().get(0).findViewById(R.id.activity_all_evaluation_vp_item_rv);
        row(open, 0).findViewById(R.id.activity_all_evaluation_item_rl).performClick();
        Intent detail = shadowOf(e).getNextStartedActivity();
        assertEquals(EvaluationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the item as a serialized EvaluationInfo; paper p1 is the
        // first joinable row.
        assertEquals("p1", ((AllEvaluationActivity.EvaluationInfo) detail.getSerializableExtra("EvaluationInfo")).getPaperId());
        // Starting it opens the evaluation game, which downloads and unpacks its files.
        EvaluationDetailActivity start = Robolectric.buildActivity(EvaluationDetailActivity.class, detail).setup().get();
        click(start, R.id.evaluation_detail_btn);
        // tv_two confirms the dialog; GameActivity must then be the next screen started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        assertEquals(GameActivity.class.getName(), next(start));
        Robolectric.buildActivity(GameActivity.class).setup();
        // A non-empty page1.png under the kind7 exercise folder shows that the game's files have
        // landed.
        File page = new File(PathUtil.getGameResPath() + "res/kind7/res/KL_201802NewExercise/downLoad/page1.png");
        TestSupport.waitFor(() -> page.length() > 0);

        ((ViewPager) e.findViewById(R.id.all_evaluation_vp)).setCurrentItem(2);
        RecyclerView expired = e.getPagerAdapter().getViews().get(2).findViewById(R.id.activity_all_evaluation_vp_item_rv);
        row(expired, 0).findViewById(R.id.activity_all_evaluation_item_rl).performClick();
        // An expired row only shows a dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView done = e.getPagerAdapter().getViews().get(1).findViewById(R.id.activity_all_evaluation_vp_item_rv);
        row(done, 0).findViewById(R.id.activity_all_evaluation_item_rl).performClick();
        assertEquals(EvaluationReportActivity3.class.getName(), next(e));
        EvaluationReportActivity3 report = open(EvaluationReportActivity3.class);
        // The completed paper's report must show grade A and its rank text.
        TestSupport.waitFor(() -> "A".equals(((TextView) report.findViewById(R.id.tv_stage_evaluation)).getText().toString()));
        assertEquals("测评成绩超过85%的学员", ((TextView) report.findViewById(R.id.tv_rankInfo)).getText().toString());
    }

    @Test
    public void evaluationResultIsUploadedOrKeptWhenRefused() throws Exception {
        Activity from = open(AllEvaluationActivity.class);
        // In upload mode, paper p1 with score "88" must set status 1 on the server's Ceping row
        // for p1.
        EvaluationReportActivity3.toEvaluationReportActivity3(from, EvaluationReportActivity3.SHOW_TYPE.UPLOAD_AND_SHOW, "p1", 300, "88");
        EvaluationReportActivity3 r = open(EvaluationReportActivity3.class);
        TestSupport.waitFor(() -> "A".equals(((TextView) r.findViewById(R.id.tv_stage_evaluation)).getText().toString()));
        assertTrue(Store.is(server.data.first("Ceping", "paperId", "p1"), "status", 1));
        // The method name says the server refuses p3 with score "40"; the report must then be kept
        // in the local EvaluationReport table.
        EvaluationReportActivity3.toEvaluationReportActivity3(from, EvaluationReportActivity3.SHOW_TYPE.UPLOAD_AND_SHOW, "p3", 300, "40");
        open(EvaluationReportActivity3.class);
        TestSupport.waitFor(() -> {
            try {
                // A failed lookup counts as not saved yet, so the poll keeps waiting.
                return EvaluationReportDBControl.getInstance().getEvaluationReportByPaperId("p3") != null;
            } catch (Exception ex) {
                return false;
            }
        });
        // Said once the screen's three seconds are up, so it does not fall into the next test.
        waitToast("成绩上传失败，退出后重新上传");
    }

    /** The pager page of the live lesson with this title. */
    private static View lesson(Activity a, String title) {
        // Waits until the pager holds both lesson pages, then matches a page by its tv_live_title
        // text; an unknown title fails the test with that title as the message.
        TestSupport.waitFor(() -> a.findViewById(R.id.vp) != null && ((ViewGroup) a.findViewById(R.id.vp)).getChildCount() == 2);
        ViewGroup vp = a.findViewById(R.id.vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (title.equals(((TextView) vp.getChildAt(i).findViewById(R.id.tv_live_title)).getText().toString())) return vp.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    /** Swipes to the lesson's page and returns its book / enter button. */
    private static TextView subscribe(Activity a, String title) {
        View page = lesson(a, title);
        ViewPager vp = a.findViewById(R.id.vp);
        // Selecting the page and then running for 1100 ms lets the page change finish before the
        // button is read or clicked.
        vp.setCurrentItem(vp.indexOfChild(page));
        TestSupport.runFor(1100);
        return page.findViewById(R.id.tv_subscribe);
    }

    @Test
    public void liveLessonsAreBookedAndEnteredWithTickets() {
        LiveClassroomActivity l = open(LiveClassroomActivity.class);
        TextView tickets = l.findViewById(R.id.tv_quan_num);
        // Tickets start at 3. Booking Animals Around Us costs one (3 to 2) and adds one
        // LiveBooking row for lesson 2. Entering Colors and Shapes after confirming the dialog
        // costs another (2 to 1), and user 10001 must then have two LiveRecord rows.
        TestSupport.waitFor(() -> "3".equals(tickets.getText().toString()));
        assertEquals("立即预约", subscribe(l, "Animals Around Us").getText().toString());
        subscribe(l, "Animals Around Us").performClick();
        TestSupport.waitFor(() -> "2".equals(tickets.getText().toString()));
        assertEquals(1, server.data.where("LiveBooking", "lessonId", "2").size());
        assertEquals("进入课堂", subscribe(l, "Colors and Shapes").getText().toString());
        subscribe(l, "Colors and Shapes").performClick();
        TestSupport.runFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        TestSupport.waitFor(() -> "1".equals(tickets.getText().toString()));
        assertEquals(2, server.data.where("LiveRecord", "userId", "10001").size());

        // A fresh screen must read back a count of 1 and offer cancelling for the booked lesson.
        LiveClassroomActivity again = open(LiveClassroomActivity.class);
        TestSupport.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.tv_quan_num)).getText().toString()));
        assertEquals("取消预约", subscribe(again, "Animals Around Us").getText().toString());
    }
}
