/*
 * Hosts the app's main screen: a ViewPager of four fragments joined to a TabLayout whose tabs
 * carry custom icon-and-label views. Selecting a tab does several things: it records the page in
 * the static showingFragmentIndex, posts a HomeTabChangeEvent, restyles all four tabs and switches
 * the page. Each time the screen resumes, it asks the server to set up the current user's class.
 * It also fetches a share address and renders it into a QR image file. A Timer-backed flag gives a
 * two-press exit on the back key, and EventBus subscribers show the exit toast and a count badge
 * on the "me" tab.
 */
package com.ixleria.donutlive.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.ActManager;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.ClassService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.entry.EntrySplashActivity;
import com.ixleria.donutlive.entry.EntryVideoActivity;
import com.ixleria.donutlive.entry_new.EntryBindPhoneActivity;
import com.ixleria.donutlive.entry_new.EntryFindPasswordActivity;
import com.ixleria.donutlive.entry_new.EntryLoginActivity;
import com.ixleria.donutlive.entry_new.EntryRegistActivity;
import com.ixleria.donutlive.eventbus.event.ExitToastEvent;
import com.ixleria.donutlive.eventbus.event.HasEvaluationEvent;
import com.ixleria.donutlive.eventbus.event.HomeTabChangeEvent;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.QRCodeUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    /**
     * A screen started for result with request code 1 that finishes with result code 2 makes
     * onActivityResult open the login screen and close this one.
     */
    public static final int REQUESTCODE_EXIT = 1;
    public static final int RESULTCODE_EXIT = 2;

    /**
     * Static, so it outlives this instance and is readable by other classes. onCreate resets it to
     * 0, and the tab listener sets it to 0 to 3, matching the pager positions.
     */
    public static int showingFragmentIndex = 0;

    @ViewInject(R.id.home_rl)
    private RelativeLayout home_rl;

    @ViewInject(R.id.home_tab)
    private TabLayout home_tablayout;

    @ViewInject(R.id.home_vp)
    private ViewPager home_vp;

    /**
     * Cached in initView after their custom views are set. The tab listener reads all four to
     * restyle them, so they must be assigned before any selection fires.
     */
    private TabLayout.Tab home_tab, me_tab, discover_tab, class_tab;

    private HomePagerAdapter homePagerAdapter;

    /**
     * Volatile because the TimerTask clears it on the Timer's own thread while onKeyDown reads and
     * sets it on the main thread.
     */
    private volatile boolean isQuit = false;

    /**
     * Runs scheduled tasks on one background thread. onDestroy cancels it.
     */
    Timer timer = new Timer();

    /**
     * The order here fixes tab and page order (study, class, discover, me), and getCount returns
     * its length, 4.
     */
    private String[] titles = {"学习", "班级", "发现", "我"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the content view is in place before initView touches the injected
        // views.
        super.onCreate(savedInstanceState);
        initView();
        // The static index could still hold a value from an earlier instance, so it is reset to
        // match the first page shown.
        showingFragmentIndex = 0;
        Debug.e("HomeActivity pid=====" + android.os.Process.myPid());
        // 读取自动清理缓存的设置
        boolean isAutoClear = (boolean) SPUtil.get(this, "setting_auto_clear", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("HomeActivity onActivityResult ===== 00000");
        // Only the exit request code is handled. Any other request or result code leaves this
        // screen as it is.
        if (requestCode == REQUESTCODE_EXIT) {
            Debug.e("HomeActivity onActivityResult ===== 22222");
            if (resultCode == RESULTCODE_EXIT) {
                Debug.e("HomeActivity onActivityResult ===== 11111");
                // Login is started before finish so a screen is in place when this one closes.
                startActivity(new Intent(this, EntryLoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Posts the same exit prompt as the back key. ThreadMode.MAIN delivers it on the UI thread,
     * which the Toast needs, and App.ctx is used so it does not depend on this activity's context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conutDown(ExitToastEvent message) {
        Toast.makeText(App.ctx, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
    }


    /**
     * Starts the home screen from the caller, then asks ActManager to finish each entry screen
     * (login, video, find password, register, splash, bind phone), so back does not lead into
     * them. The caller itself is finished only if it is one of those classes.
     */
    public static void toHomeActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, HomeActivity.class);
        fromActivity.startActivity(intent);
        ActManager.getAppManager().finishActivity(EntryLoginActivity.class);
        ActManager.getAppManager().finishActivity(EntryVideoActivity.class);
        ActManager.getAppManager().finishActivity(EntryFindPasswordActivity.class);
        ActManager.getAppManager().finishActivity(EntryRegistActivity.class);
        ActManager.getAppManager().finishActivity(EntrySplashActivity.class);
        ActManager.getAppManager().finishActivity(EntryBindPhoneActivity.class);
    }

    private void initView() {
        // Sets the window's pixel format to translucent before the pager is built.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        home_vp.setAdapter(homePagerAdapter);
        // A limit of 4 is at least count minus one (3), so once created all four fragments stay
        // alive and keep their state across tab switches.
        home_vp.setOffscreenPageLimit(4);
        // Creates one tab per adapter page, titled by getPageTitle, so getTabAt(0..3) returns
        // non-null tabs only after this call.
        home_tablayout.setupWithViewPager(home_vp);


        // Gives each tab its own layout. Tab 0 starts with a selected label and selected icon, the
        // others with normal icons. The default branch is reached only if titles grows beyond
        // four.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = home_tablayout.getTabAt(i);
            switch (i) {
                case 0:
                    tab.setCustomView(R.layout.activity_home_tab_item_study);
                    tab.getCustomView().findViewById(R.id.home_tab_text).setSelected(true);
                    tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_study_selected);
                    break;
                case 1:
                    tab.setCustomView(R.layout.activity_home_tab_item_class);
                    tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_normal);
                    break;
                case 2:
                    tab.setCustomView(R.layout.activity_home_tab_item_discover);
                    tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_normal);
                    break;
                case 3:
                    tab.setCustomView(R.layout.activity_home_tab_item_me);
                    tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_normal);
                    break;
                default:
                    tab.setCustomView(R.layout.activity_home_tab_item_study);
                    break;
            }

            // Every tab layout must contain home_tab_text, or this cast and setText fail with a
            // null view.
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.home_tab_text);
            textView.setText(titles[i]);

        }

        // References are taken only after the custom views are set, since the listener and the
        // start-up styling reach into getCustomView.
        home_tab = home_tablayout.getTabAt(0);
        class_tab = home_tablayout.getTabAt(1);
        discover_tab = home_tablayout.getTabAt(2);
        me_tab = home_tablayout.getTabAt(3);
        home_tab.setIcon(getResources().getDrawable(R.drawable.home_tab_study_selected));
        me_tab.setIcon(getResources().getDrawable(R.drawable.home_tab_me_normal));
        discover_tab.setIcon(getResources().getDrawable(R.drawable.home_tab_me_normal));
        class_tab.setIcon(getResources().getDrawable(R.drawable.home_tab_class_normal));

        // Each branch finds the chosen tab by identity against getTabAt, then sets the index and
        // posts the event. It swaps the chosen tab's image to its selected drawable and the rest
        // to normal, colours that label #ffb400 and the others #878787, then moves the pager.
        // Swiping also selects the matching tab through setupWithViewPager, which runs this same
        // code. Analytics events are sent for tabs 0, 1 and 3.
        home_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == home_tablayout.getTabAt(0)) {
                    showingFragmentIndex = 0;
                    home_rl.setBackgroundColor(Color.parseColor("#ebebeb"));
                    EventBus.getDefault().post(new HomeTabChangeEvent(0));
                    home_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_study_selected);
                    me_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_normal);
                    discover_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_normal);
                    class_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_normal);
                    ((TextView) home_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#ffb400"));
                    ((TextView) me_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) discover_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) class_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    // false jumps straight to the page without a smooth scroll. If a swipe already
                    // moved the pager there, this does nothing.
                    home_vp.setCurrentItem(0, false);
                    MobclickAgent.onEvent(HomeActivity.this, "home_study_click");
                } else if (tab == home_tablayout.getTabAt(3)) {
                    showingFragmentIndex = 3;
                    home_rl.setBackgroundColor(Color.parseColor("#ebebeb"));
                    EventBus.getDefault().post(new HomeTabChangeEvent(3));
                    home_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_study_normal);
                    me_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_selected);
                    discover_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_normal);
                    class_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_normal);
                    ((TextView) me_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#ffb400"));
                    ((TextView) home_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) discover_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) class_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    home_vp.setCurrentItem(3, false);
                    MobclickAgent.onEvent(HomeActivity.this, "home_me_click");
                } else if (tab == home_tablayout.getTabAt(1)) {
                    MobclickAgent.onEvent(HomeActivity.this, "class_click");
                    showingFragmentIndex = 1;
                    home_rl.setBackgroundColor(Color.parseColor("#ebebeb"));
                    EventBus.getDefault().post(new HomeTabChangeEvent(1));
                    home_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_study_normal);
                    me_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_normal);
                    discover_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_normal);
                    class_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_selected);
                    ((TextView) class_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#ffb400"));
                    ((TextView) home_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) discover_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) me_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    home_vp.setCurrentItem(1, false);
                } else if (tab == home_tablayout.getTabAt(2)) {
                    showingFragmentIndex = 2;
                    home_rl.setBackgroundColor(Color.parseColor("#ebebeb"));
                    EventBus.getDefault().post(new HomeTabChangeEvent(2));
                    home_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_study_normal);
                    me_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_normal);
                    discover_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_selected);
                    class_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_normal);
                    ((TextView) class_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) home_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    ((TextView) discover_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#ffb400"));
                    ((TextView) me_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#878787"));
                    home_vp.setCurrentItem(2, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Tab 0 is already selected when the listener is added, so onTabSelected never fires for
        // it. These lines apply the start styling by hand.
        home_rl.setBackgroundColor(Color.parseColor("#ebebeb"));
        home_vp.setCurrentItem(0, false);
        me_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_me_normal);
        discover_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_discover_normal);
        class_tab.getCustomView().findViewById(R.id.home_tab_image).setBackgroundResource(R.drawable.home_tab_class_normal);
        ((TextView) home_tab.getCustomView().findViewById(R.id.home_tab_text)).setTextColor(Color.parseColor("#ffb400"));
    }

    // 是否有未评价课程改变时回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasEvaluationEvent(HasEvaluationEvent event) {
        // Only the "me" tab layout must contain home_tab_point. A null event, or a count of 0 or
        // less, hides the badge with INVISIBLE, which keeps its space. A count of 3 shows "3".
        if (event != null) {
            if (event.getEvaluationNum() > 0) {
                me_tab.getCustomView().findViewById(R.id.home_tab_point).setVisibility(View.VISIBLE);
                ((TextView) me_tab.getCustomView().findViewById(R.id.home_tab_point)).setText("" + event.getEvaluationNum());
            } else {
                me_tab.getCustomView().findViewById(R.id.home_tab_point).setVisibility(View.INVISIBLE);
            }
        } else {
            me_tab.getCustomView().findViewById(R.id.home_tab_point).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press sets isQuit and schedules its reset after 2000 ms. A second press
        // while it is still set calls AppExit. For example, presses at 0 s and 1.5 s exit, while a
        // press at 2.5 s counts as a new first press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                TimerTask task = null;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                ActManager.getAppManager().AppExit(getApplicationContext());
            }
        }

        // Returns false for every key and never calls super.onKeyDown.
        return false;

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling discards any pending isQuit reset and stops the timer thread.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onResume() {
        Debug.e("HomeActivity======onResume1");
        // Both calls below run on every resume, so each return to this screen repeats the class
        // setup and rebuilds the QR image.
        super.onResume();
        Debug.e("HomeActivity======onResume2");
        // 初始化班级
        initClass();
        updateQRCode();
    }

    /**
     * Filled lazily by getUserName. Once a non-null user is found, it is reused on later calls
     * without asking again.
     */
    private User user = null;

    /**
     * Returns null when there is no current user or that user is anonymous. Otherwise it returns
     * the username.
     */
    public String getUserName() {
        String userName = null;
        // 获取用户名
        if (user == null) {
            user = (User) User.getCurrentUser();
        }
        if (user != null && !user.isAnonymous()) {
            userName = user.getUsername();
        }
        return userName;
    }

    private void updateQRCode() {
        // A null name is turned into the text "null" by the string concatenation below before it
        // is sent.
        final String userNmae = getUserName();
        Debug.e("updateQRCode username=====" + userNmae);
        UserService.getUserSharleUrl("" + userNmae, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                // Starts from a fixed default share address. It is replaced only when the response
                // parses as JSON with a non-empty "data" field. For example, {"data":"X"} gives X,
                // while {"code":0} or unparseable text keeps the default, the latter after
                // printing the exception.
                String qrUrl = "https://share.example/demosale/app0";
                if (result != null) {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        if (resultObject != null) {
                            String data = resultObject.optString("data");
                            if (data != null && data.length() > 0) {
                                qrUrl = data;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every completion path (success, error, cancel) writes a QR image, so the file
                // always reflects the latest attempt.
                saveQRCode(qrUrl);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                saveQRCode("https://share.example/demosale/app0");
                LogUtil.e("onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                saveQRCode("https://share.example/demosale/app0");
                LogUtil.e("onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void saveQRCode(String qrUrl) {
        // The image always has the same name under PathUtil.getGameResPath(). Both branches create
        // and save a new QR bitmap, and the else branch deletes the existing file first.
        File file = new File(PathUtil.getGameResPath() + "qrimage0.png");
        if (!file.exists()) {
            Bitmap bitmap_qr = QRCodeUtil.createQRCode(qrUrl);
            BitmapUtil.saveBitmap(bitmap_qr, PathUtil.getGameResPath(), "qrimage0.png");
        } else {
            file.delete();
            Bitmap bitmap_qr = QRCodeUtil.createQRCode(qrUrl);
            BitmapUtil.saveBitmap(bitmap_qr, PathUtil.getGameResPath(), "qrimage0.png");
        }
    }

    /**
     * Reads the current user fresh into a local variable that shadows the cached field. With no
     * user, no request is made. A response code of "0" is only logged, and errors and cancels are
     * ignored.
     */
    private void initClass() {
        Debug.e("ClassTest", "initClass");
        User user = (User) User.getCurrentUser();
        if (user != null) {
            ClassService.learncloudInitClass(user.getUserId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if (code != null && code.equals("0")) {
                            Debug.e("ClassTest", "initClass success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void autoClearRes() {
        Debug.e("autoClearRes before clear");
        PathUtil.clearCache(this, false, true);
    }


    /**
     * Pages are fixed by titles. FragmentPagerAdapter calls getItem only when the FragmentManager
     * holds no fragment for that position, so each fragment is created on first need.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab titles that setupWithViewPager uses before initView swaps in the
            // custom views.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) { // 切换转到的界面
            // Returns null for positions outside 0 to 3, which getCount keeps the pager from
            // asking for.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment23();
                    break;
                case 1:
                    fragment = new ClassFragment();
                    break;
                case 2:
                    fragment = new DiscoverFragment();
                    break;

                case 3:
                    fragment = new MeFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Forwards results to PermissionsManager so requests made through it receive their grant
        // or denial.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
