/*
 * Connects LevelReadingDialog's annotated fields to views in the dialog's window and routes clicks
 * on five views to onViewClicked when ButterKnife.bind(dialog) runs. The constructor looks up
 * every id under the source view, casting each view to its field's type. It keeps the clickable
 * views so that unbind can detach their listeners. unbind then nulls every field and may run only
 * once.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingDialog_ViewBinding implements Unbinder {
  private LevelReadingDialog target;

  /**
   * Clickable views are held here only so unbind can remove their listeners after the dialog's
   * fields have been cleared.
   */
  private View btnReadView;
  private View btnListenerView;
  private View rlBodyView;
  private View ivBookCoverUpView;
  private View rootLayoutView;

  @UiThread
  public LevelReadingDialog_ViewBinding(LevelReadingDialog target) {
    // Uses the decor view as the search root, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelReadingDialog_ViewBinding(final LevelReadingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.vDotColor = Utils.findRequiredView(source, R.id.v_dot_color, "field 'vDotColor'");
    target.tvBookClassify = Utils.findRequiredViewAsType(source, R.id.tv_book_classify, "field 'tvBookClassify'", TextView.class);
    target.llClassifyTag = Utils.findRequiredViewAsType(source, R.id.ll_classify_tag, "field 'llClassifyTag'", LinearLayout.class);
    target.llTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_text_container, "field 'llTextContainer'", LinearLayout.class);
    // Views that are both fields and click targets are fetched untyped first so the same reference
    // gets the listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnRead' and method 'onViewClicked'");
    target.btnRead = Utils.castView(view, R.id.btn_read, "field 'btnRead'", Button.class);
    btnReadView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the first
    // click's posted re-enable runs, so a quick double tap calls clickReading once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_listener, "field 'btnWrite' and method 'onViewClicked'");
    target.btnWrite = Utils.castView(view, R.id.btn_listener, "field 'btnWrite'", Button.class);
    btnListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_body gets a listener even though onViewClicked does nothing for it, which makes the card
    // consume its own taps.
    view = Utils.findRequiredView(source, R.id.rl_body, "field 'rlBody' and method 'onViewClicked'");
    target.rlBody = Utils.castView(view, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    rlBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBookItemPic = Utils.findRequiredViewAsType(source, R.id.iv_book_item_pic, "field 'ivBookItemPic'", ImageView.class);
    target.rlHeadImg = Utils.findRequiredViewAsType(source, R.id.rl_head_img, "field 'rlHeadImg'", RelativeLayout.class);
    target.rlBtnRead = Utils.findRequiredViewAsType(source, R.id.rl_btn_read, "field 'rlBtnRead'", FrameLayout.class);
    target.rlBtnWrite = Utils.findRequiredViewAsType(source, R.id.rl_btn_listener, "field 'rlBtnWrite'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_book_cover_up, "field 'ivBookCoverUp' and method 'onViewClicked'");
    target.ivBookCoverUp = Utils.castView(view, R.id.iv_book_cover_up, "field 'ivBookCoverUp'", ImageView.class);
    ivBookCoverUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
    target.rlScoreNum = Utils.findRequiredViewAsType(source, R.id.rl_score_num, "field 'rlScoreNum'", RelativeLayout.class);
    // root_view gets the same debounced listener; its click dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootLayoutView = view;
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
    LevelReadingDialog target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, every view field of the dialog reads as null.
    target.space = null;
    target.tvBookName = null;
    target.vDotColor = null;
    target.tvBookClassify = null;
    target.llClassifyTag = null;
    target.llTextContainer = null;
    target.btnRead = null;
    target.btnWrite = null;
    target.rlBody = null;
    target.ivBookItemPic = null;
    target.rlHeadImg = null;
    target.rlBtnRead = null;
    target.rlBtnWrite = null;
    target.ivBookCoverUp = null;
    target.tvScoreNum = null;
    target.rlScoreNum = null;
    target.rootView = null;

    // Each removed listener holds the dialog as its target, so clearing them drops those
    // references.
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    btnListenerView.setOnClickListener(null);
    btnListenerView = null;
    rlBodyView.setOnClickListener(null);
    rlBodyView = null;
    ivBookCoverUpView.setOnClickListener(null);
    ivBookCoverUpView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
