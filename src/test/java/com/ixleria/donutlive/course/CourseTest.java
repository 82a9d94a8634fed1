/*
 * Robolectric tests of the course screens against the seed data of the server that TestSupport
 * starts. They cover the list of all lessons, the homework refusal, an expired session, lesson
 * review with translation, the calendar, homework statistics and the learning report. Before each
 * test the server data is reset and a seed user is signed in. Each screen is built from the intent
 * the previous screen started. Server answers arrive on other threads, so the tests run the main
 * looper until the expected text appears. The helpers find views by their visible text, so the
 * assertions depend on the seed data's names as well as on the layout ids.
 */
package com.ixleria.donutlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.JsonArray;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.course.detail.CoachBackActivity;
import com.ixleria.donutlive.course.detail.CourseCalendarActivity;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseActivity30;
import com.ixleria.donutlive.course.report.LearningReportActivity;
import com.ixleria.donutlive.course.report.StatisticsActivity;
import com.ixleria.donutlive.dialog.CourseChooseDialog;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Reply;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // The reset comes before sign-in so that the login sees fresh seed data; some tests change
        // that data, such as the calendar test, which adds a lesson.
        server = TestSupport.server();
        TestSupport.grantAll();
        TestSupport.signIn("Donut13800000001", "sid10001");
    }

    @After
    public void signOut() {
        // SID is static, so clearing it keeps one test's session out of the next.
        NetConfig.SID = "";
        // Lets ButterKnife's click debouncer enable clicks again before the queue is dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a visible TextView that contains the text. A hidden parent hides its
     * whole subtree, and because matching is by substring, "Unit 1" would also match "Unit 10".
     */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The child of the list that shows the text. */
    static View row(ViewGroup list, String text) {
        // Returns the direct child rather than the TextView, so callers can look up other views of
        // that row by id.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks that the next started screen has the expected class, then builds it from that
        // same intent so its extras reach the new activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The lessons of Tom's first course as the home tab opens them; with the past ones pulled down too. */
    static AllCourseActivity30 allCourses(boolean past) {
        // A bare Activity is used only as the caller of openActivity; the intent it started is
        // then taken from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllCourseActivity30.openActivity(home, "DN20240301001", 11);
        AllCourseActivity30 all = next(home, AllCourseActivity30.class);
        RecyclerView list = all.findViewById(R.id.rv_all_course);
        // The past lessons appear only after a pull-to-refresh, which the review test needs.
        TestSupport.waitFor(() -> shows(list, "Unit 3 Animals"));
        if (past) {
            ((PtrClassicFrameLayout) all.findViewById(R.id.ptr_classic_frame_layout)).autoRefresh(true);
            TestSupport.waitFor(() -> shows(list, "Unit 1 Hello"));
        }
        return all;
    }

    /** Clicks the view of the lesson's row in the list of all lessons. */
    static void lesson(AllCourseActivity30 all, String name, int view) {
        row(all.findViewById(R.id.rv_all_course), name).findViewById(view).performClick();
    }

    /** Opens the entry of the Me tab and the screen it starts once the server has answered. */
    static <T extends Activity> T fromMe(int entry, Class<T> type) {
        HomeActivity30 home = Robolectric.buildActivity(HomeActivity30.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Lets the tab's content settle before its entry view is clicked.
        TestSupport.runFor(500);
        home.findViewById(entry).performClick();
        TestSupport.runFor(1000);
        Intent[] i = new Intent[1];
        // The one-element array carries the intent out of the lambda. Each poll removes one intent
        // from the queue, so any other screen the home started earlier is skipped until the wanted
        // class appears.
        TestSupport.waitFor(() -> (i[0] = shadowOf(home).getNextStartedActivity()) != null && i[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, i[0]).setup().get();
    }

    @Test
    public void allLessonsShowTheirStateRefreshAndLoadMore() {
        AllCourseActivity30 all = allCourses(false);
        RecyclerView list = all.findViewById(R.id.rv_all_course);
        assertTrue(shows(list, "Unit 2 Colors"));
        ((PtrClassicFrameLayout) all.findViewById(R.id.ptr_classic_frame_layout)).autoRefresh(true);
        TestSupport.waitFor(() -> shows(list, "Unit 1 Hello"));
        View unit1 = row(list, "Unit 1 Hello");
        assertEquals("3", ((TextView) unit1.findViewById(R.id.tv_get_star_yuxi)).getText().toString());
        assertEquals("作业正确率90%", ((TextView) unit1.findViewById(R.id.tv_zuoye_zhengquelv)).getText().toString());
        ((View) all.findViewById(R.id.footer_loading_hint).getParent()).performClick();
        TestSupport.waitFor(() -> "没有课节了哦!".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter holds one more item than there are lessons, so a count of 4 means 3 lessons.
        assertEquals(3, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void homeworkOfALessonNotYetOverIsRefused() {
        lesson(allCourses(false), "Unit 2 Colors", R.id.ll_kuan_zuoye);
        // In the seed data, Unit 2 has not yet ended, so clicking its homework opens no screen and
        // only shows the toast.
        assertEquals("直播课结束后才可以做作业哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionShowsItsMessage() {
        // An unknown session id gets the answer code 3, and the toast must show the message that
        // NetConfig maps to that code.
        NetConfig.SID = "old";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllCourseActivity30.openActivity(home, "DN20240301001", 11);
        next(home, AllCourseActivity30.class);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(NetConfig.ixleriaResponseMSG.get("3"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lessonReviewShowsTheTeacherTranslatesAndOpensThePlayback() {
        AllCourseActivity30 all = allCourses(true);
        lesson(all, "Unit 1 Hello", R.id.ll_kechenghuigu);
        CoachBackActivity back = next(all, CoachBackActivity.class);
        TestSupport.waitFor(() -> shows(back.findViewById(R.id.tv_teacher_name_back), "Amy"));
        assertTrue(shows(back.findViewById(R.id.tv_teacher_pingyu), "Tom did a great job"));
        back.findViewById(R.id.tv_translate_once).performClick();
        // The translation comes from the server, so the test waits for it before checking the
        // second text view.
        TestSupport.waitFor(() -> shows(back.findViewById(R.id.rl_translated_text), "汤姆"));
        assertTrue(shows(back.findViewById(R.id.tv_translated_text), "你好"));
        back.findViewById(R.id.btn_look_back).performClick();
        Intent web = shadowOf(back).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The playback opens as a web page, and its URL is built from the server's own base url.
        assertEquals(server.url + "/files/html/banner.html", web.getStringExtra("url"));
    }

    /**
     * Calendar.add clamps the day of the month, so one month after a 31st lands on the last day of
     * the next month.
     */
    private static String date(int addMonths) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, addMonths);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The day of a seed lesson (the seed's ${today+days}) in the form given. */
    private static String seedDay(int days, String form) {
        // For example, seedDay(-7, "M月d日") formats the day one week before today in that pattern.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(form));
    }

    private static TextView day(MaterialCalendarView calendar, CalendarDay day) {
        List<View> views = new ArrayList<>();
        calendar.findViewsWithText((ArrayList<View>) views, String.valueOf(day.getDay()), View.FIND_VIEWS_WITH_TEXT);
        // The same number can appear more than once, for example on days of a neighbouring month,
        // so only the view tagged with this CalendarDay counts.
        for (View v : views) if (day.equals(v.getTag())) return (TextView) v;
        throw new AssertionError("no day " + day);
    }

    @Test
    public void calendarMarksTheLessonDaysOfTheMonthsAndADayListsItsLessons() {
        JsonArray coachs = server.data.first("Course", "orderNo", "DN20240301001").getAsJsonArray("coachs");
        // Adds a lesson one month ahead, so the next month has a day that must be marked.
        coachs.add(Reply.obj("serviceSubjectId", 105, "lessonRecordId", 5005, "serviceName", "Unit 5 Later", "serviceTime", date(1) + " 19:00"));
        CourseCalendarActivity cal = fromMe(R.id.ll_wodekebiao, CourseCalendarActivity.class);
        MaterialCalendarView calendar = cal.findViewById(R.id.calendarView);
        TestSupport.waitFor(() -> shows(cal.findViewById(R.id.tv_class_name), "Panda Class"));
        // A background on a day view is treated as the mark of a lesson day.
        assertTrue(day(calendar, CalendarDay.today()).getBackground() != null);
        assertTrue(shows(cal.findViewById(R.id.tv_product_name), "少儿英语一级"));
        day(calendar, CalendarDay.today()).performClick();
        TestSupport.runFor(300);
        Dialog lessons = ShadowDialog.getLatestDialog();
        assertTrue(lessons instanceof CourseChooseDialog);
        assertTrue(shows(lessons.findViewById(R.id.rv_dialog_course_choose), "Unit 2 Colors"));
        lessons.dismiss();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 1);
        CalendarDay laterDay = CalendarDay.from(later);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(day(calendar, laterDay).getBackground() != null);
    }

    @Test
    public void statisticsShowsTheCourseAndAMonthHistogramOfItsHomework() {
        StatisticsActivity stats = fromMe(R.id.ll_zuoyebaogao, StatisticsActivity.class);
        RecyclerView list = stats.findViewById(R.id.rv_statistics);
        String month = seedDay(-7, "yyyy年M月");
        TestSupport.waitFor(() -> shows(list, month));
        assertTrue(shows(list, "--少儿英语一级--"));
        assertTrue(row(list, month).findViewById(R.id.histogram).getVisibility() == View.VISIBLE);
        stats.findViewById(R.id.tv_change_course).performClick();
        TestSupport.runFor(300);
        Dialog choose = ShadowDialog.getLatestDialog();
        row(choose.findViewById(R.id.rv_dialog_course_report_choose), "自然拼读").performClick();
        // The chosen course has no homework in the seed data, so the error text must appear.
        TestSupport.waitFor(() -> shows(stats.findViewById(R.id.tv_error_info), "该课程没有作业报告"));
    }

    @Test
    public void statisticsRestoredWithoutItsCourseListClosesInsteadOfCrashing() throws Exception {
        // Clears the static course list by reflection, so onCreate finds it null and must finish
        // the activity.
        java.lang.reflect.Field courses = StatisticsActivity.class.getDeclaredField("courses");
        courses.setAccessible(true);
        courses.set(null, null);
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertTrue(stats.isFinishing());
    }

    @Test
    public void learningReportShowsEachLessonsScoreAndItsGoal() {
        LearningReportActivity report = Robolectric.buildActivity(LearningReportActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id.rv_learning_report);
        // The list fills in stages, so the test waits until both a lesson date and a percent sign
        // are shown before checking rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && shows(list, seedDay(-7, "M月d日")) && shows(list, "%"));
        View unit1 = row(list, "Unit 1 Hello");
        assertTrue(shows(unit1, "超过"));
        assertEquals(View.GONE, report.findViewById(R.id.ll_no_start).getVisibility());
        unit1.findViewById(R.id.tv_look_content).performClick();
        Dialog look = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> shows(look.findViewById(R.id.tv_study_target), "Say hello and goodbye"));
        // The header's back button must finish the report screen.
        report.findViewById(R.id.public_header_back).performClick();
        assertTrue(report.isFinishing());
    }
}
