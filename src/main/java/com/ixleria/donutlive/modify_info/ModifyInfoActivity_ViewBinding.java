/*
 * Connects ModifyInfoActivity's annotated fields to the views in its layout and routes four views'
 * clicks to onViewClicked. The constructor looks up each required view in the given root, casts it
 * and assigns it to the activity's field. For the header back button, head image, real-name row
 * and save button, it also installs a debouncing click listener that forwards the clicked view.
 * Those four views are kept so that unbind can detach their listeners after it clears every field.
 * Calling unbind a second time throws.
 */
package com.ixleria.donutlive.modify_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class ModifyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here is how a repeated unbind is detected.
   */
  private ModifyInfoActivity target;

  /**
   * Views holding click listeners, kept only so that unbind can remove those listeners.
   */
  private View view2131297007;
  private View view2131296628;
  private View view2131297069;
  private View view2131296384;

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Looks up a required view; if it is missing, the description string goes into the thrown
    // error.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.publicHeaderClose = Utils.findRequiredViewAsType(source, R.id.public_header_close, "field 'publicHeaderClose'", TextView.class);
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.publicHeaderRightText = Utils.findRequiredViewAsType(source, R.id.public_header_right_text, "field 'publicHeaderRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_default_head_icon, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_default_head_icon, "field 'ivHeader'", ImageView.class);
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFrogDecorate = Utils.findRequiredViewAsType(source, R.id.iv_frog_decorate, "field 'ivFrogDecorate'", ImageView.class);
    target.etChineseRealName = Utils.findRequiredViewAsType(source, R.id.et_chinese_real_name, "field 'etChineseRealName'", EditText.class);
    target.rlChineseRealName = Utils.findRequiredViewAsType(source, R.id.rl_chinese_real_name, "field 'rlChineseRealName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_chinese_real_name2, "field 'rlChineseRealName2' and method 'onViewClicked'");
    target.rlChineseRealName2 = Utils.castView(view, R.id.rl_chinese_real_name2, "field 'rlChineseRealName2'", RelativeLayout.class);
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEnglishName = Utils.findRequiredViewAsType(source, R.id.et_english_name, "field 'etEnglishName'", EditText.class);
    target.rlEnglishName = Utils.findRequiredViewAsType(source, R.id.rl_english_name, "field 'rlEnglishName'", RelativeLayout.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_info_save, "field 'btnInfoSave' and method 'onViewClicked'");
    target.btnInfoSave = Utils.castView(view, R.id.btn_info_save, "field 'btnInfoSave'", Button.class);
    view2131296384 = view;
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
    ModifyInfoActivity target = this.target;
    // A second call fails here rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderClose = null;
    target.publicHeaderTitle = null;
    target.publicHeaderRightText = null;
    target.ivHeader = null;
    target.ivFrogDecorate = null;
    target.etChineseRealName = null;
    target.rlChineseRealName = null;
    target.rlChineseRealName2 = null;
    target.etEnglishName = null;
    target.rlEnglishName = null;
    target.etBirthday = null;
    target.rlBirthday = null;
    target.btnInfoSave = null;

    // Removing the listeners drops their references to the activity, and each stored view is then
    // released.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
