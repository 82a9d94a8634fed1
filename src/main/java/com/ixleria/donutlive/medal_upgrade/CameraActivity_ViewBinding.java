/*
 * Connects CameraActivity's twelve view fields to its layout by id and routes taps on four of them
 * (the bottom library image, the camera switch, the shutter container and the back area) to
 * onViewClicked. Lookups are required, so a missing id or wrong view type fails at construction
 * with a message naming the field. unbind nulls every field and detaches every listener it set; a
 * second call throws.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleria.donutlive.R;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already undone.
   */
  private CameraActivity target;

  /**
   * Kept only so unbind can remove the click listeners these four views received.
   */
  private View ivCameraLibraryBottomView;
  private View ivCameraChangeView;
  private View rlTakePhotoView;
  private View vCameraBackView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // Only the bottom library image receives taps; the top one is bound without a listener.
    view = Utils.findRequiredView(source, R.id.iv_camera_library_bottom, "field 'ivCameraLibraryBottom' and method 'onViewClicked'");
    target.ivCameraLibraryBottom = Utils.castView(view, R.id.iv_camera_library_bottom, "field 'ivCameraLibraryBottom'", ImageView.class);
    ivCameraLibraryBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCameraLibraryTop = Utils.findRequiredViewAsType(source, R.id.iv_camera_library_top, "field 'ivCameraLibraryTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_change, "field 'ivCameraChange' and method 'onViewClicked'");
    target.ivCameraChange = Utils.castView(view, R.id.iv_camera_change, "field 'ivCameraChange'", ImageView.class);
    ivCameraChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The shutter's layout id is lv_take_photo while the field is rlTakePhoto; the cast requires
    // that id to be a FrameLayout or subclass, and taps on it go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.lv_take_photo, "field 'rlTakePhoto' and method 'onViewClicked'");
    target.rlTakePhoto = Utils.castView(view, R.id.lv_take_photo, "field 'rlTakePhoto'", FrameLayout.class);
    rlTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain required lookups: these views are read or changed by the activity but have no click
    // handling here.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
    target.ivFingerprint = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint, "field 'ivFingerprint'", ImageView.class);
    target.vBackBg = Utils.findRequiredView(source, R.id.v_back_bg, "field 'vBackBg'");
    target.rlPhotoScreenShotContainer = Utils.findRequiredViewAsType(source, R.id.rl_photo_screen_shot_container, "field 'rlPhotoScreenShotContainer'", RelativeLayout.class);
    // Bound by type, so the layout's surfaceView id must be a SurfaceView or subclass.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.lottieRingCamera = Utils.findRequiredViewAsType(source, R.id.lottie_ring_camera, "field 'lottieRingCamera'", LottieAnimationView.class);
    target.ivCameraBtnCore = Utils.findRequiredViewAsType(source, R.id.iv_camera_btn_core, "field 'ivCameraBtnCore'", ImageView.class);
    // The back area is bound as a plain View, so no cast is needed before attaching its listener.
    view = Utils.findRequiredView(source, R.id.v_camera_back, "field 'vCameraBack' and method 'onViewClicked'");
    target.vCameraBack = view;
    vCameraBackView = view;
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
    CameraActivity target = this.target;
    // Throws instead of clearing twice, making a repeated unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCameraLibraryBottom = null;
    target.ivCameraLibraryTop = null;
    target.ivCameraChange = null;
    target.rlTakePhoto = null;
    target.footer = null;
    target.ivFingerprint = null;
    target.vBackBg = null;
    target.rlPhotoScreenShotContainer = null;
    target.surfaceView = null;
    target.lottieRingCamera = null;
    target.ivCameraBtnCore = null;
    target.vCameraBack = null;

    // Detaching listeners releases the activity reference each anonymous listener captured; the
    // views are then dropped from this binding too.
    ivCameraLibraryBottomView.setOnClickListener(null);
    ivCameraLibraryBottomView = null;
    ivCameraChangeView.setOnClickListener(null);
    ivCameraChangeView = null;
    rlTakePhotoView.setOnClickListener(null);
    rlTakePhotoView = null;
    vCameraBackView.setOnClickListener(null);
    vCameraBackView = null;
  }
}
