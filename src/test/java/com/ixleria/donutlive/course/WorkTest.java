/*
 * Covers the lesson's work screens in Robolectric against the stub server: cardboard tasks with
 * their answers and punching, knowledge cards scored from recorded audio, and the song list with
 * its bound music service. Setup signs in, loads the music data module and fakes every MediaPlayer
 * as a 60-second clip, collecting each created player into players. Screens are reached through
 * the course list or the home tab using CourseTest helpers. Robolectric does not pass results
 * between activities that are built separately, so the tests hand those results over themselves.
 */
package com.ixleria.donutlive.course;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseActivity30;
import com.ixleria.donutlive.course.work.CardboardWorkActivity;
import com.ixleria.donutlive.course.work.CardboardWorkAnswerActivity;
import com.ixleria.donutlive.course.work.KnowledgePointActivity;
import com.ixleria.donutlive.course.work.MusicDataModule;
import com.ixleria.donutlive.course.work.MusicListActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.course.work.MusicPlayerService;
import com.ixleria.donutlive.course.work.ViewPagerImageActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.library.level_reading.MediaPlayerUtil;
import com.ixleria.donutlive.util.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.ixleria.donutlive.course.CourseTest.allCourses;
import static com.ixleria.donutlive.course.CourseTest.lesson;
import static com.ixleria.donutlive.course.CourseTest.next;
import static com.ixleria.donutlive.course.CourseTest.row;
import static com.ixleria.donutlive.course.CourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    private StubServer server;
    /**
     * Filled by the create listener in order of creation, so the last entry is the most recently
     * made player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        TestSupport.grantAll();
        TestSupport.signIn("Donut13800000001", "sid10001");
        // The music module is a singleton, and its data is loaded before any music screen reads
        // it.
        MusicDataModule.getIns().initData();
        // Every fake clip is 60000 ms long, which the player shows as 01:00. The create listener
        // lets the last test inspect the data source of the newest player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void signOut() {
        NetConfig.SID = "";
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CardboardWorkActivity cardboard() {
        AllCourseActivity30 all = allCourses(true);
        lesson(all, "Unit 1 Hello", R.id.ll_kuan_zhichi);
        CardboardWorkActivity work = next(all, CardboardWorkActivity.class);
        // The cardboard list fills after a request, so this returns only once the "Draw your
        // family" task is shown.
        TestSupport.waitFor(() -> shows(work.findViewById(R.id.rv_cardboard_work), "Draw your family"));
        return work;
    }

    /** The lesson's card on the home tab. */
    private static View homeCard(String lesson) {
        HomeActivity30 home = Robolectric.buildActivity(HomeActivity30.class).setup().get();
        RecyclerView courses = home.findViewById(R.id.rv_course_list);
        TestSupport.waitFor(() -> shows(courses, lesson));
        // Only the adapter item at position 0 is searched, so the lesson must appear in the first
        // course item's vp_coach pager.
        return row(courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vp_coach), lesson);
    }

    @Test
    public void cardboardAnswersOpenAndPunchingIsKept() {
        View unit1 = homeCard("Unit 1 Hello");
        // Before any punch, the lesson card hides its tv_get_star_zhichi count.
        assertEquals(View.GONE, unit1.findViewById(R.id.tv_get_star_zhichi).getVisibility());
        unit1.findViewById(R.id.ll_kuan_zhichi).performClick();
        CardboardWorkActivity work = next((HomeActivity30) unit1.getContext(), CardboardWorkActivity.class);
        TestSupport.waitFor(() -> shows(work.findViewById(R.id.rv_cardboard_work), "Draw your family"));
        RecyclerView cards = work.findViewById(R.id.rv_cardboard_work);
        assertTrue(shows(cards, "Write the word hello"));
        View card = row(cards, "Draw your family");
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_work_punch_not).getVisibility());
        card.findViewById(R.id.rl_work_punch).performClick();
        // The answer screen is started for a result. Building it from that intent, and later
        // passing its result back by hand, stands in for the system's result delivery.
        ShadowActivity.IntentForResult open = shadowOf(work).getNextStartedActivityForResult();
        CardboardWorkAnswerActivity answer = Robolectric.buildActivity(CardboardWorkAnswerActivity.class, open.intent).setup().get();
        RecyclerView images = answer.findViewById(R.id.rv_cardboard_answer_image);
        // The answer's text and images load after the screen starts, so 300 ms of running comes
        // before the checks.
        TestSupport.runFor(300);
        assertTrue(shows(answer.findViewById(R.id.tv_answer_description), "Hello, Mom!"));
        assertEquals(2, images.getAdapter().getItemCount());
        // Child 1 is the second of the two images, so the pager opens on it and its flag reads
        // 02/02.
        images.getChildAt(1).performClick();
        ViewPagerImageActivity pictures = next(answer, ViewPagerImageActivity.class);
        assertEquals("02/02", ((TextView) pictures.findViewById(R.id.tv_flag)).getText().toString());
        answer.onBackPressed();
        // Going back from the answers sets the result. Feeding that result to the work screen is
        // what turns the card to punched.
        shadowOf(work).receiveResult(open.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        TestSupport.waitFor(() -> card.findViewById(R.id.btn_work_punched).getVisibility() == View.VISIBLE);
        JsonObject tom = server.data.get("_User", "u10001");
        // After the punch, the server holds 60 coins for the user and exactly one record for
        // card1. Reopening both screens must show the punch, and the home card's count of 10, read
        // back from the server.
        assertEquals(60, tom.get("coin").getAsInt());
        assertEquals(1, server.data.where("CardboardRecord", "cardboardId", "card1").size());
        CardboardWorkActivity again = cardboard();
        assertEquals(View.VISIBLE, row(again.findViewById(R.id.rv_cardboard_work), "Draw your family").findViewById(R.id.btn_work_punched).getVisibility());
        assertEquals("10", ((TextView) homeCard("Unit 1 Hello").findViewById(R.id.tv_get_star_zhichi)).getText().toString());
    }

    @Test
    public void knowledgeCardRecordedAloudGetsAScoreThatIsSent() {
        AllCourseActivity30 all = allCourses(true);
        lesson(all, "Unit 1 Hello", R.id.ll_zhishidian);
        // observers is read by reflection from the shared MediaPlayerUtil and counted before the
        // screen exists, so the final assert can prove that the screen leaves none behind.
        List<?> observers = ReflectionHelpers.getField(MediaPlayerUtil.getInstance(), "observers");
        int before = observers.size();
        ActivityController<KnowledgePointActivity> screen = Robolectric.buildActivity(KnowledgePointActivity.class, shadowOf(all).getNextStartedActivity()).setup();
        KnowledgePointActivity points = screen.get();
        RecyclerView board = points.findViewById(R.id.rv_knowledge);
        TestSupport.waitFor(() -> shows(board, "Greetings: hello, goodbye"));
        assertTrue(shows(board, "你好"));
        // A countdown of 32000 samples, one per two bytes. Once it runs out, every sample is
        // silent.
        int[] left = {16000 * 2};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each 16-bit little-endian sample gets only its high byte set: 60, a sample value
                // of 15360, in bands of 10 samples chosen by (i / 20) % 2 that alternate with
                // silent bands. The countdown is decremented on every sample, and the full size is
                // always reported as read.
                for (int i = offset; i + 1 < offset + size; i += 2) data[i + 1] = (byte) (left[0]-- > 0 && (i / 20) % 2 == 0 ? 60 : 0);
                return size;
            }
        });
        View card = row(row(board, "Words").findViewById(R.id.rv_card), "hello");
        card.findViewById(R.id.rl_luyin).performClick();
        // Tapping rl_luyin records from that source, and the test then waits until a
        // KnowledgeScore for k1 reaches the server.
        TestSupport.waitFor(() -> server.data.first("KnowledgeScore", "knowledgeId", "k1") != null);
        int score = server.data.first("KnowledgeScore", "knowledgeId", "k1").get("score").getAsInt();
        assertTrue(score > 0);
        // The card is expected to show the stored score capped at 100; a stored 130, for example,
        // would be shown as 100.
        TestSupport.waitFor(() -> shows(card.findViewById(R.id.tv_card_fenshu), String.valueOf(Math.min(score, 100))));
        // The cards' completion observers leave the shared player with the screen.
        screen.destroy();
        assertEquals(before, observers.size());
    }

    @Test
    public void playerOpenedFromThePlayBarWithoutASongListIgnoresNext() {
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // Without a song list from the list screen, next must do nothing, and the screen stays
        // open.
        player.findViewById(R.id.iv_next_music).performClick();
        assertFalse(player.isFinishing());
    }

    /** Hands the service the start commands sent to it, as the system does. */
    private static void startCommands(ServiceController<MusicPlayerService> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Every command gets flags 0 and start id 1. The loop ends once no started-service
            // intent is left in the queue.
            service.withIntent(i).startCommand(0, 1);
        }
    }

    @Test
    public void songsListDownloadPlayAndKeepPlayingWhenThePlayerCloses() throws Exception {
        AllCourseActivity30 all = allCourses(true);
        lesson(all, "Unit 1 Hello", R.id.ll_jiaocaiyiinpin);
        MusicListActivity list = next(all, MusicListActivity.class);
        RecyclerView songs = list.findViewById(R.id.rv_music_list);
        TestSupport.waitFor(() -> shows(songs, "Goodbye Song"));
        // The list row shows the song's length from server data, 01:05, which differs from the
        // 60-second fake clip the player reports later.
        assertTrue(shows(row(songs, "Hello Song"), "01:05"));
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class).create();
        // Bind requests for MusicPlayerService get this service's own binder, so every screen
        // talks to the one instance built here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(list, MusicPlayerService.class), service.get().onBind(null));
        // The system runs the service's start command before it connects the binding.
        service.withIntent(new Intent().putExtra("url", server.url + "/files/music/song.wav").putExtra("musicName", "Hello Song")).startCommand(0, 1);
        row(songs, "Hello Song").performClick();
        ActivityController<MusicPlayerActivity> open = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        MusicPlayerActivity player = open.get();
        // Opening the player queued start commands for the service, and they are delivered here,
        // after the screen is set up.
        startCommands(service);
        TestSupport.runFor(500);
        assertEquals("Hello Song", ((TextView) player.findViewById(R.id.tv_music_name)).getText().toString());
        assertTrue(MusicPlayerActivity.musicBinder.isPlaying());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_total_progress)).getText().toString());
        TestSupport.runFor(2000);
        // After 2000 ms of running, the seek bar must be at 1500 or more.
        assertTrue(((SeekBar) player.findViewById(R.id.sb_progress)).getProgress() >= 1500);
        player.findViewById(R.id.iv_Play_and_stop_button).performClick();
        assertFalse(MusicPlayerActivity.musicBinder.isPlaying());
        // checkLocationMusic reports whether Hello Song has been saved locally. Any exception it
        // throws counts as "not yet" while waiting.
        TestSupport.waitFor(() -> {
            try {
                return service.get().checkLocationMusic("Hello Song");
            } catch (Exception e) {
                return false;
            }
        });
        TestSupport.runFor(300);
        // Next and last each queue a start command, which must be delivered before the shown name
        // changes.
        player.findViewById(R.id.iv_next_music).performClick();
        startCommands(service);
        assertEquals("Goodbye Song", ((TextView) player.findViewById(R.id.tv_music_name)).getText().toString());
        TestSupport.runFor(300);
        player.findViewById(R.id.iv_last_music).performClick();
        startCommands(service);
        assertEquals("Hello Song", ((TextView) player.findViewById(R.id.tv_music_name)).getText().toString());
        // Once the song is downloaded, replaying Hello Song uses the local mp3 under the music
        // path, as the newest player's data source shows.
        assertEquals(DataSource.toDataSource(PathUtil.getMusicPath() + "Hello Song.mp3"), shadowOf(players.get(players.size() - 1)).getDataSource());
        // Tearing down the player screen must leave the service still playing.
        open.pause().stop().destroy();
        assertTrue(MusicPlayerActivity.musicBinder.isPlaying());
    }
}
