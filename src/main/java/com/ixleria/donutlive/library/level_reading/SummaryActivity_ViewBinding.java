/*
 * Connects a SummaryActivity to the views of its layout. The constructor looks up each view by
 * resource id and casts it to the declared widget type. It stores each result in the matching
 * activity field. It also attaches click listeners to five of those views, and every one of them
 * forwards to the activity's onViewClicked. unbind reverses all of this, nulling each field and
 * detaching the listeners. The activity must therefore not read these fields before construction
 * or after unbind.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks bindings that have already been cleared.
   */
  private SummaryActivity target;

  /**
   * These five fields keep their own references to the clickable views. unbind needs them to
   * remove the listeners after the activity's matching fields have been set to null.
   */
  private View vBackView;

  private View btnShareView;

  private View ivBookCoverUpView;

  private View rlChongruView;

  private View rlBtnReadBookView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * Otherwise the required lookups below find nothing and throw.
   */
  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched. Every lookup is required, so a layout
   * lacking any of these ids makes construction fail.
   */
  @UiThread
  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message raised when the id is absent or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    vBackView = view;
    // The debouncing listener drops further taps that arrive before the current click has been
    // handled. This keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method with the tapped view, so onViewClicked must tell
        // them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.vDotColor = Utils.findRequiredView(source, R.id.v_dot_color, "field 'vDotColor'");
    target.tvBookClassify = Utils.findRequiredViewAsType(source, R.id.tv_book_classify, "field 'tvBookClassify'", TextView.class);
    target.llClassifyTag = Utils.findRequiredViewAsType(source, R.id.ll_classify_tag, "field 'llClassifyTag'", LinearLayout.class);
    target.rlBookClassify = Utils.findRequiredViewAsType(source, R.id.rl_book_classify, "field 'rlBookClassify'", RelativeLayout.class);
    target.llTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_text_container, "field 'llTextContainer'", LinearLayout.class);
    // The view is fetched untyped and then cast. The untyped reference is kept for listener
    // removal, while the activity receives it as a Button. If the layout declares another widget
    // type at tv_share, castView throws.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.tv_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShareChongru = Utils.findRequiredViewAsType(source, R.id.rl_share_chongru, "field 'rlShareChongru'", RelativeLayout.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_book_cover_up, "field 'ivBookCoverUp' and method 'onViewClicked'");
    target.ivBookCoverUp = Utils.castView(view, R.id.iv_book_cover_up, "field 'ivBookCoverUp'", ImageView.class);
    ivBookCoverUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.rlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    target.rlBookCover = Utils.findRequiredViewAsType(source, R.id.rl_book_cover, "field 'rlBookCover'", RelativeLayout.class);
    target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
    target.rlScoreNum = Utils.findRequiredViewAsType(source, R.id.rl_score_num, "field 'rlScoreNum'", RelativeLayout.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvContinueLearn = Utils.findRequiredViewAsType(source, R.id.tv_continue_learn, "field 'tvContinueLearn'", TextView.class);
    // The field and id names differ here, tvTotalLearnDay against tv_insist_learn. Renaming either
    // side must keep this pairing intact.
    target.tvTotalLearnDay = Utils.findRequiredViewAsType(source, R.id.tv_insist_learn, "field 'tvTotalLearnDay'", TextView.class);
    target.tvReadBookCount = Utils.findRequiredViewAsType(source, R.id.tv_read_book_count, "field 'tvReadBookCount'", TextView.class);
    target.llGetGold = Utils.findRequiredViewAsType(source, R.id.ll_get_gold, "field 'llGetGold'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.tvShareAddCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_share_add_coin_num, "field 'tvShareAddCoinNum'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tvTian1 = Utils.findRequiredViewAsType(source, R.id.tv_tian1, "field 'tvTian1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tvTian2 = Utils.findRequiredViewAsType(source, R.id.tv_tian2, "field 'tvTian2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tvTian3 = Utils.findRequiredViewAsType(source, R.id.tv_tian3, "field 'tvTian3'", TextView.class);
    target.tvLexile = Utils.findRequiredViewAsType(source, R.id.tv_lexile, "field 'tvLexile'", TextView.class);
    target.llReadworkOnce = Utils.findRequiredViewAsType(source, R.id.ll_readwork_once, "field 'llReadworkOnce'", LinearLayout.class);
    // Expects the support-library Space, so the layout must declare that class rather than the
    // framework one.
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    // Same pattern as the share button: the view is cast to RelativeLayout for the activity and
    // kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.rl_chongru, "field 'rlChongru' and method 'onViewClicked'");
    target.rlChongru = Utils.castView(view, R.id.rl_chongru, "field 'rlChongru'", RelativeLayout.class);
    rlChongruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTextContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_text_container2, "field 'llTextContainer2'", LinearLayout.class);
    // The fifth and last clickable view, bound the same way as the others.
    view = Utils.findRequiredView(source, R.id.rl_btn_read_book, "field 'rlBtnReadBook' and method 'onViewClicked'");
    target.rlBtnReadBook = Utils.castView(view, R.id.rl_btn_read_book, "field 'rlBtnReadBook'", RelativeLayout.class);
    rlBtnReadBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlThree = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    // A second call to unbind throws instead of silently passing, because target was cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the remaining work, so the binding no longer keeps the activity
    // alive.
    this.target = null;

    // Nulls every bound field so the activity does not retain its views once unbinding is done,
    // for example across a teardown.
    target.vBack = null;
    target.tvBookName = null;
    target.vDotColor = null;
    target.tvBookClassify = null;
    target.llClassifyTag = null;
    target.rlBookClassify = null;
    target.llTextContainer = null;
    target.btnShare = null;
    target.rlShareChongru = null;
    target.ivBookCover = null;
    target.ivBookCoverUp = null;
    target.ivUserIcon = null;
    target.rlOne = null;
    target.rlBookCover = null;
    target.tvScoreNum = null;
    target.rlScoreNum = null;
    target.rlTwo = null;
    target.tvUserName = null;
    target.tvContinueLearn = null;
    target.tvTotalLearnDay = null;
    target.tvReadBookCount = null;
    target.llGetGold = null;
    target.rootView = null;
    target.tvShareAddCoinNum = null;
    target.tv1 = null;
    target.tvTian1 = null;
    target.tv2 = null;
    target.tvTian2 = null;
    target.tv3 = null;
    target.tvTian3 = null;
    target.tvLexile = null;
    target.llReadworkOnce = null;
    target.space = null;
    target.rlChongru = null;
    target.llTextContainer2 = null;
    target.rlBtnReadBook = null;
    target.rlThree = null;
    target.tvWordCount = null;

    // Each listener is an anonymous class that captures target. Removing it through the stored
    // view breaks that reference, and nulling the stored view releases the view itself.
    vBackView.setOnClickListener(null);
    vBackView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    ivBookCoverUpView.setOnClickListener(null);
    ivBookCoverUpView = null;
    rlChongruView.setOnClickListener(null);
    rlChongruView = null;
    rlBtnReadBookView.setOnClickListener(null);
    // Once this runs, the binding holds no view or activity references.
    rlBtnReadBookView = null;
  }
}
