/*
 * Finds the views of LockScreenActivity's layout, stores them in its fields and forwards clicks on
 * ivLastMusic, ivPlayAndStopButton and ivNextMusic to its onViewClicked. The three clickable views
 * are also kept here, so unbind can take off their listeners after the activity's fields are
 * nulled. A binding lasts from construction to a single unbind.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.SildingFinishLayout;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private LockScreenActivity target;
  private View ivLastMusicView;
  private View ivPlayAndStopButtonView;
  private View ivNextMusicView;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Looks the views up in the whole window, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivSlideUnlock = Utils.findRequiredViewAsType(source, R.id.iv_slide_unlock, "field 'ivSlideUnlock'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_last_music, "field 'ivLastMusic' and method 'onViewClicked'");
    target.ivLastMusic = Utils.castView(view, R.id.iv_last_music, "field 'ivLastMusic'", ImageView.class);
    ivLastMusicView = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the
    // clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton' and method 'onViewClicked'");
    target.ivPlayAndStopButton = Utils.castView(view, R.id.iv_Play_and_stop_button, "field 'ivPlayAndStopButton'", ImageView.class);
    ivPlayAndStopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onViewClicked'");
    target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
    ivNextMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llControlBar = Utils.findRequiredViewAsType(source, R.id.ll_control_bar, "field 'llControlBar'", LinearLayout.class);
    // sfl is found like the others but gets no listener here.
    target.sfl = Utils.findRequiredViewAsType(source, R.id.sfl, "field 'sfl'", SildingFinishLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTime = null;
    target.ivSlideUnlock = null;
    target.tvContent = null;
    target.ivLastMusic = null;
    target.ivPlayAndStopButton = null;
    target.ivNextMusic = null;
    target.llControlBar = null;
    target.sfl = null;
    // With the listeners taken off, the views no longer reach the activity through them.
    ivLastMusicView.setOnClickListener(null);
    ivLastMusicView = null;
    ivPlayAndStopButtonView.setOnClickListener(null);
    ivPlayAndStopButtonView = null;
    ivNextMusicView.setOnClickListener(null);
    ivNextMusicView = null;
  }
}
