/*
 * Shows three fragments in a NoScrollViewPager30, set with setNoScroll(true), and a TabLayout
 * switches between them using custom tab views. onCreate wires the pager, the inner adapter and
 * the tabs in a fixed order, and the adapter reads the activity's parallel arrays by position. The
 * static toHomeActivity opens this screen and asks ActManager to finish the entry activities. Back
 * presses go through a Timer-backed two-step check that ends in ActManager.AppExit.
 */
package com.ixleria.donutlive.home30;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.ActManager;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.NoScrollViewPager30;
import com.ixleria.donutlive.entry.AppIntroduceActivity;
import com.ixleria.donutlive.entry.SplashActivity;
import com.ixleria.donutlive.entry.newbie.EntryBindPhoneActivity;
import com.ixleria.donutlive.entry.newbie.EntryFindPasswordActivity;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.entry.newbie.EntryRegistActivity;
import com.ixleria.donutlive.util.StatusBarUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity30 extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private NoScrollViewPager30 viewPager;
    private TabLayout tabLayout;
    private HomeVpAdapter vpAdapter;

    /**
     * Static, so any caller with a Context can open this screen. The start request goes out first,
     * then each of the six listed entry activity classes is passed to ActManager.finishActivity.
     */
    public static void toHomeActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, HomeActivity30.class));
        ActManager.getManager().finishActivity(EntryLoginActivity.class);
        ActManager.getManager().finishActivity(EntryFindPasswordActivity.class);
        ActManager.getManager().finishActivity(EntryRegistActivity.class);
        ActManager.getManager().finishActivity(SplashActivity.class);
        ActManager.getManager().finishActivity(EntryBindPhoneActivity.class);
        ActManager.getManager().finishActivity(AppIntroduceActivity.class);
    }

    /**
     * titles, iconSeletors and fragments are parallel arrays indexed by tab position. onCreate
     * loops to fragments.length and getTabView indexes the other two with that same value, so a
     * shorter titles or iconSeletors array throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {
            "学习", "发现", "我"
    };

    private int[]
            iconSeletors = {
            R.drawable.study_selector2, R.drawable.discover_selector2, R.drawable.me_selector2
    };

    private Fragment[] fragments = new Fragment[]{
            new HomeFragment30(),
            new DiscoverFragment30(),
            new MeFragment30(),
    };

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home30);
        viewPager = (NoScrollViewPager30) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        // The farthest of three pages is two positions away, so a limit of 3 keeps every page's
        // fragment view in place once it has been created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(this);
        vpAdapter = new HomeVpAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(vpAdapter);
        // This must follow setAdapter, since the tabs are built from the adapter. It replaces the
        // tab list, so the custom views can only be set after it, and getTabAt(i) is null if there
        // are fewer tabs than fragments.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragments.length; i++) {
            tabLayout.getTabAt(i).setCustomView(vpAdapter.getTabView(i));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                break;

            default:

                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * An inner rather than static class, so it reads the activity's fragments, titles,
     * iconSeletors and tabLayout fields directly; context is the activity passed in from onCreate.
     */
    class HomeVpAdapter extends FragmentPagerAdapter {

        private Context context;

        public HomeVpAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        public View getTabView(int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.tab_custom, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_title);
            ImageView im = (ImageView) v.findViewById(R.id.iv_icon);
            tv.setText(titles[position]);
            im.setImageResource(iconSeletors[position]);
            // Uses the TabLayout's own ColorStateList, so the custom title follows the same
            // per-state colors as standard tab text.
            tv.setTextColor(tabLayout.getTabTextColors());
            return v;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards a reset task that is still pending, so it cannot run after the
        // activity is destroyed.
        timer.cancel();
        timer = null;

    }

    /**
     * The reset task writes this on the Timer's background thread, and onKeyDown reads it on the
     * UI thread; volatile makes the reset visible across the two threads.
     */
    private volatile boolean isQuit = false;
    Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                // a second back press within two seconds exits the app
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                // Example: a back press at 0 ms sets isQuit and schedules the reset for about 2000
                // ms. Another press at 1500 ms calls AppExit, while one at 2500 ms is treated as a
                // first press again.
                timer.schedule(task, 2000);
            } else {
                ActManager.getManager().AppExit(getApplicationContext());
            }
        }
        return false;
    }

}
