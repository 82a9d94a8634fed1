/*
 * Binds the views of LevelReadingActivity's layout into that activity's fields and wires click
 * handling for two of them. The constructor looks up each id under a root view and stores the
 * result in the target; unbind() later reverses this. The two clickable views, v_back and
 * rl_zuopin, both forward to the same target.onViewClicked(View), so the activity must tell them
 * apart by the view it receives. Binding must finish before the activity touches these fields, and
 * unbind() may run only once per binding.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind(); a null value marks the binding as
   * already released.
   */
  private LevelReadingActivity target;

  /**
   * Kept separately from the target's field so unbind() can still detach the listener after the
   * target's references are nulled.
   */
  private View vBackView;

  private View rlZuopinView;

  @UiThread
  public LevelReadingActivity_ViewBinding(LevelReadingActivity target) {
    // With no explicit root, the search covers the whole window through its decor view, so the
    // layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelReadingActivity_ViewBinding(final LevelReadingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this description if the id is absent, so a
    // missing view surfaces here rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    vBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on back reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLevelJibie = Utils.findRequiredViewAsType(source, R.id.tv_level_jibie, "field 'tvLevelJibie'", TextView.class);
    target.tvLexileIntro = Utils.findRequiredViewAsType(source, R.id.tv_lexile_intro, "field 'tvLexileIntro'", TextView.class);
    target.llBar1 = Utils.findRequiredViewAsType(source, R.id.ll_bar1, "field 'llBar1'", LinearLayout.class);
    target.rvJibie = Utils.findRequiredViewAsType(source, R.id.rv_jibie, "field 'rvJibie'", RecyclerView.class);
    target.rlBar2 = Utils.findRequiredViewAsType(source, R.id.rl_bar2, "field 'rlBar2'", RelativeLayout.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'rlActionBar'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llNoSearchItemBg = Utils.findRequiredViewAsType(source, R.id.ll_no_search_item_bg, "field 'llNoSearchItemBg'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.rvPicBook = Utils.findRequiredViewAsType(source, R.id.rv_pic_book, "field 'rvPicBook'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    // Fetched as a plain View with no cast, so any widget type may carry this id in the layout.
    target.vLevelReadExperienceClassBg = Utils.findRequiredView(source, R.id.v_level_read_experience_class_bg, "field 'vLevelReadExperienceClassBg'");
    target.rlExperienceClass = Utils.findRequiredViewAsType(source, R.id.rl_experience_class, "field 'rlExperienceClass'", RelativeLayout.class);
    target.rlSearchOut = Utils.findRequiredViewAsType(source, R.id.rl_search_out, "field 'rlSearchOut'", RelativeLayout.class);
    target.ivZuopin = Utils.findRequiredViewAsType(source, R.id.iv_zuopin, "field 'ivZuopin'", ImageView.class);
    target.tvZuopin = Utils.findRequiredViewAsType(source, R.id.tv_zuopin, "field 'tvZuopin'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    // Looked up untyped first because the listener needs the View and the field needs the
    // RelativeLayout produced by castView on the next line.
    view = Utils.findRequiredView(source, R.id.rl_zuopin, "field 'rlZuopin' and method 'onViewClicked'");
    target.rlZuopin = Utils.castView(view, R.id.rl_zuopin, "field 'rlZuopin'", RelativeLayout.class);
    rlZuopinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    target.vSearchClear = Utils.findRequiredView(source, R.id.v_search_clear, "field 'vSearchClear'");
    target.llEtHint = Utils.findRequiredViewAsType(source, R.id.ll_et_hint, "field 'llEtHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelReadingActivity target = this.target;
    // A second unbind() call fails fast here instead of silently repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the activity even
    // if a later step throws.
    this.target = null;

    target.vBack = null;
    target.tvLevelJibie = null;
    target.tvLexileIntro = null;
    target.llBar1 = null;
    target.rvJibie = null;
    target.rlBar2 = null;
    target.rlActionBar = null;
    target.ivBg = null;
    target.llNoSearchItemBg = null;
    target.scrollview = null;
    target.rvPicBook = null;
    target.rlContent = null;
    target.vLevelReadExperienceClassBg = null;
    target.rlExperienceClass = null;
    target.rlSearchOut = null;
    target.ivZuopin = null;
    target.tvZuopin = null;
    target.tvReadCount = null;
    target.rlZuopin = null;
    target.ll = null;
    target.etSearchText = null;
    target.vSearchClear = null;
    target.llEtHint = null;

    // Removing the listeners matters because each anonymous listener captures the target; leaving
    // them would keep the activity reachable from its views.
    vBackView.setOnClickListener(null);
    vBackView = null;
    rlZuopinView.setOnClickListener(null);
    rlZuopinView = null;
  }
}
