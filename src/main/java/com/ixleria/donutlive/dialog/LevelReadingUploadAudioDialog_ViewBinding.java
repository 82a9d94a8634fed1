/*
 * Binds the upload dialog's views for ButterKnife. The one-argument constructor searches the
 * dialog window's decor view. The other constructor looks up each required view by id and stores
 * it in the dialog's fields, failing when a view is missing or of the wrong type. unbind nulls
 * those fields.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleria.donutlive.R;

public class LevelReadingUploadAudioDialog_ViewBinding implements Unbinder {
  private LevelReadingUploadAudioDialog target;

  @UiThread
  public LevelReadingUploadAudioDialog_ViewBinding(LevelReadingUploadAudioDialog target) {
    // The decor view is the root of the dialog's window, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelReadingUploadAudioDialog_ViewBinding(LevelReadingUploadAudioDialog target,
      View source) {
    this.target = target;

    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.tvUpdataAudio = Utils.findRequiredViewAsType(source, R.id.tv_updata_audio, "field 'tvUpdataAudio'", TextView.class);
    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.rl_frame, "field 'rlFrame'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LevelReadingUploadAudioDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieAnimationView = null;
    target.tvUpdataAudio = null;
    target.rlFrame = null;
  }
}
