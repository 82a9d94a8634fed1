/*
 * Connects LevelReadingMedalDialog's annotated fields to views under its window's decor view when
 * ButterKnife.bind(dialog) runs in onCreate, and clears them again on unbind. No click listeners
 * are attached here.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingMedalDialog_ViewBinding implements Unbinder {
  private LevelReadingMedalDialog target;

  @UiThread
  public LevelReadingMedalDialog_ViewBinding(LevelReadingMedalDialog target) {
    // Searches the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelReadingMedalDialog_ViewBinding(LevelReadingMedalDialog target, View source) {
    this.target = target;

    // Plain View fields use findRequiredView with no cast; a missing id throws, with the field
    // named in the message.
    target.vSeguan1 = Utils.findRequiredView(source, R.id.v_seguan1, "field 'vSeguan1'");
    target.vSeguan2 = Utils.findRequiredView(source, R.id.v_seguan2, "field 'vSeguan2'");
    target.vJinseguanpan = Utils.findRequiredView(source, R.id.v_jinseguanpan, "field 'vJinseguanpan'");
    target.vPai = Utils.findRequiredView(source, R.id.v_pai, "field 'vPai'");
    target.rlPai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rlPai'", RelativeLayout.class);
    target.tvStarNum = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tvStarNum'", TextView.class);
    target.rlStarNum = Utils.findRequiredViewAsType(source, R.id.rl_star_num, "field 'rlStarNum'", LinearLayout.class);
    target.tvCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_coin_num, "field 'tvCoinNum'", TextView.class);
    target.rlCoinNum = Utils.findRequiredViewAsType(source, R.id.rl_coin_num, "field 'rlCoinNum'", LinearLayout.class);
    target.tvGoldShangXian = Utils.findRequiredViewAsType(source, R.id.tv_gold_shang_xian, "field 'tvGoldShangXian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelReadingMedalDialog target = this.target;
    // Throws on a second call because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, every view field is null, so code that reads them has to run before unbind.
    target.vSeguan1 = null;
    target.vSeguan2 = null;
    target.vJinseguanpan = null;
    target.vPai = null;
    target.rlPai = null;
    target.tvStarNum = null;
    target.rlStarNum = null;
    target.tvCoinNum = null;
    target.rlCoinNum = null;
    target.tvGoldShangXian = null;
  }
}
