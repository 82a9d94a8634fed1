/*
 * Wires views from the UserProductActivity layout into the activity's fields, routes clicks on the
 * back view to the activity's onViewClicked method, and undoes both on unbind. The constructor
 * finds each view by resource id under a source view, and the library throws if an id is missing
 * or the view has the wrong class. The back view is kept in a field so unbind can detach its
 * listener after the activity's fields are cleared. unbind may run once; a second call throws.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ixleria.donutlive.R;

public class UserProductActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private UserProductActivity target;

  /**
   * Back view, held here so unbind can still reach it to clear the listener after target.vBack is
   * nulled.
   */
  private View view2131297585;

  @UiThread
  public UserProductActivity_ViewBinding(UserProductActivity target) {
    // Searches the window's decor view, so the layout must already be set as the content view or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProductActivity_ViewBinding(final UserProductActivity target, View source) {
    this.target = target;

    View view;
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvReadBookCount = Utils.findRequiredViewAsType(source, R.id.tv_read_book_count, "field 'tvReadBookCount'", TextView.class);
    target.llHeadBar = Utils.findRequiredViewAsType(source, R.id.ll_head_bar, "field 'llHeadBar'", LinearLayout.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'tvSentence'", TextView.class);
    target.tvSpell = Utils.findRequiredViewAsType(source, R.id.tv_spell, "field 'tvSpell'", TextView.class);
    target.tvContinueLearnDay = Utils.findRequiredViewAsType(source, R.id.tv_continue_learn_day, "field 'tvContinueLearnDay'", TextView.class);
    target.tvTotalLearnDay = Utils.findRequiredViewAsType(source, R.id.tv_total_learn_day, "field 'tvTotalLearnDay'", TextView.class);
    target.rlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    // Bound as a plain View with no cast because vBack is declared as View; the description names
    // both the field and the method for the error raised on a missing id.
    view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    view2131297585 = view;
    // The debouncing listener ignores clicks that arrive until the library's posted reset runs, so
    // a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the no-argument handler, so it gets no clicked view; only vBack is wired to it
        // here.
        target.onViewClicked();
      }
    });
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.rlMeizuopin = Utils.findRequiredViewAsType(source, R.id.rl_meizuopin, "field 'rlMeizuopin'", RelativeLayout.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classic_frame_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.ivMeizuopping = Utils.findRequiredViewAsType(source, R.id.iv_meizuopping, "field 'ivMeizuopping'", ImageView.class);
    target.tvMeizuopin = Utils.findRequiredViewAsType(source, R.id.tv_meizuopin, "field 'tvMeizuopin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProductActivity target = this.target;
    // The target reference doubles as the bound flag, so calling unbind twice fails fast instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvReadBookCount = null;
    target.llHeadBar = null;
    target.tvWord = null;
    target.tvSentence = null;
    target.tvSpell = null;
    target.tvContinueLearnDay = null;
    target.tvTotalLearnDay = null;
    target.rlOne = null;
    target.vBack = null;
    target.rvProduct = null;
    target.rlMeizuopin = null;
    target.ptrClassicFrameLayout = null;
    target.ivMeizuopping = null;
    target.tvMeizuopin = null;

    // The anonymous listener captured the final target from the constructor, so removing it drops
    // that last reference to the activity.
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
  }
}
