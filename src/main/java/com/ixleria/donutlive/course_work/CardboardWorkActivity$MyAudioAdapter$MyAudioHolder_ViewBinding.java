/*
 * Fills the audio clip holder's name text, seek bar and play button from its item layout by id,
 * and sets them back to null on unbind, which may be called only once.
 */
package com.ixleria.donutlive.course_work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.AudioSeekBar;

public class CardboardWorkActivity$MyAudioAdapter$MyAudioHolder_ViewBinding implements Unbinder {
  private CardboardWorkActivity.MyAudioAdapter.MyAudioHolder target;

  @UiThread
  public CardboardWorkActivity$MyAudioAdapter$MyAudioHolder_ViewBinding(
      CardboardWorkActivity.MyAudioAdapter.MyAudioHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if its id is missing under source.
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    // The seek bar field, named bar, comes from seek_bar_audio and must be an AudioSeekBar.
    target.bar = Utils.findRequiredViewAsType(source, R.id.seek_bar_audio, "field 'bar'", AudioSeekBar.class);
    target.ivPausePlaying = Utils.findRequiredViewAsType(source, R.id.iv_pause_playing, "field 'ivPausePlaying'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkActivity.MyAudioAdapter.MyAudioHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioName = null;
    target.bar = null;
    target.ivPausePlaying = null;
  }
}
