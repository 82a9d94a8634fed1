/*
 * Binds the views of a BookActivity's layout to its fields and sends clicks on seven of them to
 * the activity's onViewClicked. The constructor finds each view by id under the given root and
 * fails with the quoted field description if a required view is missing or of the wrong type. Each
 * clickable view is also held here, so unbind can remove its listener. unbind works once: it
 * clears target, nulls every bound field on the activity and then detaches the click listeners.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.customview.ViewPagerLeftSlideForbid;

public class BookActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null here means the bindings are already
   * cleared.
   */
  private BookActivity target;

  /**
   * These seven views are kept only so unbind can remove their click listeners; the activity
   * reaches the same views through its own fields.
   */
  private View vBackView;
  private View rlLuyinView;
  private View rlLeftYuansshengView;
  private View rlRightLuyinView;
  private View rlPageAutoView;
  private View rlListenerMyselfView;
  private View rlListenerYuanshengView;

  @UiThread
  public BookActivity_ViewBinding(BookActivity target) {
    // Uses the activity window's decor view as the root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookActivity_ViewBinding(final BookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    vBackView = view;
    // Passes the clicked view, so onViewClicked can tell the clickable views apart by id; the
    // debouncing base ignores a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields declared as plain View are bound without a type check.
    target.vFengMian = Utils.findRequiredView(source, R.id.v_feng_mian, "field 'vFengMian'");
    // findRequiredViewAsType also checks the view's class and fails if the layout declares a
    // different type for this id.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'rlActionBar'", RelativeLayout.class);
    target.llGetGold = Utils.findRequiredViewAsType(source, R.id.ll_get_gold, "field 'llGetGold'", LinearLayout.class);
    target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
    target.rlScoreNum = Utils.findRequiredViewAsType(source, R.id.rl_score_num, "field 'rlScoreNum'", RelativeLayout.class);
    target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star_1, "field 'ivStar1'", ImageView.class);
    target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star_2, "field 'ivStar2'", ImageView.class);
    target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star_3, "field 'ivStar3'", ImageView.class);
    target.rlStar = Utils.findRequiredViewAsType(source, R.id.rl_star, "field 'rlStar'", RelativeLayout.class);
    target.progressRuyin = Utils.findRequiredViewAsType(source, R.id.progress_ruyin, "field 'progressRuyin'", ProgressCircleNumber.class);
    view = Utils.findRequiredView(source, R.id.rl_luyin, "field 'rlLuyin' and method 'onViewClicked'");
    // castView reuses the view already found for the listener, so there is no second lookup, and
    // it still checks the type.
    target.rlLuyin = Utils.castView(view, R.id.rl_luyin, "field 'rlLuyin'", RelativeLayout.class);
    rlLuyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id and the field are spelled differently, so renaming one in the layout or the activity
    // does not rename the other.
    view = Utils.findRequiredView(source, R.id.rl_left_yuansheng, "field 'rlLeftYuanssheng' and method 'onViewClicked'");
    target.rlLeftYuanssheng = Utils.castView(view, R.id.rl_left_yuansheng, "field 'rlLeftYuanssheng'", RelativeLayout.class);
    rlLeftYuansshengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right_luyin, "field 'rlRightLuyin' and method 'onViewClicked'");
    target.rlRightLuyin = Utils.castView(view, R.id.rl_right_luyin, "field 'rlRightLuyin'", RelativeLayout.class);
    rlRightLuyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.ivLuyin = Utils.findRequiredViewAsType(source, R.id.iv_luyin, "field 'ivLuyin'", ImageView.class);
    target.ivLeftYuansheng = Utils.findRequiredViewAsType(source, R.id.iv_left_yuansheng, "field 'ivLeftYuansheng'", ImageView.class);
    target.ivRightLuyin = Utils.findRequiredViewAsType(source, R.id.iv_right_luyin, "field 'ivRightLuyin'", ImageView.class);
    // The layout must declare this custom ViewPagerLeftSlideForbid class for the id, or the type
    // check fails.
    target.vpPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'vpPage'", ViewPagerLeftSlideForbid.class);
    target.ivListenerMyself = Utils.findRequiredViewAsType(source, R.id.iv_listener_myself, "field 'ivListenerMyself'", ImageView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.ivPageAuto = Utils.findRequiredViewAsType(source, R.id.iv_page_auto, "field 'ivPageAuto'", ImageView.class);
    // tvPageText is bound to the tv_page_auto id, so the two names do not match.
    target.tvPageText = Utils.findRequiredViewAsType(source, R.id.tv_page_auto, "field 'tvPageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_page_auto, "field 'rlPageAuto' and method 'onViewClicked'");
    target.rlPageAuto = Utils.castView(view, R.id.rl_page_auto, "field 'rlPageAuto'", RelativeLayout.class);
    rlPageAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    target.vIconFanyeBlue = Utils.findRequiredView(source, R.id.v_icon_fanye_blue, "field 'vIconFanyeBlue'");
    target.ivListenerYuansheng = Utils.findRequiredViewAsType(source, R.id.iv_listener_yuansheng, "field 'ivListenerYuansheng'", ImageView.class);
    target.vFaGuang = Utils.findRequiredView(source, R.id.v_fa_guang, "field 'vFaGuang'");
    view = Utils.findRequiredView(source, R.id.rl_listener_myself, "field 'rlListenerMyself' and method 'onViewClicked'");
    target.rlListenerMyself = Utils.castView(view, R.id.rl_listener_myself, "field 'rlListenerMyself'", RelativeLayout.class);
    rlListenerMyselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_listener_yuansheng, "field 'rlListenerYuansheng' and method 'onViewClicked'");
    target.rlListenerYuansheng = Utils.castView(view, R.id.rl_listener_yuansheng, "field 'rlListenerYuansheng'", RelativeLayout.class);
    rlListenerYuanshengView = view;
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
    BookActivity target = this.target;
    // A second call throws, so double unbinding shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call reaches the guard above.
    this.target = null;

    // After this, the activity's view fields read null, so activity code that runs later must not
    // use them.
    target.vBack = null;
    target.vFengMian = null;
    target.rlActionBar = null;
    target.llGetGold = null;
    target.tvScoreNum = null;
    target.rlScoreNum = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.rlStar = null;
    target.progressRuyin = null;
    target.rlLuyin = null;
    target.rlLeftYuanssheng = null;
    target.rlRightLuyin = null;
    target.tvPageNum = null;
    target.rlBottomBar = null;
    target.ivLuyin = null;
    target.ivLeftYuansheng = null;
    target.ivRightLuyin = null;
    target.vpPage = null;
    target.ivListenerMyself = null;
    target.ivUserIcon = null;
    target.ivPageAuto = null;
    target.tvPageText = null;
    target.rlPageAuto = null;
    target.rlScore = null;
    target.vIconFanyeBlue = null;
    target.ivListenerYuansheng = null;
    target.vFaGuang = null;
    target.rlListenerMyself = null;
    target.rlListenerYuansheng = null;

    // The anonymous listeners hold the activity through target, so removing them from the views
    // drops that reference.
    vBackView.setOnClickListener(null);
    vBackView = null;
    rlLuyinView.setOnClickListener(null);
    rlLuyinView = null;
    rlLeftYuansshengView.setOnClickListener(null);
    rlLeftYuansshengView = null;
    rlRightLuyinView.setOnClickListener(null);
    rlRightLuyinView = null;
    rlPageAutoView.setOnClickListener(null);
    rlPageAutoView = null;
    rlListenerMyselfView.setOnClickListener(null);
    rlListenerMyselfView = null;
    rlListenerYuanshengView.setOnClickListener(null);
    rlListenerYuanshengView = null;
  }
}
