/*
 * Connects MeFragment30's annotated fields to views found under a root view, and sends taps on ten
 * of them to onViewClicked. The constructor looks up each view by id and stores it in the
 * fragment's field. For each clickable view it also keeps a private reference and installs a
 * debouncing listener. unbind reverses this: it drops the target, nulls every bound field and
 * removes the ten listeners. unbind works once; a second call throws.
 */
package com.ixleria.donutlive.home30;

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

public class MeFragment30_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null here to detect that bindings were
   * already cleared.
   */
  private MeFragment30 target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener after the fragment's
   * own fields have been nulled.
   */
  private View view2131296866;

  private View view2131296856;

  private View view2131296861;

  private View view2131296857;

  private View view2131296852;

  private View view2131296807;

  private View view2131297148;

  private View view2131296858;

  private View view2131296806;

  private View view2131296833;

  @UiThread
  public MeFragment30_ViewBinding(final MeFragment30 target, View source) {
    this.target = target;

    // One local variable is reused for every clickable lookup; each value is copied into its own
    // field before the next lookup replaces it.
    View view;
    // A required lookup throws when the id is missing from the layout or has another view type.
    // The quoted text names the field in that error.
    target.ivUserIconMe = Utils.findRequiredViewAsType(source, R.id.iv_user_icon_me, "field 'ivUserIconMe'", ImageView.class);
    // Lookup and cast are separate steps because the uncast view is also stored for listener
    // removal. The message names both the field and the method that need this view.
    view = Utils.findRequiredView(source, R.id.rl_user_icon_me, "field 'rlUserIconMe' and method 'onViewClicked'");
    target.rlUserIconMe = Utils.castView(view, R.id.rl_user_icon_me, "field 'rlUserIconMe'", RelativeLayout.class);
    view2131297148 = view;
    // The debouncing wrapper drops rapid repeat taps before they reach onViewClicked, and it
    // passes the tapped view so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain display views get no listener, only a typed lookup into the fragment's field.
    target.tvUserNameMe = Utils.findRequiredViewAsType(source, R.id.tv_user_name_me, "field 'tvUserNameMe'", TextView.class);
    target.tvWeekStarNumMe = Utils.findRequiredViewAsType(source, R.id.tv_week_star_num_me, "field 'tvWeekStarNumMe'", TextView.class);
    target.tvCoinNumMe = Utils.findRequiredViewAsType(source, R.id.tv_coin_num_me, "field 'tvCoinNumMe'", TextView.class);
    target.tvInsistStudyMe = Utils.findRequiredViewAsType(source, R.id.tv_insist_study_me, "field 'tvInsistStudyMe'", TextView.class);
    target.tvTotalReadMe = Utils.findRequiredViewAsType(source, R.id.tv_total_read_me, "field 'tvTotalReadMe'", TextView.class);
    target.tvAllWeekHoursMe = Utils.findRequiredViewAsType(source, R.id.tv_all_week_hours_me, "field 'tvAllWeekHoursMe'", TextView.class);
    target.tvJieduancepingXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_jieduanceping_xiaoxi, "field 'tvJieduancepingXiaoxi'", TextView.class);
    // Each badged row binds its badge TextView first and then the row itself, so both exist before
    // any tap can read them.
    view = Utils.findRequiredView(source, R.id.ll_jieduanceping, "field 'llJieduanceping' and method 'onViewClicked'");
    target.llJieduanceping = Utils.castView(view, R.id.ll_jieduanceping, "field 'llJieduanceping'", LinearLayout.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWodekebiaoXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_wodekebiao_xiaoxi, "field 'tvWodekebiaoXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wodekebiao, "field 'llWodekebiao' and method 'onViewClicked'");
    target.llWodekebiao = Utils.castView(view, R.id.ll_wodekebiao, "field 'llWodekebiao'", LinearLayout.class);
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvZuoyebaogaoXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_zuoyebaogao_xiaoxi, "field 'tvZuoyebaogaoXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_zuoyebaogao, "field 'llZuoyebaogao' and method 'onViewClicked'");
    target.llZuoyebaogao = Utils.castView(view, R.id.ll_zuoyebaogao, "field 'llZuoyebaogao'", LinearLayout.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvJifenduihuanXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_jifenduihuan_xiaoxi, "field 'tvJifenduihuanXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jifenduihuan, "field 'llJifenduihuan' and method 'onViewClicked'");
    target.llJifenduihuan = Utils.castView(view, R.id.ll_jifenduihuan, "field 'llJifenduihuan'", LinearLayout.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the rows around it, this row has no badge TextView bound next to it.
    view = Utils.findRequiredView(source, R.id.ll_tuijianyouli, "field 'llTuijianyouli' and method 'onViewClicked'");
    target.llTuijianyouli = Utils.castView(view, R.id.ll_tuijianyouli, "field 'llTuijianyouli'", LinearLayout.class);
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWodexiaoxiXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_wodexiaoxi_xiaoxi, "field 'tvWodexiaoxiXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wodexiaoxi, "field 'llWodexiaoxi' and method 'onViewClicked'");
    target.llWodexiaoxi = Utils.castView(view, R.id.ll_wodexiaoxi, "field 'llWodexiaoxi'", LinearLayout.class);
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWodexieyiXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_wodexieyi_xiaoxi, "field 'tvWodexieyiXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wodexieyi, "field 'llWodexieyi' and method 'onViewClicked'");
    target.llWodexieyi = Utils.castView(view, R.id.ll_wodexieyi, "field 'llWodexieyi'", LinearLayout.class);
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvYijianfankuiXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_yijianfankui_xiaoxi, "field 'tvYijianfankuiXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_yijianfankui, "field 'llYijianfankui' and method 'onViewClicked'");
    target.llYijianfankui = Utils.castView(view, R.id.ll_yijianfankui, "field 'llYijianfankui'", LinearLayout.class);
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last row bound; after this every annotated field in the fragment is non-null, or
    // construction has already thrown.
    target.tvShezhiXiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_shezhi_xiaoxi, "field 'tvShezhiXiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shezhi, "field 'llShezhi' and method 'onViewClicked'");
    target.llShezhi = Utils.castView(view, R.id.ll_shezhi, "field 'llShezhi'", LinearLayout.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must run on a bound instance only once. The target is read into a local and the field is
   * cleared first, so a repeated call fails before touching any view.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment30 target = this.target;
    // The exception is the only signal of a double unbind; callers that might call twice must
    // guard themselves.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means any later use of these views in the fragment would hit
    // null, which is why the fragment's view-writing paths check its unbinder first.
    target.ivUserIconMe = null;
    target.rlUserIconMe = null;
    target.tvUserNameMe = null;
    target.tvWeekStarNumMe = null;
    target.tvCoinNumMe = null;
    target.tvInsistStudyMe = null;
    target.tvTotalReadMe = null;
    target.tvAllWeekHoursMe = null;
    target.tvJieduancepingXiaoxi = null;
    target.llJieduanceping = null;
    target.tvWodekebiaoXiaoxi = null;
    target.llWodekebiao = null;
    target.tvZuoyebaogaoXiaoxi = null;
    target.llZuoyebaogao = null;
    target.tvJifenduihuanXiaoxi = null;
    target.llJifenduihuan = null;
    target.llTuijianyouli = null;
    target.tvWodexiaoxiXiaoxi = null;
    target.llWodexiaoxi = null;
    target.tvWodexieyiXiaoxi = null;
    target.llWodexieyi = null;
    target.tvYijianfankuiXiaoxi = null;
    target.llYijianfankui = null;
    target.tvShezhiXiaoxi = null;
    target.llShezhi = null;

    // Removing each listener breaks the link from a view that may outlive the binding back to the
    // fragment through the listener's captured target.
    view2131297148.setOnClickListener(null);
    view2131297148 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
  }
}
