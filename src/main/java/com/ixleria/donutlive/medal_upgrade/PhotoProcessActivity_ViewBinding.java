/*
 * Connects PhotoProcessActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's fields, and routes clicks on the progress button and
 * the exit view to the activity's onViewClicked. unbind reverses this by nulling the activity's
 * fields and detaching both listeners, and it can succeed only once per binding.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixleria.donutlive.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class PhotoProcessActivity_ViewBinding implements Unbinder {
  private PhotoProcessActivity target;
  /**
   * This and vExitView hold the clickable views apart from the activity's fields, so unbind can
   * still detach their listeners after those fields are cleared.
   */
  private View btnProgressOverView;
  private View vExitView;

  @UiThread
  public PhotoProcessActivity_ViewBinding(PhotoProcessActivity target) {
    // Looks views up in the window's decor view, so setContentView must already have run; a
    // missing required id throws with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoProcessActivity_ViewBinding(final PhotoProcessActivity target, View source) {
    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.rlEditBg = Utils.findRequiredViewAsType(source, R.id.rl_edit_bg, "field 'rlEditBg'", RelativeLayout.class);
    target.ivHalo = Utils.findRequiredViewAsType(source, R.id.iv_halo, "field 'ivHalo'", ImageView.class);
    target.ivWhiteStarCircle = Utils.findRequiredViewAsType(source, R.id.iv_white_star_circle, "field 'ivWhiteStarCircle'", ImageView.class);
    target.ivYellowStarCircle = Utils.findRequiredViewAsType(source, R.id.iv_yellow_star_circle, "field 'ivYellowStarCircle'", ImageView.class);
    target.llEditBg = Utils.findRequiredViewAsType(source, R.id.ll_edit_bg, "field 'llEditBg'", LinearLayout.class);
    target.rllEditBg = Utils.findRequiredViewAsType(source, R.id.rll_edit_bg, "field 'rllEditBg'", RelativeLayout.class);
    // Fetched as a plain View because it is both stored in the field and given a listener; the
    // text names the field and method in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_progress_over, "field 'btnProgressOver' and method 'onViewClicked'");
    target.btnProgressOver = Utils.castView(view, R.id.btn_progress_over, "field 'btnProgressOver'", Button.class);
    btnProgressOverView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap runs onViewClicked once; both views share that handler and are told
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRingIcon = Utils.findRequiredViewAsType(source, R.id.rv_ring_icon, "field 'rvRingIcon'", RecyclerViewPager.class);
    target.rlAnimEffect = Utils.findRequiredViewAsType(source, R.id.rl_anim_effect, "field 'rlAnimEffect'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_exit, "field 'vExit' and method 'onViewClicked'");
    target.vExit = view;
    vExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoProcessActivity target = this.target;
    // The first unbind nulls this.target, so a second call throws here instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.rlEditBg = null;
    target.ivHalo = null;
    target.ivWhiteStarCircle = null;
    target.ivYellowStarCircle = null;
    target.llEditBg = null;
    target.rllEditBg = null;
    target.btnProgressOver = null;
    target.rvRingIcon = null;
    target.rlAnimEffect = null;
    target.vExit = null;
    btnProgressOverView.setOnClickListener(null);
    btnProgressOverView = null;
    vExitView.setOnClickListener(null);
    vExitView = null;
  }
}
