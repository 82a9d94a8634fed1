/*
 * Binds MusicListActivity's header and list views by id, and sends clicks on the back area and the
 * playing indicator to the activity's onClick through debouncing listeners. unbind nulls every
 * field and detaches both listeners. The one-argument constructor searches the window's decor
 * view, so it must run after setContentView.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class MusicListActivity_ViewBinding implements Unbinder {
  private MusicListActivity target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View publicHeaderBackView;

  private View ivMusicPlayingFlagView;

  @UiThread
  public MusicListActivity_ViewBinding(MusicListActivity target) {
    // Uses the whole window content as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
    this.target = target;

    View view;
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // Found without a cast first, because the same view both fills a field and receives a click
    // listener.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, and
    // passes the rest to the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_playing_flag_musiclist, "field 'ivMusicPlayingFlagMusicList' and method 'onClick'");
    target.ivMusicPlayingFlagMusicList = Utils.castView(view, R.id.iv_music_playing_flag_musiclist, "field 'ivMusicPlayingFlagMusicList'", ImageView.class);
    ivMusicPlayingFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMusicListCourseName = Utils.findRequiredViewAsType(source, R.id.tv_music_list_course_name, "field 'tvMusicListCourseName'", TextView.class);
    target.llNullList = Utils.findRequiredViewAsType(source, R.id.ll_null_list, "field 'llNullList'", LinearLayout.class);
    target.rvMusicList = Utils.findRequiredViewAsType(source, R.id.rv_music_list, "field 'rvMusicList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListActivity target = this.target;
    // A second unbind fails here rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderTitle = null;
    target.publicHeaderBack = null;
    target.ivMusicPlayingFlagMusicList = null;
    target.tvMusicListCourseName = null;
    target.llNullList = null;
    target.rvMusicList = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // click handlers.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    ivMusicPlayingFlagView.setOnClickListener(null);
    ivMusicPlayingFlagView = null;
  }
}
