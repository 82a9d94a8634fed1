/*
 * Shows an entry screen with a four-page ViewPager of caption views, a row of dot indicators and
 * buttons that open the login and registration activities. A single-thread scheduled executor
 * advances currentItem every 2 seconds and sends a message to a main-thread Handler that turns the
 * pager. The executor starts in onResume and again when a finger lifts from the pager, and stops
 * in onPause and when a finger touches down. When the launching intent carries "shouldToast", an
 * OtherDeviceLoginDialog is shown on creation.
 */
package com.ixleria.donutlive.entry;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.dialog.OtherDeviceLoginDialog;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_entry_video)
public class EntryVideoActivity extends BaseActivity {

    private static int pagerNum = 4;

    @ViewInject(R.id.entry_video_vp)
    ViewPager entry_video_vp;

    @ViewInject(R.id.entry_video_tologin)
    Button entry_video_tologin;

    @ViewInject(R.id.entry_video_toregist)
    Button entry_video_toregist;


    private int playPosition = -1;
    /**
     * Its length sets the number of pages, the number of dots read and the wrap point of the
     * auto-advance, so dot_ids needs at least as many entries.
     */
    private String[] titles = new String[]{"严选欧美外教直播授课", "互动作业高效练习", "金币宝箱让宝贝爱上学习", "全程记录宝贝的学习数据"};

    //位移坐标的点
    @ViewInject(R.id.entry_video_dot_0)
    View entry_video_dot_0;
    @ViewInject(R.id.entry_video_dot_1)
    View entry_video_dot_1;
    @ViewInject(R.id.entry_video_dot_2)
    View entry_video_dot_2;
    @ViewInject(R.id.entry_video_dot_3)
    View entry_video_dot_3;
    private int[] dot_ids = {R.id.entry_video_dot_0, R.id.entry_video_dot_1, R.id.entry_video_dot_2, R.id.entry_video_dot_3};

    private List<View> dots;
    private List<View> pagerViews;

    private ViewPagerAdapter adapter = null;

    private boolean shouldToast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        // Read after initView, so the pager is already built when the dialog appears.
        shouldToast = getIntent().getBooleanExtra("shouldToast", false);
        Debug.e("boolean SPUtil.get 11111");
        if (shouldToast) {
            OtherDeviceLoginDialog dialog = new OtherDeviceLoginDialog(this, new OtherDeviceLoginDialog.OnButtonClicked() {
                // Confirming only closes the dialog; no further action is taken here.
                @Override
                public void onConfirmClicked() {

                }
            });
            dialog.show();
        }
    }

    @Event(value = {R.id.entry_video_tologin, R.id.entry_video_toregist}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.entry_video_tologin:
                startActivity(new Intent(EntryVideoActivity.this, com.ixleria.donutlive.entry_new.EntryLoginActivity.class));
                break;
            case R.id.entry_video_toregist:
                startActivity(new Intent(EntryVideoActivity.this, com.ixleria.donutlive.entry_new.EntryRegistActivity.class));
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {

        // Both buttons get a solid rounded shape whose fill and stroke use the same color.
        entry_video_toregist.setBackground(ShapeUtil.createEditTextShape(this, 0, Color.parseColor("#fec051"), Color.parseColor("#fec051"), 12));
        entry_video_tologin.setBackground(ShapeUtil.createEditTextShape(this, 0, Color.parseColor("#999fa8"), Color.parseColor("#999fa8"), 12));

        dots = new ArrayList<>();
        pagerViews = new ArrayList<>();
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        for (int i = 0; i < titles.length; i++) {
            // Inflated without a parent, because the adapter adds and removes these cached views
            // from the pager itself.
            view = inflater.inflate(R.layout.entry_video_vp_item, null);
            TextView tv = (TextView) view.findViewById(R.id.entry_video_vp_item_text);
            tv.setText(titles[i]);
            pagerViews.add(view);
            // dots.get(i) pairs with page i, which selectePage relies on.
            dots.add(findViewById(dot_ids[i]));

        }

        adapter = new ViewPagerAdapter();
        entry_video_vp.setAdapter(adapter);
        entry_video_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Returning false lets the ViewPager still handle the swipe while the listener only pauses
        // and resumes auto-advance.
        entry_video_vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = MotionEventCompat.getActionMasked(motionEvent);
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // 手指抬起，恢复执行播放任务
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        // The first advance comes 2 seconds after the finger lifts, and each later
                        // one 2 seconds after the previous run finishes.
                        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
                        break;
                    case MotionEvent.ACTION_DOWN:

                        if (scheduledExecutorService != null) {
                            // 终止线程池
                            scheduledExecutorService.shutdownNow();
                            scheduledExecutorService = null;
                        }
                        break;
                }
                return false;
            }
        });
        //第0个为当前页
        selectePage(0);
    }

    /**
     * 选中那一项
     *
     * @param locationId 选中项的索引
     */
    private void selectePage(int locationId) {
        // Syncing currentItem to the page the user landed on makes auto-advance continue from
        // there instead of jumping back.
        currentItem = locationId;
        for (int i = 0; i < titles.length; i++) {
            if (i == locationId)
                dots.get(i).setBackgroundResource(R.drawable.entry_video_dot_selected);
            else
                dots.get(i).setBackgroundResource(R.drawable.entry_video_dot_normal);
        }

    }

    private ScheduledExecutorService scheduledExecutorService;
    private int currentItem;

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Debug.e("handleMessage===" + currentItem);
            entry_video_vp.setCurrentItem(currentItem);// 切换当前显示的图片
        };
    };

    /**
     * 后台轮询
     *
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            Debug.e("ViewPagerTask run========");
            // Wraps around, e.g. from the last page 3: (3 + 1) % 4 = 0.
            currentItem = (currentItem + 1) % titles.length;
            handler.obtainMessage().sendToTarget();
        }
    }


    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the cached view lets the same instance be added again later.
            container.removeView(pagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerViews.get(position));
            return pagerViews.get(position);
        }

    }// ViewPagerAdapter end

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen before the default key handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new executor is needed because onPause shuts the old one down and a shut-down executor
        // cannot be reused.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scheduledExecutorService != null) {
            // 终止线程池
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
