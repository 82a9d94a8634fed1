/*
 * Binds the single level-label TextView of a level-list row into a JiBieHolder when the row is
 * created, and drops that reference on unbind. Calling unbind a second time throws because the
 * target is already null.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingActivity$JiBieAdapter$JiBieHolder_ViewBinding implements Unbinder {
  private LevelReadingActivity.JiBieAdapter.JiBieHolder target;

  @UiThread
  public LevelReadingActivity$JiBieAdapter$JiBieHolder_ViewBinding(
      LevelReadingActivity.JiBieAdapter.JiBieHolder target, View source) {
    this.target = target;

    // Throws, naming tvJibie in the message, if the item_jibie layout has no tv_jibie view.
    target.tvJibie = Utils.findRequiredViewAsType(source, R.id.tv_jibie, "field 'tvJibie'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelReadingActivity.JiBieAdapter.JiBieHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJibie = null;
  }
}
