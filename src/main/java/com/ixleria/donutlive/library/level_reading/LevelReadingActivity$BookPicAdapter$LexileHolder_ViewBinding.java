/*
 * Binds the search box, its clear button and its hint container from an inflated view into a
 * LexileHolder, and clears them on unbind. The constructor must run first. unbind nulls the
 * holder's three fields and its own target reference, so a second call throws.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingActivity$BookPicAdapter$LexileHolder_ViewBinding implements Unbinder {
  private LevelReadingActivity.BookPicAdapter.LexileHolder target;

  @UiThread
  public LevelReadingActivity$BookPicAdapter$LexileHolder_ViewBinding(
      LevelReadingActivity.BookPicAdapter.LexileHolder target, View source) {
    this.target = target;

    // These are required-view lookups like the book row's: a missing id throws, and the message
    // names the quoted field.
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    target.vSearchClear = Utils.findRequiredView(source, R.id.v_search_clear, "field 'vSearchClear'");
    target.llEtHint = Utils.findRequiredViewAsType(source, R.id.ll_et_hint, "field 'llEtHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelReadingActivity.BookPicAdapter.LexileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchText = null;
    target.vSearchClear = null;
    target.llEtHint = null;
  }
}
