/*
 * Binds the views of MedalShareActivity's layout to its fields and sends clicks on thirteen of
 * them to the activity's single onViewClicked method, which must tell them apart by the view it
 * receives. The constructor finds each id under a source view, casts it to the declared type and
 * stores it on the activity. For clickable views it also keeps its own reference and attaches a
 * listener. unbind reverses this: it clears the activity's thirty view fields, then removes the
 * listeners through the kept references, and it may run only once per binding.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MedalShareActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks a binding that has
   * already been undone.
   */
  private MedalShareActivity target;
  /**
   * The binding's own references to the thirteen clicked views. unbind nulls the activity's fields
   * before it removes the listeners, so it can only reach these views through these references.
   */
  private View rlFourBarView;
  private View rlThreeBarView;
  private View rlTwoBarView;
  private View ivCompanyLogeView;
  private View btnWearRingView;
  private View rlBeforeXuanzhangTopView;
  private View rlBeforeJiezhiTopView;
  private View rlXuanzhangView;
  private View rlJiezhiView;
  private View tvShareView;
  private View rlBeforeJiezhiBottomView;
  private View rlBeforeXuanzhangBottomView;
  private View rootViewView;

  @UiThread
  public MedalShareActivity_ViewBinding(MedalShareActivity target) {
    // Searches from the window's decor view, so this form works only after the activity's content
    // view is set; before that, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalShareActivity_ViewBinding(final MedalShareActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, holding it between the lookup, the cast, the saved reference
    // and the listener.
    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the id is not found under source. A layout missing any of these ids makes the whole binding
    // fail instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.rl_four_bar, "field 'rlFourBar' and method 'onViewClicked'");
    // castView throws if rl_four_bar is not a PercentRelativeLayout, so changing the view's class
    // in the layout means changing the field type too.
    target.rlFourBar = Utils.castView(view, R.id.rl_four_bar, "field 'rlFourBar'", PercentRelativeLayout.class);
    rlFourBarView = view;
    // The listener captures the final target, so while attached it keeps the activity reachable
    // from the view; unbind detaches it to break that link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_three_bar, "field 'rlThreeBar' and method 'onViewClicked'");
    target.rlThreeBar = Utils.castView(view, R.id.rl_three_bar, "field 'rlThreeBar'", PercentRelativeLayout.class);
    rlThreeBarView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending. Its enabled flag is shared by all such listeners, so tapping two of these views at
    // once gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two_bar, "field 'rlTwoBar' and method 'onViewClicked'");
    target.rlTwoBar = Utils.castView(view, R.id.rl_two_bar, "field 'rlTwoBar'", PercentRelativeLayout.class);
    rlTwoBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which finds and casts in one step.
    // The binding keeps no reference to them because there is no listener to remove.
    target.screenShotContainer = Utils.findRequiredViewAsType(source, R.id.screen_shot_container, "field 'screenShotContainer'", PercentRelativeLayout.class);
    target.ivUserIconPublicShare = Utils.findRequiredViewAsType(source, R.id.iv_user_icon_public_share, "field 'ivUserIconPublicShare'", ImageView.class);
    target.tvUserNamePublicShare = Utils.findRequiredViewAsType(source, R.id.tv_user_name_public_share, "field 'tvUserNamePublicShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_company_loge, "field 'ivCompanyLoge' and method 'onViewClicked'");
    target.ivCompanyLoge = Utils.castView(view, R.id.iv_company_loge, "field 'ivCompanyLoge'", ImageView.class);
    ivCompanyLogeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRingIcon = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon, "field 'ivRingIcon'", ImageView.class);
    target.ivXuanzhangIcon = Utils.findRequiredViewAsType(source, R.id.iv_xuanzhang_icon, "field 'ivXuanzhangIcon'", ImageView.class);
    target.tvJiezhiName1 = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_name1, "field 'tvJiezhiName1'", TextView.class);
    target.tvJiezhiName2 = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_name2, "field 'tvJiezhiName2'", TextView.class);
    target.tvInsistStudyDay = Utils.findRequiredViewAsType(source, R.id.tv_insist_study_day, "field 'tvInsistStudyDay'", TextView.class);
    target.tvInistStudyPublicShare = Utils.findRequiredViewAsType(source, R.id.tv_inist_study_public_share, "field 'tvInistStudyPublicShare'", TextView.class);
    target.tvZongzuodui = Utils.findRequiredViewAsType(source, R.id.tv_zongzuodui, "field 'tvZongzuodui'", TextView.class);
    target.tvTotalGetStar = Utils.findRequiredViewAsType(source, R.id.tv_total_get_star, "field 'tvTotalGetStar'", TextView.class);
    target.ivGrcode = Utils.findRequiredViewAsType(source, R.id.iv_grcode, "field 'ivGrcode'", ImageView.class);
    // btn_wear_ring must be a Button in the layout, or the cast below throws.
    view = Utils.findRequiredView(source, R.id.btn_wear_ring, "field 'btnWearRing' and method 'onViewClicked'");
    target.btnWearRing = Utils.castView(view, R.id.btn_wear_ring, "field 'btnWearRing'", Button.class);
    btnWearRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName1 = Utils.findRequiredViewAsType(source, R.id.tv_user_name1, "field 'tvUserName1'", TextView.class);
    target.tvUserName2 = Utils.findRequiredViewAsType(source, R.id.tv_user_name2, "field 'tvUserName2'", TextView.class);
    // vHuodejiangli and vAfterTop are bound as plain View, so no cast happens and any view class
    // in the layout fits.
    target.vHuodejiangli = Utils.findRequiredView(source, R.id.v_huodejiangli, "field 'vHuodejiangli'");
    view = Utils.findRequiredView(source, R.id.rl_before_xuanzhang_top, "field 'rlBeforeXuanzhangTop' and method 'onViewClicked'");
    target.rlBeforeXuanzhangTop = Utils.castView(view, R.id.rl_before_xuanzhang_top, "field 'rlBeforeXuanzhangTop'", PercentRelativeLayout.class);
    rlBeforeXuanzhangTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_before_jiezhi_top, "field 'rlBeforeJiezhiTop' and method 'onViewClicked'");
    target.rlBeforeJiezhiTop = Utils.castView(view, R.id.rl_before_jiezhi_top, "field 'rlBeforeJiezhiTop'", PercentRelativeLayout.class);
    rlBeforeJiezhiTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vAfterTop = Utils.findRequiredView(source, R.id.v_after_top, "field 'vAfterTop'");
    view = Utils.findRequiredView(source, R.id.rl_xuanzhang, "field 'rlXuanzhang' and method 'onViewClicked'");
    target.rlXuanzhang = Utils.castView(view, R.id.rl_xuanzhang, "field 'rlXuanzhang'", PercentRelativeLayout.class);
    rlXuanzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jiezhi, "field 'rlJiezhi' and method 'onViewClicked'");
    target.rlJiezhi = Utils.castView(view, R.id.rl_jiezhi, "field 'rlJiezhi'", PercentRelativeLayout.class);
    rlJiezhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAfterGrcode = Utils.findRequiredViewAsType(source, R.id.rl_after_grcode, "field 'rlAfterGrcode'", PercentRelativeLayout.class);
    // tv_share is cast to Button; the cast follows the field's declared type, not the id's prefix.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", Button.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_before_jiezhi_bottom, "field 'rlBeforeJiezhiBottom' and method 'onViewClicked'");
    target.rlBeforeJiezhiBottom = Utils.castView(view, R.id.rl_before_jiezhi_bottom, "field 'rlBeforeJiezhiBottom'", PercentRelativeLayout.class);
    rlBeforeJiezhiBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_before_xuanzhang_bottom, "field 'rlBeforeXuanzhangBottom' and method 'onViewClicked'");
    target.rlBeforeXuanzhangBottom = Utils.castView(view, R.id.rl_before_xuanzhang_bottom, "field 'rlBeforeXuanzhangBottom'", PercentRelativeLayout.class);
    rlBeforeXuanzhangBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout is clickable and reports to the same method. A tap reaches it only where no
    // clickable child consumes the touch first, as Android gives a touch to the innermost view
    // that takes it.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", PercentLinearLayout.class);
    rootViewView = view;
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
    MedalShareActivity target = this.target;
    // A second call finds target null and throws, so callers must not unbind the same binding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so if a later step threw, a repeat call would still be
    // refused.
    this.target = null;

    // After this the activity's view fields are null, and activity code that uses them after
    // unbind gets a NullPointerException.
    target.rlFourBar = null;
    target.rlThreeBar = null;
    target.rlTwoBar = null;
    target.screenShotContainer = null;
    target.ivUserIconPublicShare = null;
    target.tvUserNamePublicShare = null;
    target.ivCompanyLoge = null;
    target.ivRingIcon = null;
    target.ivXuanzhangIcon = null;
    target.tvJiezhiName1 = null;
    target.tvJiezhiName2 = null;
    target.tvInsistStudyDay = null;
    target.tvInistStudyPublicShare = null;
    target.tvZongzuodui = null;
    target.tvTotalGetStar = null;
    target.ivGrcode = null;
    target.btnWearRing = null;
    target.tvUserName1 = null;
    target.tvUserName2 = null;
    target.vHuodejiangli = null;
    target.rlBeforeXuanzhangTop = null;
    target.rlBeforeJiezhiTop = null;
    target.vAfterTop = null;
    target.rlXuanzhang = null;
    target.rlJiezhi = null;
    target.rlAfterGrcode = null;
    target.tvShare = null;
    target.rlBeforeJiezhiBottom = null;
    target.rlBeforeXuanzhangBottom = null;
    target.rootView = null;
    // Removing each listener breaks the link from the view back to the activity through the
    // captured target; the kept reference is then dropped too.
    rlFourBarView.setOnClickListener(null);
    rlFourBarView = null;
    rlThreeBarView.setOnClickListener(null);
    rlThreeBarView = null;
    rlTwoBarView.setOnClickListener(null);
    rlTwoBarView = null;
    ivCompanyLogeView.setOnClickListener(null);
    ivCompanyLogeView = null;
    btnWearRingView.setOnClickListener(null);
    btnWearRingView = null;
    rlBeforeXuanzhangTopView.setOnClickListener(null);
    rlBeforeXuanzhangTopView = null;
    rlBeforeJiezhiTopView.setOnClickListener(null);
    rlBeforeJiezhiTopView = null;
    rlXuanzhangView.setOnClickListener(null);
    rlXuanzhangView = null;
    rlJiezhiView.setOnClickListener(null);
    rlJiezhiView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    rlBeforeJiezhiBottomView.setOnClickListener(null);
    rlBeforeJiezhiBottomView = null;
    rlBeforeXuanzhangBottomView.setOnClickListener(null);
    rlBeforeXuanzhangBottomView = null;
    // The same thirteen views that got listeners in the constructor are detached here. A new
    // clickable view needs a field, a listener in the constructor and a detach step here.
    rootViewView.setOnClickListener(null);
    rootViewView = null;
  }
}
