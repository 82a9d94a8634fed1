/*
 * Binds the views of one course-list row holder. The constructor looks up each view by id in the
 * row's root view and stores it in the matching holder field, and unbind later sets every one of
 * those fields back to null. The binder keeps the holder until unbind, which can succeed only
 * once. The constructor must run on the UI thread, and before anything reads the holder's fields.
 */
package com.ixleria.donutlive.course_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

/**
 * Implements Butter Knife's Unbinder, so whoever keeps this object can release the holder's view
 * references by calling unbind once.
 */
public class AllCourseActivity30$CoachAdapter$CoachHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; non-null from construction until unbind, and null afterwards,
   * which marks the bindings as cleared.
   */
  private AllCourseActivity30.CoachAdapter.CoachHolder target;

  /**
   * Every lookup is required: if the row layout lacks one of these ids, construction stops with an
   * exception whose message carries the quoted field name, so the ids in the layout and in this
   * list must stay in step.
   */
  @UiThread
  public AllCourseActivity30$CoachAdapter$CoachHolder_ViewBinding(AllCourseActivity30.CoachAdapter.CoachHolder target,
      View source) {
    this.target = target;

    // Plain findRequiredView is used where the holder field is typed as View, so no type is
    // checked; the AsType calls below also check the found view against the given class.
    target.vMaskDashLine = Utils.findRequiredView(source, R.id.v_mask_dash_line, "field 'vMaskDashLine'");
    target.vDotGray = Utils.findRequiredView(source, R.id.v_dot_gray, "field 'vDotGray'");
    target.tvCoachTime = Utils.findRequiredViewAsType(source, R.id.tv_coach_time, "field 'tvCoachTime'", TextView.class);
    target.ivCoachImage = Utils.findRequiredViewAsType(source, R.id.iv_coach_image, "field 'ivCoachImage'", ImageView.class);
    target.tvCoachName = Utils.findRequiredViewAsType(source, R.id.tv_coach_name, "field 'tvCoachName'", TextView.class);
    target.llYuxiMeizuo = Utils.findRequiredViewAsType(source, R.id.ll_yuxi_meizuo, "field 'llYuxiMeizuo'", LinearLayout.class);
    target.llZuoyeMeizuo = Utils.findRequiredViewAsType(source, R.id.ll_zuoye_meizuo, "field 'llZuoyeMeizuo'", LinearLayout.class);
    target.llZhichiMeizuo = Utils.findRequiredViewAsType(source, R.id.ll_zhichi_meizuo, "field 'llZhichiMeizuo'", LinearLayout.class);
    target.ivZhankaiIcon = Utils.findRequiredViewAsType(source, R.id.iv_zhankai_icon, "field 'ivZhankaiIcon'", ImageView.class);
    target.rlShouqi = Utils.findRequiredViewAsType(source, R.id.rl_shouqi, "field 'rlShouqi'", RelativeLayout.class);
    target.tvYuxiZhengquelv = Utils.findRequiredViewAsType(source, R.id.tv_yuxi_zhengquelv, "field 'tvYuxiZhengquelv'", TextView.class);
    target.tvGetStarYuxi = Utils.findRequiredViewAsType(source, R.id.tv_get_star_yuxi, "field 'tvGetStarYuxi'", TextView.class);
    target.vXingxingYuxi = Utils.findRequiredView(source, R.id.v_xingxing_yuxi, "field 'vXingxingYuxi'");
    target.llKuanYuxi = Utils.findRequiredViewAsType(source, R.id.ll_kuan_yuxi, "field 'llKuanYuxi'", LinearLayout.class);
    target.tvZuoyeZhengquelv = Utils.findRequiredViewAsType(source, R.id.tv_zuoye_zhengquelv, "field 'tvZuoyeZhengquelv'", TextView.class);
    target.tvGetStarZuoye = Utils.findRequiredViewAsType(source, R.id.tv_get_star_zuoye, "field 'tvGetStarZuoye'", TextView.class);
    target.vXingxingZuoye = Utils.findRequiredView(source, R.id.v_xingxing_zuoye, "field 'vXingxingZuoye'");
    target.llKuanZuoye = Utils.findRequiredViewAsType(source, R.id.ll_kuan_zuoye, "field 'llKuanZuoye'", LinearLayout.class);
    target.tvGetStarZhichi = Utils.findRequiredViewAsType(source, R.id.tv_get_star_zhichi, "field 'tvGetStarZhichi'", TextView.class);
    target.vXingxingZhichi = Utils.findRequiredView(source, R.id.v_xingxing_zhichi, "field 'vXingxingZhichi'");
    target.llKuanZhichi = Utils.findRequiredViewAsType(source, R.id.ll_kuan_zhichi, "field 'llKuanZhichi'", LinearLayout.class);
    target.llZhishidian = Utils.findRequiredViewAsType(source, R.id.ll_zhishidian, "field 'llZhishidian'", LinearLayout.class);
    target.llJiaocaiyiinpin = Utils.findRequiredViewAsType(source, R.id.ll_jiaocaiyiinpin, "field 'llJiaocaiyiinpin'", LinearLayout.class);
    target.llThreeWorkMeizuo = Utils.findRequiredViewAsType(source, R.id.ll_three_work_meizuo, "field 'llThreeWorkMeizuo'", LinearLayout.class);
    target.vJiaocaiyinpingLine = Utils.findRequiredView(source, R.id.v_jiaocaiyinping_line, "field 'vJiaocaiyinpingLine'");
    target.tvKechenghuigu = Utils.findRequiredViewAsType(source, R.id.tv_kechenghuigu, "field 'tvKechenghuigu'", TextView.class);
    target.llKechenghuigu = Utils.findRequiredViewAsType(source, R.id.ll_kechenghuigu, "field 'llKechenghuigu'", LinearLayout.class);
    target.rlZhankai = Utils.findRequiredViewAsType(source, R.id.rl_zhankai, "field 'rlZhankai'", RelativeLayout.class);
    // rl_kuan_zhichi is looked up as a FrameLayout to match the holder field's type, whatever its
    // prefix suggests; the element in the layout must really be a FrameLayout or the typed lookup
    // fails.
    target.rlKuanZhichi = Utils.findRequiredViewAsType(source, R.id.rl_kuan_zhichi, "field 'rlKuanZhichi'", FrameLayout.class);
  }

  /**
   * CallSuper requires any overriding subclass to call this method as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    AllCourseActivity30.CoachAdapter.CoachHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first; the local copy is still used to null each field
    // below.
    this.target = null;

    // Nulling the fields releases the views held by the holder; any of these fields read after
    // unbind gives null.
    target.vMaskDashLine = null;
    target.vDotGray = null;
    target.tvCoachTime = null;
    target.ivCoachImage = null;
    target.tvCoachName = null;
    target.llYuxiMeizuo = null;
    target.llZuoyeMeizuo = null;
    target.llZhichiMeizuo = null;
    target.ivZhankaiIcon = null;
    target.rlShouqi = null;
    target.tvYuxiZhengquelv = null;
    target.tvGetStarYuxi = null;
    target.vXingxingYuxi = null;
    target.llKuanYuxi = null;
    target.tvZuoyeZhengquelv = null;
    target.tvGetStarZuoye = null;
    target.vXingxingZuoye = null;
    target.llKuanZuoye = null;
    target.tvGetStarZhichi = null;
    target.vXingxingZhichi = null;
    target.llKuanZhichi = null;
    target.llZhishidian = null;
    target.llJiaocaiyiinpin = null;
    target.llThreeWorkMeizuo = null;
    target.vJiaocaiyinpingLine = null;
    target.tvKechenghuigu = null;
    target.llKechenghuigu = null;
    target.rlZhankai = null;
    target.rlKuanZhichi = null;
  }
}
