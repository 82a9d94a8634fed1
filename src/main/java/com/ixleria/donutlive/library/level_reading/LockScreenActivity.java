/*
 * Shows a full-screen page over the lock screen that plays the audio of book pages in turn and
 * displays each page's text. openActivity fills the static page list and index before launching.
 * onResume checks them, registers a DelayListener with the MediaPlayerUtil singleton, and starts
 * home-key listening. When a page's audio ends, MediaPlayerUtil waits and then calls
 * delayCompletion, which posts AUDIO_COMPLETED to the handler; the handler moves to the next page
 * that has audio and plays it. Home, recent apps or a back slide close the screen through
 * finishActiviy, which detaches the listener and stops audio, while back, menu and home key events
 * are swallowed.
 */
package com.ixleria.donutlive.library.level_reading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.SildingFinishLayout;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.AppTimeUtil;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class LockScreenActivity extends BaseActivity {
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	@BindView(R.id.tv_date)
	TextView tvDate;

	@BindView(R.id.tv_time)
	TextView tvTime;

	@BindView(R.id.iv_slide_unlock)
	ImageView ivSlideUnlock;
	HomeListener mHomeListen;

	/**
	 * Message code passed from DelayListener to this activity's handler; it is the only case the
	 * handler acts on.
	 */
	private static final int AUDIO_COMPLETED = 0x16;
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.iv_last_music)
	ImageView ivLastMusic;
	@BindView(R.id.iv_Play_and_stop_button)
	ImageView ivPlayAndStopButton;
	@BindView(R.id.iv_next_music)
	ImageView ivNextMusic;
	@BindView(R.id.ll_control_bar)
	LinearLayout llControlBar;
	/**
	 * Static so the launching code can hand pages over without intent extras; each openActivity
	 * replaces the contents, and the list is shared by every instance.
	 */
	private static ArrayList<BookPageBean.Data.PageBean> pages = new ArrayList<>();
	public static int currentPageIndex = -1;//当前播放的音频position
	/**
	 * Decides whether a finished page auto-advances and whether starNewAudio plays or stops; each
	 * onCreate resets it to true.
	 */
	boolean isPlaying = true;
	/**
	 * True only between a valid onResume and the next onStop or finishActiviy, so other code can
	 * check whether this screen is in front.
	 */
	public static boolean isOnResumeActivity;
	@BindView(R.id.sfl)
	SildingFinishLayout sfl;

	/**
	 * The elements of pages1 are copied into the static list, so later changes to the caller's
	 * list do not reach this screen. currentIndex is stored unchecked; onResume closes the screen
	 * if it is out of range. The new-task flag lets a non-activity-task launch start this screen.
	 */
	public static void openActivity(Activity context, int currentIndex, ArrayList<BookPageBean.Data.PageBean> pages1) {
		Intent intent = new Intent(context, LockScreenActivity.class);
		pages.clear();
		pages.addAll(pages1);
		currentPageIndex = currentIndex;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setFullScreenNoStatusBarText(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e("___onCreate");
		isPlaying = true;
		// Together with the next call, these window flags let the page appear over the keyguard
		// and dismiss it.
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_lock_screen);
		ButterKnife.bind(this);
		// Every home-style event below closes the screen the same way, through finishActiviy.
		mHomeListen = new HomeListener(this);
		LogUtil.e("");
		mHomeListen.setInterface(new HomeListener.KeyFun() {
			@Override
			public void recent() {
				LogUtil.e("recent");
				finishActiviy();
			}

			@Override
			public void longHome() {
				LogUtil.e("longHome");
				finishActiviy();
			}

			@Override
			public void home() {
				LogUtil.e("home");
				finishActiviy();
			}
		});
	}

	private DelayListener delayListener;
	/**
	 * Set by whichever of finishActiviy or onDestroy runs first, so the delay listener and home
	 * listener are released only once.
	 */
	private boolean released;

	/**
	 * The delay listener is removed first so that a pending completion cannot reach a finishing
	 * activity. The queued delay message is cancelled and audio stopped only while playing; when
	 * paused there is no running audio to stop.
	 */
	private void finishActiviy() {
		released = true;
		MediaPlayerUtil.getInstance().removeDelayListener();
		isOnResumeActivity = false;
		mHomeListen.stopListen();
		if (isPlaying) {
			//停止音频,也要取消掉延迟的监听
			MediaPlayerUtil.getInstance().removeLastDelay();
			isPlaying = false;
			MediaPlayerUtil.getInstance().stopMedia();
		}
		LockScreenActivity.this.finish();
	}

	//找下一个audio不为空的页
	private void findNext() {
		// Wraps around with the modulo: with 3 pages and index 2 the next index is 3 % 3 = 0. The
		// search recurses until a page has audio, so at least one page must have non-empty audio,
		// and pages must not be empty or the modulo divides by zero.
		currentPageIndex++;
		currentPageIndex = currentPageIndex % pages.size();
		String audio = pages.get(currentPageIndex).getAudio();
		if (ObjectUtils.isEmpty(audio)) {
			findNext();
		}
	}

	//找上一个audio不为空的页
	private void findBefore() {
		// Wraps backward, so from index 0 with 5 pages the search continues at index 4. Like
		// findNext, it relies on some page having audio.
		if (currentPageIndex == 0) {
			currentPageIndex = pages.size() - 1;
		} else {
			currentPageIndex--;
		}
		String audio = pages.get(currentPageIndex).getAudio();
		if (ObjectUtils.isEmpty(audio)) {
			findBefore();
		}
	}

	/**
	 * Created on the thread that builds the activity, so messages run there and may touch views.
	 * Auto-advance happens only while playing, so a pause prevents the queued completion from
	 * moving pages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case AUDIO_COMPLETED:
					if (isPlaying) {
						findNext();
						starNewAudio();
					}
					break;
			}
		}
	};

	/**
	 * Playback is always stopped before the text changes. Resuming after a pause calls startMedia
	 * again, which resets the player, so the current page's audio replays from its start.
	 */
	private void starNewAudio() {
		MediaPlayerUtil.getInstance().stopMedia();
		BookPageBean.Data.PageBean pageBean = pages.get(currentPageIndex);
		setTextView(pageBean.getContent());
		if (isPlaying) {
			MediaPlayerUtil.getInstance().startMedia(pageBean.getAudio());
			ivPlayAndStopButton.setImageResource(R.drawable.music_isplaying_button);
		} else {
			MediaPlayerUtil.getInstance().stopMedia();
			ivPlayAndStopButton.setImageResource(R.drawable.music_isstop_button);
		}
	}

	/**
	 * Runs on every valid onResume. The same DelayListener instance is reused, and
	 * setDelayListener replaces any listener the singleton held before, so only this screen gets
	 * completion callbacks.
	 */
	public void initView() {
		sfl.setEnableLeftSildeEvent(true);
		sfl.setEnableRightSildeEvent(false);
		setRightSlipAnim();
		sfl.setOnSildingFinishListener(new OnSildingFinishListenerImplementation());
		if (delayListener == null) {
			delayListener = new DelayListener();
		}
		LogUtil.e("添加了监听,,,,delayListener");
		MediaPlayerUtil.getInstance().setDelayListener(delayListener);
		ivPlayAndStopButton.setImageResource(R.drawable.music_isplaying_button);
		setTextView(pages.get(currentPageIndex).getContent());
	}

	private void setTextView(String content) {
		tvContent.setText(content);
		// The line count is known only after layout, so gravity is chosen in a layout callback:
		// one line is centered, two or more lines are left-aligned.
		tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				if (tvContent.getLineCount() == 1) {
					tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				} else {
					tvContent.setGravity(Gravity.LEFT);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e("---onResume");
		enterTime();
		getIntent();
		LogUtil.e("currentPageIndex  == " + currentPageIndex);
		// Guards findNext, findBefore and pages.get: an empty list or an index outside 0..size-1,
		// such as the initial -1, closes the screen instead of crashing.
		if (pages.isEmpty() || currentPageIndex < 0 || currentPageIndex >= pages.size()) {
			LogUtil.e("pages == null要退出activity了");
			finishActiviy();
		} else {
			isOnResumeActivity = true;
			initView();
			mHomeListen.startListen();
		}
	}

	@Override
	protected void onDestroy() {
		// Covers teardown when finishActiviy never ran; it releases the listeners but leaves audio
		// playback alone.
		if (!released) {
			released = true;
			MediaPlayerUtil.getInstance().removeDelayListener();
			mHomeListen.stopListen();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e("---onPause");
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks the system to bring this activity's task back to the front whenever it is paused.
		activityManager.moveTaskToFront(getTaskId(), 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.e("---onStop");
		isOnResumeActivity = false;
	}

	private void enterTime() {
		String[] systemTime = AppTimeUtil.getSystemTime(true);
		// The time is built from elements 3 and 4 and the date label from elements 1, 2 and 6 of
		// the array AppTimeUtil returns.
		tvTime.setText(systemTime[3] + ":" + systemTime[4]);
		tvDate.setText(systemTime[1] + "月" + systemTime[2] + "日 " + "星期" + systemTime[6]);
	}

	@OnClick({R.id.iv_last_music, R.id.iv_Play_and_stop_button, R.id.iv_next_music})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_last_music:
				// Cancelling the pending delay first stops a queued auto-advance from skipping a
				// second page right after the manual move. Previous and next always resume
				// playing.
				MediaPlayerUtil.getInstance().removeLastDelay();
				findBefore();
				isPlaying = true;
				starNewAudio();
				break;
			case R.id.iv_Play_and_stop_button:
				if (isPlaying) {
					// Pausing also cancels the pending delay; playing again starts the current
					// page's audio without moving.
					MediaPlayerUtil.getInstance().removeLastDelay();
					isPlaying = false;
				} else {
					isPlaying = true;
				}
				starNewAudio();
				break;
			case R.id.iv_next_music:
				MediaPlayerUtil.getInstance().removeLastDelay();
				findNext();
				isPlaying = true;
				starNewAudio();
				break;
		}
	}


	private void setRightSlipAnim() {
	}

	/**
	 * Left empty so the back button cannot close this screen; onKeyDown also consumes the back
	 * key.
	 */
	@Override
	public void onBackPressed() {

	}

	private final class OnSildingFinishListenerImplementation implements SildingFinishLayout.OnSildingFinishListener {
		@Override
		public void onSildingForward() {
			LogUtil.e("朝左切换事件");
		}

		/**
		 * Only this slide direction closes the screen; the forward event only logs.
		 */
		@Override
		public void onSildingBack() {
			LogUtil.e("朝右切换事件");
			finishActiviy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes home, back and menu presses; every other key returns false.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				LogUtil.e("按钮开始屏蔽KEYCODE_HOME");
				return true;
			case KeyEvent.KEYCODE_BACK:
				LogUtil.e("按钮开始屏蔽KEYCODE_BACK");
				return true;
			case KeyEvent.KEYCODE_MENU: //拦截菜单键
				LogUtil.e("按钮开始屏蔽KEYCODE_MENU");
				return true;
		}
		return false;
	}

	/**
	 * Posts to the handler instead of acting directly, so the page change runs through the same
	 * AUDIO_COMPLETED path and respects isPlaying.
	 */
	public class DelayListener implements MediaPlayerUtil.DelayListener {

		@Override
		public void delayCompletion() {
			LogUtil.e("监听到了音乐完成");
			handler.sendEmptyMessage(AUDIO_COMPLETED);
		}
	}
}
