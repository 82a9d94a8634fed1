/*
 * Binds the views of an inflated home layout to fields of a HomeFragment30 and routes eleven
 * clickable views to that fragment's single onViewClicked handler. The constructor looks up every
 * view by resource id in the given root, checks its type, and stores it on the fragment. For each
 * clickable view it also keeps a private reference and installs a debouncing listener. unbind is
 * meant to run once, after which the fragment's view fields are null and every installed listener
 * has been removed; a second call throws.
 */
package com.ixleria.donutlive.home30;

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

import com.daimajia.slider.library.SliderLayout;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.MyScrollview;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment30_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; it stays non-null from construction until unbind, and null
   * afterwards is how a repeated unbind is detected.
   */
  private HomeFragment30 target;

  /**
   * Each clickable view is also held here so that unbind can still detach its listener after the
   * fragment's field for the same view has been nulled; the fields below follow the same rule.
   */
  private View clickableLlWeekGetStar1;

  private View clickableLlTiantianliandanciBar;

  private View clickableLlPaihangbang1;

  private View clickableLlShop1;

  private View clickableLlFiveHour1;

  private View clickableTvChongxinjaizai;

  private View clickableLlWeekGetStar2;

  private View clickableLlPaihangbang2;

  private View clickableLlShop2;

  private View clickableLlFiveHour2;

  private View clickableRlMusicFlag;

  /**
   * The source root must contain every id used below; each required lookup fails with an exception
   * naming the quoted field if an id is absent or the view has a different type, so the layout and
   * the fragment's field types must change together.
   */
  @UiThread
  public HomeFragment30_ViewBinding(HomeFragment30 target, View source) {
    this.target = target;

    // One local is reused for each clickable view, because it must be kept untyped for the
    // listener and the private field as well as cast for the fragment.
    View view;
    // Plain fields are bound with one lookup-and-cast call; only views that take clicks go through
    // the separate find, then cast, sequence below.
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider_layout, "field 'sliderLayout'", SliderLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'myScrollView'", MyScrollview.class);
    target.llToolbar1 = Utils.findRequiredViewAsType(source, R.id.ll_toolbar1, "field 'llToolbar1'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view kind at this id is accepted; the same
    // holds for vWanchengrenwu further down.
    target.vFakeStatusBarHomeFragment = Utils.findRequiredView(source, R.id.v_fake_status_bar_home_fragment, "field 'vFakeStatusBarHomeFragment'");
    target.llToolbar2 = Utils.findRequiredViewAsType(source, R.id.ll_toolbar2, "field 'llToolbar2'", LinearLayout.class);
    target.rlTwoLayout = Utils.findRequiredViewAsType(source, R.id.rl_two_layout, "field 'rlTwoLayout'", RelativeLayout.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading_view, "field 'rlLoadingView'", RelativeLayout.class);
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.av_loading_view, "field 'avLoadingView'", AVLoadingIndicatorView.class);
    target.tvWeekGetStar1 = Utils.findRequiredViewAsType(source, R.id.tv_week_get_star1, "field 'tvWeekGetStar1'", TextView.class);
    // The description names both the field and onViewClicked, so a lookup failure here reports the
    // click handler as well as the field.
    view = Utils.findRequiredView(source, R.id.ll_week_get_star1, "field 'llWeekGetStar1' and method 'onViewClicked'");
    target.llWeekGetStar1 = Utils.castView(view, R.id.ll_week_get_star1, "field 'llWeekGetStar1'", LinearLayout.class);
    clickableLlWeekGetStar1 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released on the main thread, so rapid taps call the handler once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view forwards to this same method, so the fragment has to tell them
        // apart, for example by the id of clickedView; the anonymous class also captures target,
        // which keeps the fragment reachable while the listener stays set.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tiantianliandanci_bar, "field 'llTiantianliandanciBar' and method 'onViewClicked'");
    target.llTiantianliandanciBar = Utils.castView(view, R.id.ll_tiantianliandanci_bar, "field 'llTiantianliandanciBar'", LinearLayout.class);
    clickableLlTiantianliandanciBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivYishangbang1 = Utils.findRequiredViewAsType(source, R.id.iv_yishangbang1, "field 'ivYishangbang1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_paihangbang1, "field 'llPaihangbang1' and method 'onViewClicked'");
    // The field type is RelativeLayout whatever the prefix suggests; if the layout element at this
    // id were changed to another class, this cast would fail at bind time.
    target.llPaihangbang1 = Utils.castView(view, R.id.ll_paihangbang1, "field 'llPaihangbang1'", RelativeLayout.class);
    clickableLlPaihangbang1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvShop1 = Utils.findRequiredViewAsType(source, R.id.tv_shop1, "field 'tvShop1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shop1, "field 'llShop1' and method 'onViewClicked'");
    target.llShop1 = Utils.castView(view, R.id.ll_shop1, "field 'llShop1'", LinearLayout.class);
    clickableLlShop1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progressFiveHourHome1 = Utils.findRequiredViewAsType(source, R.id.progress_five_hour_home1, "field 'progressFiveHourHome1'", ProgressCircleNumber.class);
    view = Utils.findRequiredView(source, R.id.ll_five_hour1, "field 'llFiveHour1' and method 'onViewClicked'");
    target.llFiveHour1 = Utils.castView(view, R.id.ll_five_hour1, "field 'llFiveHour1'", LinearLayout.class);
    clickableLlFiveHour1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLiandanci = Utils.findRequiredViewAsType(source, R.id.tv_liandanci, "field 'tvLiandanci'", TextView.class);
    target.tvXingxingNum = Utils.findRequiredViewAsType(source, R.id.tv_xingxing_num, "field 'tvXingxingNum'", TextView.class);
    target.vWanchengrenwu = Utils.findRequiredView(source, R.id.v_wanchengrenwu, "field 'vWanchengrenwu'");
    // The RecyclerView is only found and stored here; its adapter and layout manager are left to
    // the fragment.
    target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'rvCourseList'", RecyclerView.class);
    target.tvNetErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_net_error_info, "field 'tvNetErrorInfo'", TextView.class);
    // This TextView sits among the net-error views and is the only text view that receives a
    // listener; its clicks also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_chongxinjaizai, "field 'tvChongxinjaizai' and method 'onViewClicked'");
    target.tvChongxinjaizai = Utils.castView(view, R.id.tv_chongxinjaizai, "field 'tvChongxinjaizai'", TextView.class);
    clickableTvChongxinjaizai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llNetError = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'llNetError'", LinearLayout.class);
    // From here the week-star, yishangbang, paihangbang, shop and five-hour views repeat with
    // suffix 2; both sets are bound, and both sets' clickables share the same handler.
    target.tvWeekGetStar2 = Utils.findRequiredViewAsType(source, R.id.tv_week_get_star2, "field 'tvWeekGetStar2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_week_get_star2, "field 'llWeekGetStar2' and method 'onViewClicked'");
    target.llWeekGetStar2 = Utils.castView(view, R.id.ll_week_get_star2, "field 'llWeekGetStar2'", LinearLayout.class);
    clickableLlWeekGetStar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivYishangbang2 = Utils.findRequiredViewAsType(source, R.id.iv_yishangbang2, "field 'ivYishangbang2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_paihangbang2, "field 'llPaihangbang2' and method 'onViewClicked'");
    target.llPaihangbang2 = Utils.castView(view, R.id.ll_paihangbang2, "field 'llPaihangbang2'", RelativeLayout.class);
    clickableLlPaihangbang2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvShop2 = Utils.findRequiredViewAsType(source, R.id.tv_shop2, "field 'tvShop2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shop2, "field 'llShop2' and method 'onViewClicked'");
    target.llShop2 = Utils.castView(view, R.id.ll_shop2, "field 'llShop2'", LinearLayout.class);
    clickableLlShop2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The second progress view must also be a ProgressCircleNumber, the same as its suffix 1
    // counterpart.
    target.progressFiveHourHome2 = Utils.findRequiredViewAsType(source, R.id.progress_five_hour_home2, "field 'progressFiveHourHome2'", ProgressCircleNumber.class);
    view = Utils.findRequiredView(source, R.id.ll_five_hour2, "field 'llFiveHour2' and method 'onViewClicked'");
    target.llFiveHour2 = Utils.castView(view, R.id.ll_five_hour2, "field 'llFiveHour2'", LinearLayout.class);
    clickableLlFiveHour2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llTiantianStar = Utils.findRequiredViewAsType(source, R.id.ll_tiantian_star, "field 'llTiantianStar'", LinearLayout.class);
    target.ivHomeAd = Utils.findRequiredViewAsType(source, R.id.iv_home_ad, "field 'ivHomeAd'", ImageView.class);
    target.ivHomeMusicFlag = Utils.findRequiredViewAsType(source, R.id.iv_home_music_flag, "field 'ivHomeMusicFlag'", ImageView.class);
    // The last clickable binding; after the constructor returns, all eleven private clickable
    // fields are non-null, which unbind relies on when it calls setOnClickListener on each without
    // a check.
    view = Utils.findRequiredView(source, R.id.rl_music_flag, "field 'rlMusicFlag' and method 'onViewClicked'");
    target.rlMusicFlag = Utils.castView(view, R.id.rl_music_flag, "field 'rlMusicFlag'", RelativeLayout.class);
    clickableRlMusicFlag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses overriding this must call through to it, or the fragment fields and listeners would
   * remain set.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment30 target = this.target;
    // Calling unbind twice, or after the target was cleared, fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state counts as unbound even if a later step were to throw.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view tree; any fragment code
    // that runs after unbind must not use these fields without a null check.
    target.sliderLayout = null;
    target.myScrollView = null;
    target.llToolbar1 = null;
    target.vFakeStatusBarHomeFragment = null;
    target.llToolbar2 = null;
    target.rlTwoLayout = null;
    target.rlLoadingView = null;
    target.avLoadingView = null;
    target.tvWeekGetStar1 = null;
    target.llWeekGetStar1 = null;
    target.llTiantianliandanciBar = null;
    target.ivYishangbang1 = null;
    target.llPaihangbang1 = null;
    target.tvShop1 = null;
    target.llShop1 = null;
    target.progressFiveHourHome1 = null;
    target.llFiveHour1 = null;
    target.tvLiandanci = null;
    target.tvXingxingNum = null;
    target.vWanchengrenwu = null;
    target.rvCourseList = null;
    target.tvNetErrorInfo = null;
    target.tvChongxinjaizai = null;
    target.llNetError = null;
    target.tvWeekGetStar2 = null;
    target.llWeekGetStar2 = null;
    target.ivYishangbang2 = null;
    target.llPaihangbang2 = null;
    target.tvShop2 = null;
    target.llShop2 = null;
    target.progressFiveHourHome2 = null;
    target.llFiveHour2 = null;
    target.llTiantianStar = null;
    target.ivHomeAd = null;
    target.ivHomeMusicFlag = null;
    target.rlMusicFlag = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener, and a click delivered afterwards no longer reaches onViewClicked.
    clickableLlWeekGetStar1.setOnClickListener(null);
    clickableLlWeekGetStar1 = null;
    clickableLlTiantianliandanciBar.setOnClickListener(null);
    clickableLlTiantianliandanciBar = null;
    clickableLlPaihangbang1.setOnClickListener(null);
    clickableLlPaihangbang1 = null;
    clickableLlShop1.setOnClickListener(null);
    clickableLlShop1 = null;
    clickableLlFiveHour1.setOnClickListener(null);
    clickableLlFiveHour1 = null;
    clickableTvChongxinjaizai.setOnClickListener(null);
    clickableTvChongxinjaizai = null;
    clickableLlWeekGetStar2.setOnClickListener(null);
    clickableLlWeekGetStar2 = null;
    clickableLlPaihangbang2.setOnClickListener(null);
    clickableLlPaihangbang2 = null;
    clickableLlShop2.setOnClickListener(null);
    clickableLlShop2 = null;
    clickableLlFiveHour2.setOnClickListener(null);
    clickableLlFiveHour2 = null;
    // The order of removal does not matter; each clickable view is released independently and the
    // field is nulled right after.
    clickableRlMusicFlag.setOnClickListener(null);
    clickableRlMusicFlag = null;
  }
}
