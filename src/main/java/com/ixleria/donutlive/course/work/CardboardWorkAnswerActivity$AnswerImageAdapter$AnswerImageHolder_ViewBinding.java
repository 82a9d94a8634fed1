/*
 * Finds the answer image inside one list row and stores it on that row's holder, and unbind nulls
 * it exactly once. The only constructor takes the row's own view as the search root, and no click
 * is wired here.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class CardboardWorkAnswerActivity$AnswerImageAdapter$AnswerImageHolder_ViewBinding implements Unbinder {
  private CardboardWorkAnswerActivity.AnswerImageAdapter.AnswerImageHolder target;

  @UiThread
  public CardboardWorkAnswerActivity$AnswerImageAdapter$AnswerImageHolder_ViewBinding(
      CardboardWorkAnswerActivity.AnswerImageAdapter.AnswerImageHolder target, View source) {
    this.target = target;

    target.ivAnswerImage = Utils.findRequiredViewAsType(source, R.id.iv_answer_image, "field 'ivAnswerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkAnswerActivity.AnswerImageAdapter.AnswerImageHolder target = this.target;
    // The first unbind clears target, so a repeat call throws here instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnswerImage = null;
  }
}
