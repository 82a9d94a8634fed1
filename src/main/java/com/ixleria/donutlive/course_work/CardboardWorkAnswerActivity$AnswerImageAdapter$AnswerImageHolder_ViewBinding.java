/*
 * Binds the single image view of one answer-image row, searching from the row's inflated item view
 * instead of a window.
 */
package com.ixleria.donutlive.course_work;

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
  public CardboardWorkAnswerActivity$AnswerImageAdapter$AnswerImageHolder_ViewBinding(CardboardWorkAnswerActivity.AnswerImageAdapter.AnswerImageHolder target,
      View source) {
    this.target = target;

    // Throws while the holder is being built if the row layout lacks this id or the view there is
    // not an ImageView.
    target.ivAnswerImage = Utils.findRequiredViewAsType(source, R.id.iv_answer_image, "field 'ivAnswerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkAnswerActivity.AnswerImageAdapter.AnswerImageHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnswerImage = null;
  }
}
