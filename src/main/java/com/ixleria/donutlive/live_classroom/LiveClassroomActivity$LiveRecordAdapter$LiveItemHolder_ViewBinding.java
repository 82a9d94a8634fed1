/*
 * Connects a history-row holder's eight view fields to the views in its row layout, and clears
 * them later. The constructor looks up each id inside the row view and casts it to the field's
 * type. It fails if a view is missing or has another type. unbind nulls the same fields and can
 * run only once.
 */
package com.ixleria.donutlive.live_classroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LiveClassroomActivity$LiveRecordAdapter$LiveItemHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null here means the bindings have already been cleared.
   */
  private LiveClassroomActivity.LiveRecordAdapter.LiveItemHolder target;

  @UiThread
  public LiveClassroomActivity$LiveRecordAdapter$LiveItemHolder_ViewBinding(
      LiveClassroomActivity.LiveRecordAdapter.LiveItemHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error that ButterKnife throws when the id is missing
    // from the row or the view has the wrong class.
    target.ivLiveImage = Utils.findRequiredViewAsType(source, R.id.iv_live_image, "field 'ivLiveImage'", ImageView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.tvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
    target.llTagBar = Utils.findRequiredViewAsType(source, R.id.ll_tag_bar, "field 'llTagBar'", LinearLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClassroomActivity.LiveRecordAdapter.LiveItemHolder target = this.target;
    // A second unbind call ends here with an exception instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLiveImage = null;
    target.tvLiveTime = null;
    target.tvLiveTitle = null;
    target.llTagBar = null;
    target.tvLevel = null;
    target.tvTeacherName = null;
    target.tvIntroduce = null;
    target.tvPlayback = null;
  }
}
