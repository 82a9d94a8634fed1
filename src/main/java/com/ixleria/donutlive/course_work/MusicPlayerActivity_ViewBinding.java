/*
 * Looks up MusicPlayerActivity's header, cover, lyrics, progress and playback-control views by id
 * in a source view tree and stores them in the activity's fields. Five of them (back, playing
 * mode, previous, play/stop, next) also get a click listener that forwards to the activity's
 * single onClick, so that method must tell them apart by the view it receives. Lookups go through
 * butterknife's Utils, which fail with an exception naming the field when a view is missing or has
 * the wrong type. The binding is meant to be built once and unbound once: unbind nulls every
 * field, detaches the five listeners and refuses a second call.
 */
package com.ixleria.donutlive.course_work;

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
   * Activity whose fields are filled; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private MusicPlayerActivity target;

  /**
   * Holds the back header view so unbind can remove its listener after the activity field is
   * cleared; the four similar fields below do the same for the playing-mode, previous, play/stop
   * and next views.
   */
  private View view2131231814;

  private View view2131231368;

  private View view2131231338;

  private View view2131231298;

  private View view2131231358;

  @UiThread
  public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
    // Binding against the window's decor view means every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayerActivity_ViewBinding(final MusicPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // Views that need both a field and a click handler are found once as a plain View and then
    // cast, so the field, the listener and the stored reference all point at the same instance.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // The debouncing listener drops further clicks that arrive while one is still being handled,
    // so a quick double tap on back reaches onClick once.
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
    view2131231368 = view;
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
    view2131231338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton' and method 'onClick'");
    target.ivPlayAndStopButton = Utils.castView(view, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton'", ImageView.class);
    view2131231298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onClick'");
    target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
    view2131231358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last three views are bound as fields only and get no listener, so clicks on them never
    // reach onClick.
    target.ivMusicPoint = Utils.findRequiredViewAsType(source, R.id.iv_music_point, "field 'ivMusicPoint'", ImageView.class);
    target.llPlayerRoot = Utils.findRequiredViewAsType(source, R.id.ll_player_root, "field 'llPlayerRoot'", LinearLayout.class);
    target.llContentContains = Utils.findRequiredViewAsType(source, R.id.ll_content_contains, "field 'llContentContains'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayerActivity target = this.target;
    // A second unbind throws instead of clearing already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are detached through the stored view references because the activity fields were
    // nulled just above.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
    view2131231368.setOnClickListener(null);
    view2131231368 = null;
    view2131231338.setOnClickListener(null);
    view2131231338 = null;
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
    view2131231358.setOnClickListener(null);
    view2131231358 = null;
  }
}
