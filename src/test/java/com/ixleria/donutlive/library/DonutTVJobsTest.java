/*
 * Robolectric tests of the Donut TV album list and video screen against the StubServer, signed in
 * as user 10001. Tests open the album list or the video screen for an album, wait for lists to
 * fill, and check the play counts that the server records on TVVideo rows. Playback places are
 * kept in the local DonutTVDBControl table, so one test reads them after stopping the screen, and
 * another seeds one before opening. The tall screen qualifier lets RecyclerView lay out enough
 * rows for item() to reach lower entries.
 */
package com.ixleria.donutlive.library;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.control.DonutTVDBControl;
import com.ixleria.donutlive.db.model.DonutTVDBModel;
import com.ixleria.donutlive.donut_tv.DonutTVActivity2;
import com.ixleria.donutlive.donut_tv.DonutTVVideoActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;
import stubserver.StubServer;

import static com.ixleria.donutlive.entry.EntryJobsTest.open;
import static com.ixleria.donutlive.library.LibraryJobsTest.follow;
import static com.ixleria.donutlive.library.LibraryJobsTest.item;
import static com.ixleria.donutlive.library.LibraryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Donut TV albums and videos, playing, counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DonutTVJobsTest {
    /**
     * The StubServer from TestSupport, whose TVVideo rows are checked for play counts and users.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        LibraryJobsTest.signIn("Donut13800000001", "10001");
        // Registers a 60 000 ms media info for tv1.mp4, so a MediaPlayer given that address can
        // prepare it instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url + "/files/video/tv1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The first view under root showing the text. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Opens the video screen for the album through setup and returns the controller so tests can
     * pause and stop it. The wait ends either when the video list is hidden or when it has an
     * adapter.
     */
    private ActivityController<DonutTVVideoActivity2> video(String albumId) {
        ActivityController<DonutTVVideoActivity2> c = Robolectric.buildActivity(DonutTVVideoActivity2.class,
                new Intent().putExtra("albumId", albumId)).setup();
        TestSupport.waitFor(() -> c.get().findViewById(R.id.rv_video).getVisibility() != View.VISIBLE
                || ((RecyclerView) c.get().findViewById(R.id.rv_video)).getAdapter() != null);
        return c;
    }

    @Test
    public void albumsShowWithTheirVideosAndAnAlbumOpens() {
        DonutTVActivity2 a = open(DonutTVActivity2.class);
        RecyclerView rows = a.findViewById(R.id.rv_pic_book_outter);
        // Two course rows; the second album of the first row is clicked and must open with its
        // title and introduction.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View first = item(rows, 0);
        assertEquals("少儿英语一级", ((TextView) first.findViewById(R.id.tv_course_title)).getText().toString());
        RecyclerView albums = first.findViewById(R.id.rv_pic_book_inner);
        assertEquals("Story Time", ((TextView) item(albums, 1).findViewById(R.id.tv_album_title)).getText().toString());
        item(albums, 1).findViewById(R.id.iv_video_cover).performClick();
        DonutTVVideoActivity2 v = follow(a, DonutTVVideoActivity2.class);
        TestSupport.waitFor(() -> text(v, R.id.tv_album_title).equals("Story Time"));
        assertEquals("Short stories.", text(v, R.id.tv_ablum_introduce));
    }

    @Test
    public void aVideoPlaysIsCountedAndItsPlaceIsKeptForTheAlbum() throws Exception {
        ActivityController<DonutTVVideoActivity2> c = video("tva3");
        // The play count and the user count are two requests that may arrive in either order.
        TestSupport.waitFor(() -> Store.is(server.data.get("TVVideo", "tvv5"), "playbackVolume", 1)
                && server.data.get("TVVideo", "tvv5").getAsJsonArray("users").toString().contains("u10001"));
        // Lets playback run three seconds, so the kept position below is at least 3000 ms.
        TestSupport.runFor(3000);
        View player = c.get().findViewById(R.id.simpleExoPlayerView);
        find(player, "暂停").performClick();
        // Pausing and stopping the screen saves the place: album index 0 of tva3 and the position
        // within the video.
        c.pause().stop();
        assertEquals(0, DonutTVDBControl.getInstance().getById("tva3").getAlbumPlayWhere());
        assertTrue(DonutTVDBControl.getInstance().getById("tva3").getVideoPlayWhere() >= 3000);

        DonutTVActivity2 a = open(DonutTVActivity2.class);
        RecyclerView rows = a.findViewById(R.id.rv_pic_book_outter);
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The first album of the second row is tva3, whose tag now shows the kept place as resume
        // text.
        View album = item(item(rows, 1).findViewById(R.id.rv_pic_book_inner), 0);
        assertEquals("已学习至1节,点击继续", ((TextView) album.findViewById(R.id.tv_album_tag)).getText().toString());
    }

    @Test
    public void aKeptPlaceBeyondTheAlbumsEndStartsItsFirstVideo() throws Exception {
        // A kept place at album index 3 lies past tva1's three videos (indexes 0 to 2), so opening
        // the album starts its first video tvv1, counted as one play.
        DonutTVDBModel kept = new DonutTVDBModel();
        kept.setAlbumId("tva1");
        kept.setVideoId("tvv3");
        kept.setAlbumPlayWhere(3);
        kept.setVideoPlayWhere(-1);
        DonutTVDBControl.getInstance().add(kept);
        video("tva1");
        TestSupport.waitFor(() -> Store.is(server.data.get("TVVideo", "tvv1"), "playbackVolume", 1));
    }

    @Test
    public void theAlbumsOtherVideosListOneOpensAndFullScreenTurnsTheScreen() {
        DonutTVVideoActivity2 v = video("tva1").get();
        RecyclerView list = v.findViewById(R.id.rv_video);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Clicking the second video of three plays tvv2; its play count reaching 1 marks that it
        // started.
        item(list, 1).findViewById(R.id.iv_video_cover).performClick();
        TestSupport.waitFor(() -> Store.is(server.data.get("TVVideo", "tvv2"), "playbackVolume", 1));
        // The full-screen button, found by its text, turns the screen to landscape and hides the
        // other views; back restores them.
        find(v.findViewById(R.id.simpleExoPlayerView), "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.ll_other_view).getVisibility());
        v.onBackPressed();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_other_view).getVisibility());
    }

    @Test
    public void videosOfALongCourseAreLockedForAUserWithoutOne() throws Exception {
        // Signs in as user 10002 instead, who lacks the long course: item 2 is masked while item 0
        // is not, and clicking the mask shows the locked message.
        LibraryJobsTest.signIn("Donut13800000002", "10002");
        DonutTVVideoActivity2 v = video("tva1").get();
        RecyclerView list = v.findViewById(R.id.rv_video);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View locked = item(list, 2).findViewById(R.id.v_mask);
        assertEquals(View.VISIBLE, locked.getVisibility());
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.v_mask).getVisibility());
        locked.performClick();
        assertTrue(text(v, R.id.tv_bg_text).startsWith("视频尚未解锁"));
    }
}
