/*
 * Wires the music player screen's views into its activity. The constructor looks up each required
 * view by id under a root view and stores it on the activity's fields. Five clickable views also
 * get a click listener that forwards to the activity's single onClick method. Those five views are
 * kept in this object's own fields so unbind can later detach their listeners. unbind must come
 * after construction and may run only once; it nulls every activity field and listener so the
 * activity stops holding the views.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class MusicPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private MusicPlayerActivity target;

    /**
     * Held only so unbind can remove the click listener set on this view; the other four view
     * fields below do the same for their own clickable views.
     */
    private View view7f0c0197;
    private View view7f0c01e0;
    private View view7f0c01e2;
    private View view7f0c01e4;
    private View view7f0c01e3;

    @UiThread
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicPlayerActivity_ViewBinding(final MusicPlayerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once, naming the quoted field in its message, when the
        // id is missing or the view has another type, so a layout change shows up at bind time
        // rather than as a null field later.
        target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);

        // Clickable views are found and cast in two steps so the same View can be assigned to the
        // activity field and also kept here for listener removal.
        view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
        target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
        view7f0c0197 = view;
        // All five listeners call the same target.onClick with the clicked view, so the activity
        // must tell the buttons apart by the view's id; the debouncing listener ignores a rapid
        // second click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivMinBg = Utils.findRequiredViewAsType(source, R.id.iv_min_bg, "field 'ivMinBg'", ImageView.class);
        target.llFilmView = Utils.findRequiredViewAsType(source, R.id.ll_film_view, "field 'llFilmView'", LinearLayout.class);
        target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
        target.ivBookWhite = Utils.findRequiredViewAsType(source, R.id.iv_book_white, "field 'ivBookWhite'", ImageView.class);
        target.tvMusicPlayerBookPage = Utils.findRequiredViewAsType(source, R.id.tv_music_player_book_page, "field 'tvMusicPlayerBookPage'", TextView.class);
        target.tvLyrics = Utils.findRequiredViewAsType(source, R.id.tv_lyrics, "field 'tvLyrics'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);

        view = Utils.findRequiredView(source, R.id.iv_playing_mode, "field 'ivPlayingMode' and method 'onClick'");
        target.ivPlayingMode = Utils.castView(view, R.id.iv_playing_mode, "field 'ivPlayingMode'", ImageView.class);
        view7f0c01e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvNowProgress = Utils.findRequiredViewAsType(source, R.id.tv_now_progress, "field 'tvNowProgress'", TextView.class);
        target.tvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'tvTotalProgress'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_last_music, "field 'ivLastMusic' and method 'onClick'");
        target.ivLastMusic = Utils.castView(view, R.id.iv_last_music, "field 'ivLastMusic'", ImageView.class);
        view7f0c01e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton' and method 'onClick'");
        target.ivPlayAndStopButton = Utils.castView(view, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton'", ImageView.class);
        view7f0c01e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onClick'");
        target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
        view7f0c01e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ivMusicPoint = Utils.findRequiredViewAsType(source, R.id.iv_music_point, "field 'ivMusicPoint'", ImageView.class);
        target.llPlayerRoot = Utils.findRequiredViewAsType(source, R.id.ll_player_root, "field 'llPlayerRoot'", LinearLayout.class);
        target.llContentContains = Utils.findRequiredViewAsType(source, R.id.ll_content_contains, "field 'llContentContains'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicPlayerActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding counts as spent from this point on.
        this.target = null;

        target.publicHeaderTitle = null;
        target.publicHeaderBack = null;
        target.ivMinBg = null;
        target.llFilmView = null;
        target.tvMusicName = null;
        target.ivBookWhite = null;
        target.tvMusicPlayerBookPage = null;
        target.tvLyrics = null;
        target.scrollView = null;
        target.ivPlayingMode = null;
        target.sbProgress = null;
        target.tvNowProgress = null;
        target.tvTotalProgress = null;
        target.ivLastMusic = null;
        target.ivPlayAndStopButton = null;
        target.ivNextMusic = null;
        target.ivMusicPoint = null;
        target.llPlayerRoot = null;
        target.llContentContains = null;

        // Removing each listener drops the anonymous listener, which captures the activity;
        // nulling the field then releases the view itself.
        view7f0c0197.setOnClickListener(null);
        view7f0c0197 = null;
        view7f0c01e0.setOnClickListener(null);
        view7f0c01e0 = null;
        view7f0c01e2.setOnClickListener(null);
        view7f0c01e2 = null;
        view7f0c01e4.setOnClickListener(null);
        view7f0c01e4 = null;
        view7f0c01e3.setOnClickListener(null);
        view7f0c01e3 = null;
    }
}
