/*
 * Runs a two-page password recovery flow in a ViewPager: page 0 is the step 1 fragment and page 1
 * is the step 2 fragment. Swipe gestures are blocked, so the page changes only through toFragment
 * or through the back handling. The header title follows whichever page is selected. The static
 * fields findPhonenumber and findPasswordCountDownTimer are written by the step 1 fragment and
 * shared with the other page, and the activity cancels that timer when it is destroyed. Back, from
 * either the header button or the hardware key, goes from step 2 to step 1, and on step 1 it
 * closes the activity.
 */
package com.ixleria.donutlive.entry;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.base.BaseFragment;
import com.ixleria.donutlive.util.Debug;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码
 */
@ContentView(R.layout.activity_find_password)
public class EntryFindPasswordActivity extends BaseActivity {

  /**
   * Static, so the timer is reachable from both fragments; step 1 replaces it on each successful
   * send, and onDestroy cancels it but leaves the reference set.
   */
  public static CountDownTimer findPasswordCountDownTimer; //找回密码的倒计时
  /**
   * Written by the step 1 fragment only after the server reports a successful send, so later steps
   * can read the number the code went to.
   */
  public static String findPhonenumber = ""; //找回密码的电话号码
  /**
   * These page indexes must match the positions 0 and 1 that SectionsPagerAdapter.getItem handles;
   * they are static but not final.
   */
  public static int FIND_PASSWORD_FRAGMENT_STEP1 = 0; //步骤1
  public static int FIND_PASSWORD_FRAGMENT_STEP2 = 1; //步骤2

  @ViewInject(R.id.activity_entry_find_password_container) private ViewPager activity_entry_find_password_container;
  @ViewInject(R.id.public_header_title) private TextView public_header_title;

  private SectionsPagerAdapter mSectionsPagerAdapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }


  /**
   * xUtils binds the click on the header back layout to this private method through the
   * annotation.
   */
  @Event(value = {R.id.public_header_back_ll}, type = View.OnClickListener.class)
  private void onClick(View v) {
    Debug.e("onClick======");
    switch (v.getId()) {
      case R.id.public_header_back_ll:
        onFindPasswordBackClick();
        break;
    }
  }

  /**
   * "返回"点击
   */
  private void onFindPasswordBackClick() {
    // On step 1 the activity closes, and on step 2 it scrolls back to step 1; any other index does
    // nothing.
    if (activity_entry_find_password_container.getCurrentItem() == FIND_PASSWORD_FRAGMENT_STEP1) {
      finish();
    } else if (activity_entry_find_password_container.getCurrentItem() == FIND_PASSWORD_FRAGMENT_STEP2) {
      activity_entry_find_password_container.setCurrentItem(FIND_PASSWORD_FRAGMENT_STEP1, true);
    }
  }

  /**
   * 跳转界面
   *
   * @param toFragment 跳转到的界面
   */
  public void toFragment(int toFragment) {
    // The step 1 fragment calls this to move to step 2 with a smooth scroll, and the page listener
    // then updates the title.
    activity_entry_find_password_container.setCurrentItem(toFragment, true);
  }

  /**
   * 初始化界面
   */
  private void initView() {
    public_header_title.setText("找回密码");
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    activity_entry_find_password_container.setAdapter(mSectionsPagerAdapter);
    // 禁止手势滑动切换页面
    activity_entry_find_password_container.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event, so the ViewPager never sees a drag and the
        // user cannot swipe between steps.
        return true;
      }
    });
    // A limit of 2 keeps both pages of this two-page adapter created, so the step 1 fragment keeps
    // its state and its countdown subscription while step 2 is shown.
    activity_entry_find_password_container.setOffscreenPageLimit(2);
    activity_entry_find_password_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // The title is set here rather than in toFragment, so it follows both forward moves and back
      // moves.
      @Override
      public void onPageSelected(int position) {
        if (position == FIND_PASSWORD_FRAGMENT_STEP1) {
          public_header_title.setText("找回密码");
        } else if (position == FIND_PASSWORD_FRAGMENT_STEP2) {
          public_header_title.setText("重置密码");
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * 返回按钮监听
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first key-down of a back press is acted on, and held-key repeats are ignored;
    // super.onKeyDown is never called, so the default back handling of Activity.onKeyDown is
    // skipped.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onFindPasswordBackClick();
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further ticks, so no more countdown events are posted after the activity is
    // gone.
    if (findPasswordCountDownTimer != null) {
      findPasswordCountDownTimer.cancel();
    }
  }


  /**
   * Create a FragmentPagerAdapter that returns a fragment corresponding to one of the sections/tabs/pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * A position other than 0 or 1 falls through the switch and returns null; getCount keeps the
     * pager to those two positions.
     */
    @Override
    public Fragment getItem(int position) {
      // getItem is called to instantiate the fragment for the given page.
      BaseFragment fragment = null;
      switch (position) {
        case 0:
          fragment = new EntryFindPasswordSetp1Fragment();
          break;
        case 1:
          fragment = new EntryFindPasswordSetp2Fragment();
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return 2;
    }

  }

}
