/*
 * Robolectric tests that drive the picture-book library, level reading, reading playback and sound
 * helpers against a stub server, then check both the screens and the rows the app wrote. Before
 * each test the setup takes a fresh stub server, grants permissions, signs in the seed user 10001,
 * clears the download manager singleton and registers a one-second song so media players can
 * prepare. Static helpers carry the shared navigation: follow builds the screen an activity
 * started, step passes through the loading screen after making it the top task, downloaded fetches
 * a library book, and openBookToRead opens the first level book ready to record. MedalMallJobsTest
 * reuses signIn, follow, item and text.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.JsonObject;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.LevelReadingDialog;
import com.ixleria.donutlive.download.DownloadManagerWithCallback;
import com.ixleria.donutlive.dialog.PictureBookUnBuyDialog;
import com.ixleria.donutlive.library.level_reading.AudioService;
import com.ixleria.donutlive.library.level_reading.BookActivity;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;
import com.ixleria.donutlive.library.level_reading.LockScreenActivity;
import com.ixleria.donutlive.library.level_reading.SummaryActivity;
import com.ixleria.donutlive.library.level_reading.UserProductActivity;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.SoundUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Collections;

import stubserver.Reply;
import stubserver.Store;
import stubserver.StubServer;

import static com.ixleria.donutlive.entry.EntryJobsTest.click;
import static com.ixleria.donutlive.entry.EntryJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture-book library and level reading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LibraryJobsTest {
    /**
     * Stub server for the running test; its data store is where assertions read what the app sent.
     */
    private StubServer server;
    /**
     * The _User row of u10001 held by reference, so later reads see the values the app wrote to
     * the server during the test.
     */
    private JsonObject tom;

    /** Signs the seed user in as the sign-in screen leaves it: LeanCloud user and local row. */
    static void signIn(String name, String userId) throws Exception {
        // Logs in through LeanCloud with the shared seed password, typed as the app's User
        // subclass.
        AVUser.logIn(name, NetConfig.LEANCLOUD_PWD, User.class);
        UserDBModel local = new UserDBModel();
        local.setUserId(userId);
        // The local coin count is copied from the server row with the same userId, so both
        // balances start equal.
        local.setCoin(StubServer.get().data.first("_User", "userId", userId).get("coin").getAsInt());
        // Clearing first leaves exactly one local user row, so a test that signs in the second
        // seed user replaces the first rather than adding beside it.
        UserDBControl.getInstance().deleteAll();
        UserDBControl.getInstance().add(local);
    }

    @Before
    public void signIn() throws Exception {
        // Each test gets a new server, so store edits made by one test do not reach another.
        server = TestSupport.server();
        TestSupport.grantAll();
        tom = server.data.get("_User", "u10001");
        signIn("Donut13800000001", "10001");
        // The download manager is made once per process and keeps the database of the app it was
        // made for; each test runs a new app, so it gets a new manager.
        Field one = DownloadManagerWithCallback.class.getDeclaredField("instance");
        one.setAccessible(true);
        one.set(null, null);
        // The song of the seed books plays for a second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url + "/files/music/song.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void quiet() {
        // Removes the loud source set by speak so a later test's recorder does not pick it up.
        ShadowAudioRecord.clearSource();
    }

    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the list has laid out that position,
        // so the helper waits for layout before reading the view.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        // Assumes the view with that id is a TextView; any other view type fails with a
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // The start may be posted after the call that caused it, so this waits; peek leaves the
        // intent queued.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a second follow from the
        // same screen sees the next start, not this one.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The new screen is built with the started intent so its extras arrive; setup takes it
        // through create, start and resume to visible.
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Gives 100 ms for work the new screen posts during setup.
        TestSupport.runFor(100);
        return a;
    }

    /** Makes the screen the top task, as the picture-book screens check before they move on. */
    static void onTop(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(a, a.getClass());
        // With this single task, getRunningTasks reports the given screen as top, which the
        // loading screens check before starting the next one.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Loud audio for the recorder, as a child reading aloud. */
    static void speak() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes only the high byte of each 16-bit little-endian sample: bytes 0 to 38 get
                // 60 and bytes 40 to 78 get -60, so the level flips every 20 samples, a square
                // wave near ±15360 that reads as loud speech.
                for (int i = 0; i + 1 < size; i += 2) data[offset + i + 1] = (byte) ((i / 40) % 2 == 0 ? 60 : -60);
                // Reporting the full size means every read fills the buffer and the recorder never
                // sees a short read.
                return size;
            }
        });
    }

    @Test
    public void browseShowsBooksWithTheUsersStepAndLoadsMore() {
        // A saved step for the user on the book with bookOrder 3; the assertions below expect its
        // bookmark at list position 2 and none at position 0.
        server.data.insert("BookStep", Reply.obj("userId", "u10001", "bookOrder", 3, "bookStep", 4));
        LibraryActivity a = open(LibraryActivity.class);
        RecyclerView list = a.findViewById(R.id.library_book_list);
        // The first page holds 13 books.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.VISIBLE, item(list, 2).findViewById(R.id.library_item_bookmark).getVisibility());
        assertEquals(View.INVISIBLE, item(list, 0).findViewById(R.id.library_item_bookmark).getVisibility());
        // Tapping the last item loads the next page, which here adds one book.
        item(list, 12).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aBookThatIsNotBoughtSaysSo() throws Exception {
        // Switches to the second seed user, for whom the book at position 1 is expected not to be
        // bought.
        signIn("Donut13800000002", "10002");
        LibraryActivity a = open(LibraryActivity.class);
        RecyclerView list = a.findViewById(R.id.library_book_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        item(list, 1).findViewById(R.id.library_item_bookcase).performClick();
        TestSupport.runFor(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureBookUnBuyDialog);
        // The unbought dialog opens over the cover, which stays shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.library_bookcover).getVisibility());
    }

    /** The library with the book at the position downloaded (downloads are allowed off Wi-Fi). */
    static LibraryActivity downloaded(int position, String name) {
        // With the Wi-Fi-only setting off, the download starts on the test's network.
        SPUtil.putAndApply(RuntimeEnvironment.getApplication(), "setting_wifi", false);
        LibraryActivity a = open(LibraryActivity.class);
        RecyclerView list = a.findViewById(R.id.library_book_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        item(list, position).findViewById(R.id.library_item_bookcase).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.library_download).getVisibility() == View.VISIBLE);
        click(a, R.id.library_download);
        // The download button hides once the download finishes, and only then is the book name
        // checked.
        TestSupport.waitFor(() -> a.findViewById(R.id.library_download).getVisibility() != View.VISIBLE);
        TestSupport.waitFor(() -> text(a, R.id.library_showing_book_name).equals(name));
        return a;
    }

    /** The loading screen of the next step, and the screen that it opens when its time is up. */
    static <T extends Activity> T step(Activity from, Class<T> c) {
        ReadGameLoadingActivity loading = follow(from, ReadGameLoadingActivity.class);
        onTop(loading);
        // 2600 ms covers the loading screen's wait before it opens its target.
        TestSupport.runFor(2600);
        return follow(loading, c);
    }

    /** The game engine ends a reading game played through, and the next step opens. */
    static <T extends Activity> T playedThrough(ReadGamesActivity game, Class<T> next) {
        // Calls the game screen's static callback with the value the game engine sends at the end
        // of a game.
        ReadGamesActivity.callClickBack(2);
        TestSupport.runFor(200);
        return step(game, next);
    }

    @Test
    public void aBilingualBookIsReadThroughItsStepsToStoryRecordingAndThenCountsAsDownloaded() {
        // Every source, not just the registered song, gets a one-second duration so videos and
        // narration prepare and finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LibraryActivity a = downloaded(1, "The Dog");
        // The reading-time label of the downloaded book.
        assertEquals("建议阅读时间：5分钟", text(a, R.id.library_showing_book_word_num));
        click(a, R.id.library_showing_book_img);
        BookIntroductionActivity intro = step(a, BookIntroductionActivity.class);
        // 1.5 s outlasts the one-second media, so the introduction finishes before the next step
        // is followed.
        TestSupport.runFor(1500);
        ReadGamesActivity words = step(intro, ReadGamesActivity.class);
        PictureBookVideoActivity_N video = playedThrough(words, PictureBookVideoActivity_N.class);
        TestSupport.runFor(1500);
        ReadForMeActivity45 pages = step(video, ReadForMeActivity45.class);
        com.aphidmobile.flip.FlipViewController flip = pages.findViewById(R.id.flipView);
        for (int page = 0; page < 2; page++) {
            // Each pass sets the flip's touch position, turns to the next page and ends the flip,
            // just as a finished drag would; two passes reach the last page.
            flip.setValue(600, 300);
            flip.toNextPage(100);
            flip.filpEnded();
            TestSupport.runFor(100);
        }
        assertEquals("The Dog", text(pages, R.id.read_book_press));
        click(pages, R.id.read_book_finish);
        ReadGamesActivity review = step(pages, ReadGamesActivity.class);
        ReadGamesActivity understanding = playedThrough(review, ReadGamesActivity.class);
        playedThrough(understanding, MakeStoryBookActivity.class);
        // Reaching the story-recording screen saves step 6 for the book with bookOrder 2.
        assertTrue(Store.is(server.data.first("BookStep", "bookOrder", 2), "bookStep", 6));

        LibraryActivity again = open(LibraryActivity.class);
        RecyclerView list = again.findViewById(R.id.library_book_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        item(list, 1).findViewById(R.id.library_item_bookcase).performClick();
        // Reopened, the book shows its bookmark and no download button, since it now counts as
        // downloaded.
        TestSupport.waitFor(() -> again.findViewById(R.id.library_bookmark).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.library_download).getVisibility());
    }

    /** The first book of the first level, opened to be read aloud, at its first page. */
    static BookActivity openBookToRead() {
        LevelReadingActivity a = open(LevelReadingActivity.class);
        RecyclerView books = a.findViewById(R.id.rv_pic_book);
        // The adapter is null until the first level's books arrive; that level holds two books.
        TestSupport.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 2);
        // The first level tab is labelled Pre.
        assertEquals("Pre", ((TextView) item(a.findViewById(R.id.rv_jibie), 0)).getText().toString());
        item(books, 0).findViewById(R.id.rl_content).performClick();
        TestSupport.runFor(200);
        LevelReadingDialog dialog = (LevelReadingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_read).performClick();
        BookActivity reader = follow(a, BookActivity.class);
        // The reader is ready once the page counter shows page 1 of 2.
        TestSupport.waitFor(() -> text(reader, R.id.tv_page_num).equals("1/2"));
        // Loud input is set only after the reader opens, so the recordings below hear it.
        speak();
        return reader;
    }

    @Test
    public void levelReadingReadsABookRecordsItAndUploadsTheReading() {
        BookActivity reader = openBookToRead();
        for (int page = 0; page < 2; page++) {
            // Copy of the loop counter that the lambda below can capture, since page changes each
            // pass.
            int p = page;
            reader.findViewById(R.id.rl_luyin).performClick();
            // A recording is done when its score panel shows while the counter still reports the
            // page that was read.
            TestSupport.waitFor(() -> reader.findViewById(R.id.rl_score).getVisibility() == View.VISIBLE
                    && text(reader, R.id.tv_page_num).startsWith(p + 1 + "/"));
            assertTrue(Integer.parseInt(text(reader, R.id.tv_score_num)) > 0);
            // Only the first page is turned by hand; after the second recording the reader moves
            // to the summary by itself.
            if (page == 0) ((android.support.v4.view.ViewPager) reader.findViewById(R.id.vp_page)).setCurrentItem(1);
        }
        SummaryActivity summary = follow(reader, SummaryActivity.class);
        // The uploaded reading is found by bookId, marked read over, with one audio per page.
        JsonObject reading = server.data.find("ReaderBook", r -> Store.is(r, "bookId", "lb1")).get(0);
        assertTrue(Store.is(reading, "isReadOver", true));
        assertEquals(2, reading.getAsJsonArray("audios").size());
        assertTrue(reading.get("score").getAsInt() > 0);
        // Finishing a book raises the user's read count to 1 and adds coins to the seed balance of
        // 50.
        assertEquals(1, tom.get("cumulativeRead").getAsInt());
        assertTrue(tom.get("coin").getAsInt() > 50);
        // The summary counts two read books, the seed reading and this one.
        TestSupport.waitFor(() -> text(summary, R.id.tv_read_book_count).equals("2"));
        assertEquals("Life at the Beach", text(summary, R.id.tv_book_name));
    }

    @Test
    public void aRecordingStoppedByTurningBackIsScoredOnItsOwnPage() {
        BookActivity reader = openBookToRead();
        android.support.v4.view.ViewPager pages = reader.findViewById(R.id.vp_page);
        reader.findViewById(R.id.rl_luyin).performClick();
        TestSupport.waitFor(() -> reader.findViewById(R.id.rl_score).getVisibility() == View.VISIBLE);
        // Score of the first page's recording, compared after the second recording is cut short.
        String first = text(reader, R.id.tv_score_num);
        pages.setCurrentItem(1);
        reader.findViewById(R.id.rl_luyin).performClick();
        TestSupport.runFor(300);
        // Turning back while the second page is recording stops that recording.
        pages.setCurrentItem(0);
        // The second page's recording counts, so the book is read through and sent.
        follow(reader, SummaryActivity.class);
        // The reader stays on page one and keeps that page's first score, so the stopped recording
        // was scored on the second page.
        assertEquals("1/2", text(reader, R.id.tv_page_num));
        assertEquals(first, text(reader, R.id.tv_score_num));
    }

    @Test
    public void myReadingsListAndOnePlaysOnTheLockScreen() {
        UserProductActivity a = open(UserProductActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_product);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 1 && text(a, R.id.tv_read_book_count).equals("1"));
        // The seed reading's score.
        assertEquals("82", ((TextView) item(list, 0).findViewById(R.id.tv_fenshu)).getText().toString());
        item(list, 0).findViewById(R.id.iv_book_item_pic).performClick();
        TestSupport.runFor(200);
        // The dialog's cover button starts playback of the chosen reading.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_book_cover_up).performClick();
        BookActivity player = follow(a, BookActivity.class);
        // The listen-to-myself panel marks playback mode rather than recording.
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_listener_myself).getVisibility());
        // 1200 ms passes the first one-second page, so playback has moved to page 2.
        TestSupport.runFor(1200);
        assertEquals("2/2", text(player, R.id.tv_page_num));
        // A screen-off broadcast makes the player open the lock screen with the current page's
        // text.
        player.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.runFor(100);
        LockScreenActivity lock = follow(player, LockScreenActivity.class);
        assertEquals("We play on the swing.", text(lock, R.id.tv_content));
        // The next button moves the lock screen to another page's text.
        click(lock, R.id.iv_next_music);
        assertEquals("We go to the park.", text(lock, R.id.tv_content));
    }

    @Test
    public void aLevelThatIsNotOpenAsksForALongCourse() throws Exception {
        signIn("Donut13800000002", "10002");
        LevelReadingActivity a = open(LevelReadingActivity.class);
        // For the second seed user the level is closed: the experience-class panel shows and the
        // book content stays hidden.
        TestSupport.waitFor(() -> a.findViewById(R.id.rl_experience_class).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_content).getVisibility());
    }

    @Test
    public void searchingFindsBooksByNameOrSaysNone() {
        LevelReadingActivity a = open(LevelReadingActivity.class);
        RecyclerView books = a.findViewById(R.id.rv_pic_book);
        TestSupport.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 2);
        ((TextView) a.findViewById(R.id.et_search_text)).setText("park");
        // The search text is given a second before the list is checked.
        TestSupport.runFor(1000);
        // Only one of the two books matches park.
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 1);
        ((TextView) a.findViewById(R.id.et_search_text)).setText("zebra");
        TestSupport.runFor(1000);
        // A term with no match shows the empty-search background.
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_no_search_item_bg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLoadingScreenThatWasCoveredMovesOnWhenItIsBackInFront() {
        LibraryActivity a = downloaded(1, "The Dog");
        click(a, R.id.library_showing_book_img);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Built by hand rather than through follow so the loading screen is never made top and its
        // time runs out while covered.
        ActivityController<ReadGameLoadingActivity> loading =
                Robolectric.buildActivity(ReadGameLoadingActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // Another screen is on top when the loading time is up.
        TestSupport.runFor(2600);
        // Not top when its time was up, so it started nothing.
        assertNull(shadowOf(loading.get()).peekNextStartedActivity());
        onTop(loading.get());
        // Coming back to the front restarts the wait, and after another 2600 ms the introduction
        // opens.
        loading.pause().resume();
        TestSupport.runFor(2600);
        TestSupport.waitFor(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);
        assertEquals(BookIntroductionActivity.class.getName(),
                shadowOf(loading.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLockScreenWithNoPageHandedOverCloses() {
        // As after the system restarts the screen in a new process: no page was handed over.
        LockScreenActivity.currentPageIndex = -1;
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // With the index at -1 the lock screen finishes during create.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void anAudioServiceBoundBeforeAnyUrlIsNotPlaying() {
        // Binds without having set any URL, so the binder reports not playing.
        AudioService.AudioBinder binder = (AudioService.AudioBinder) Robolectric.buildService(AudioService.class).create().get().onBind(new Intent());
        assertFalse(binder.isPlaying());
    }

    @Test
    public void aSoundStillLoadingGetsNoStreamOfAnEarlierSound() {
        SoundUtil sounds = SoundUtil.getInstance();
        // Starts loading the coin sound; it plays once loaded.
        sounds.playSound(R.raw.gold_coin_add_one);
        // Marks the coin sound loaded in the shadow SoundPool, reached through the private
        // mSoundPool field.
        shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "mSoundPool")).notifyResourceLoaded(R.raw.gold_coin_add_one, true);
        // The second sound is still loading, so playSound returns -1 instead of a stream id that
        // belongs to the coin sound.
        assertEquals(-1, sounds.playSound(R.raw.clothing_music));
    }

    @Test
    public void pullingMyReadingsDownShowsANewReading() {
        UserProductActivity a = open(UserProductActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_product);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 1 && text(a, R.id.tv_read_book_count).equals("1"));
        // Count before the new row, so the check below is relative to whatever the seed data
        // shows.
        int shown = list.getAdapter().getItemCount();
        // A finished reading inserted straight into the store, which the screen only learns of by
        // reloading.
        server.data.insert("ReaderBook", Reply.obj("userId", "u10001", "bookId", "lb1", "isReading", false, "isReadOver", true,
                "score", 90, "star", 3, "updateFormat", "2024-05-02"));
        TestSupport.runFor(1000);
        ((PtrClassicFrameLayout) a.findViewById(R.id.ptr_classic_frame_layout)).autoRefresh(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == shown + 1);
    }
}
