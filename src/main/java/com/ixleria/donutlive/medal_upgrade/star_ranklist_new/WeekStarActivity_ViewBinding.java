/*
 * Binds WeekStarActivity's view fields to views found by id in a layout root, and routes clicks on
 * the back view and the three relative layouts to the activity's onViewClicked. The constructor
 * looks up every view, casts it where a typed field needs it, and keeps the four clickable views
 * in private fields. Later, unbind nulls the activity's fields and detaches those listeners. The
 * binding holds the activity until unbind, which can run only once.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleria.donutlive.R;

public class WeekStarActivity_ViewBinding implements Unbinder
{
  /**
   * Becomes null after unbind, and unbind uses that null as the marker that the bindings were
   * already cleared.
   */
  private WeekStarActivity target;
  /**
   * This and the next three fields are kept apart from the activity's own fields, so unbind can
   * still remove the click listeners after it has nulled target.vBack and the layout fields.
   */
  private View vBackView;
  private View rlTongView;
  private View rlYinView;
  private View rlJinView;

  @UiThread
  public WeekStarActivity_ViewBinding(WeekStarActivity activity)
  {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window. The activity's content must already be set, or the required lookups below fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WeekStarActivity_ViewBinding(final WeekStarActivity target, View source)
  {
    this.target = target;
    // findRequiredView throws when the id is absent from the root. The quoted description only
    // feeds that error message, naming the field and method that needed the view.
    View view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    this.vBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieView'", LottieAnimationView.class);
    target.pbWeekStar = Utils.findRequiredViewAsType(source, R.id.pb_week_star, "field 'pbWeekStar'", ProgressBar.class);
    target.ivTongbaoxiang = Utils.findRequiredViewAsType(source, R.id.iv_tongbaoxiang, "field 'ivTongbaoxiang'", ImageView.class);
    target.ivYinbaoxiang = Utils.findRequiredViewAsType(source, R.id.iv_yinbaoxiang, "field 'ivYinbaoxiang'", ImageView.class);
    target.ivJinbaoxiang = Utils.findRequiredViewAsType(source, R.id.iv_jinbaoxiang, "field 'ivJinbaoxiang'", ImageView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.rvJiezhi = Utils.findRequiredViewAsType(source, R.id.rv_jiezhi, "field 'rvJiezhi'", RecyclerView.class);
    target.tvStarAllNum = Utils.findRequiredViewAsType(source, R.id.tv_star_all_num, "field 'tvStarAllNum'", TextView.class);
    // The three box layouts follow one pattern. The raw view is found once, castView checks that
    // it is a RelativeLayout for the typed field, and the untyped reference is kept for unbind.
    // All three share onViewClicked, which must tell them apart by the clicked view it receives.
    view = Utils.findRequiredView(source, R.id.rl_tong, "field 'rlTong' and method 'onViewClicked'");
    target.rlTong = Utils.castView(view, R.id.rl_tong, "field 'rlTong'", RelativeLayout.class);
    this.rlTongView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yin, "field 'rlYin' and method 'onViewClicked'");
    target.rlYin = Utils.castView(view, R.id.rl_yin, "field 'rlYin'", RelativeLayout.class);
    this.rlYinView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jin, "field 'rlJin' and method 'onViewClicked'");
    target.rlJin = Utils.castView(view, R.id.rl_jin, "field 'rlJin'", RelativeLayout.class);
    this.rlJinView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWeekStarNum1 = Utils.findRequiredViewAsType(source, R.id.tv_week_star_num1, "field 'tvWeekStarNum1'", TextView.class);
    target.tvWeekStarNum2 = Utils.findRequiredViewAsType(source, R.id.tv_week_star_num2, "field 'tvWeekStarNum2'", TextView.class);
    target.tvWeekStarNum3 = Utils.findRequiredViewAsType(source, R.id.tv_week_star_num3, "field 'tvWeekStarNum3'", TextView.class);
    target.tvWeekStarNum4 = Utils.findRequiredViewAsType(source, R.id.tv_week_star_num4, "field 'tvWeekStarNum4'", TextView.class);
    target.llSpacingStarNumBar = Utils.findRequiredViewAsType(source, R.id.ll_spacing_star_num_bar, "field 'llSpacingStarNumBar'", LinearLayout.class);
    target.lottieViewLizi = Utils.findRequiredViewAsType(source, R.id.lottie_view_lizi, "field 'lottieViewLizi'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    WeekStarActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is already null.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so the state check above trips on any later call.
    this.target = null;

    target.vBack = null;
    target.lottieView = null;
    target.pbWeekStar = null;
    target.ivTongbaoxiang = null;
    target.ivYinbaoxiang = null;
    target.ivJinbaoxiang = null;
    target.textView2 = null;
    target.rvJiezhi = null;
    target.tvStarAllNum = null;
    target.rlTong = null;
    target.rlYin = null;
    target.rlJin = null;
    target.tvWeekStarNum1 = null;
    target.tvWeekStarNum2 = null;
    target.tvWeekStarNum3 = null;
    target.tvWeekStarNum4 = null;
    target.llSpacingStarNumBar = null;
    target.lottieViewLizi = null;

    // Listeners are removed through the private references because the activity's fields were just
    // nulled; this drops the anonymous listeners that capture target.
    this.vBackView.setOnClickListener(null);
    this.vBackView = null;
    this.rlTongView.setOnClickListener(null);
    this.rlTongView = null;
    this.rlYinView.setOnClickListener(null);
    this.rlYinView = null;
    this.rlJinView.setOnClickListener(null);
    this.rlJinView = null;
  }
}
