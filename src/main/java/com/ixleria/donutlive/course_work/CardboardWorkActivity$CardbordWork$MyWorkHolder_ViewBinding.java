/*
 * Connects the row holder of the homework list to its item layout. The constructor fills each of
 * the holder's twelve view fields by id, and unbind clears them again. The constructor expects
 * source to be the inflated row and runs on the UI thread. unbind may be called only once per
 * binding.
 */
package com.ixleria.donutlive.course_work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class CardboardWorkActivity$CardbordWork$MyWorkHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private CardboardWorkActivity.CardbordWork.MyWorkHolder target;

  /**
   * Each lookup finds the id under source and casts the view to the field's type. ButterKnife
   * throws an exception naming the field when a view is missing, so a row layout without any one
   * of these ids fails as soon as the holder is created.
   */
  @UiThread
  public CardboardWorkActivity$CardbordWork$MyWorkHolder_ViewBinding(
      CardboardWorkActivity.CardbordWork.MyWorkHolder target, View source) {
    this.target = target;

    target.tvWorkNo = Utils.findRequiredViewAsType(source, R.id.tv_work_no, "field 'tvWorkNo'", TextView.class);
    target.llBarTop = Utils.findRequiredViewAsType(source, R.id.ll_bar_top, "field 'llBarTop'", LinearLayout.class);
    target.tvWorkDescription = Utils.findRequiredViewAsType(source, R.id.tv_work_description, "field 'tvWorkDescription'", TextView.class);
    target.ivWorkImage = Utils.findRequiredViewAsType(source, R.id.iv_work_image, "field 'ivWorkImage'", ImageView.class);
    target.llLineFirst = Utils.findRequiredViewAsType(source, R.id.ll_line_first, "field 'llLineFirst'", RelativeLayout.class);
    target.rvCardboardWorkMusic = Utils.findRequiredViewAsType(source, R.id.rv_cardboard_work_music, "field 'rvCardboardWorkMusic'", RecyclerView.class);
    // llGetGold is filled from ll_get_star_cardboard, the same view that requestPauchNet looks up
    // and animates as the star.
    target.llGetGold = Utils.findRequiredViewAsType(source, R.id.ll_get_star_cardboard, "field 'llGetGold'", LinearLayout.class);
    target.llGetCoin = Utils.findRequiredViewAsType(source, R.id.ll_get_coin_cardboard, "field 'llGetCoin'", LinearLayout.class);
    target.btnWorkPunchNot = Utils.findRequiredViewAsType(source, R.id.btn_work_punch_not, "field 'btnWorkPunchNot'", TextView.class);
    target.btnWorkPunched = Utils.findRequiredViewAsType(source, R.id.btn_work_punched, "field 'btnWorkPunched'", TextView.class);
    target.llPunchTip = Utils.findRequiredViewAsType(source, R.id.ll_punch_tip, "field 'llPunchTip'", LinearLayout.class);
    target.rlWorkPunch = Utils.findRequiredViewAsType(source, R.id.rl_work_punch, "field 'rlWorkPunch'", RelativeLayout.class);
  }

  /**
   * The target is cleared before its fields, so a repeated call throws instead of nulling the
   * fields a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkActivity.CardbordWork.MyWorkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkNo = null;
    target.llBarTop = null;
    target.tvWorkDescription = null;
    target.ivWorkImage = null;
    target.llLineFirst = null;
    target.rvCardboardWorkMusic = null;
    target.llGetGold = null;
    target.llGetCoin = null;
    target.btnWorkPunchNot = null;
    target.btnWorkPunched = null;
    target.llPunchTip = null;
    target.rlWorkPunch = null;
  }
}
