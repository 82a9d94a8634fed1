/*
 * Wires MusicListActivity's annotated fields and its click handler to the layout. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument one looks up six
 * views by id. It also gives the back header and the playing flag each a debouncing listener that
 * calls onClick. Those two views are kept in fields so unbind can remove their listeners after
 * nulling the activity's view fields, and a second unbind throws.
 */
package com.ixleria.donutlive.course_work;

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

  private View view2131231814;

  private View view2131231356;

  @UiThread
  public MusicListActivity_ViewBinding(MusicListActivity target) {
    // The content view must already be set, since every lookup searches the decor view; onCreate
    // binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
    this.target = target;

    View view;
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // The debouncing listener lets one click through and drops others that arrive before it
    // re-enables, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_playing_flag_musiclist, "field 'ivMusicPlayingFlagMusicList' and method 'onClick'");
    target.ivMusicPlayingFlagMusicList = Utils.castView(view, R.id.iv_music_playing_flag_musiclist, "field 'ivMusicPlayingFlagMusicList'", ImageView.class);
    view2131231356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderTitle = null;
    target.publicHeaderBack = null;
    target.ivMusicPlayingFlagMusicList = null;
    target.tvMusicListCourseName = null;
    target.llNullList = null;
    target.rvMusicList = null;

    // The listeners are cleared so these views no longer reach back to the activity through the
    // anonymous listener after unbinding.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
    view2131231356.setOnClickListener(null);
    view2131231356 = null;
  }
}
