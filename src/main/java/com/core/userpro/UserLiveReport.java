/*
 * Keeps one process-wide reporter that, once started, periodically broadcasts a report for the
 * object given to initData. Callers run initData, then start; each timer tick sends an ordered
 * broadcast and then moves the interval start forward. The fields are shared between the caller's
 * thread and the timer callback, and stop cancels the current timer.
 */
package com.core.userpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;
import com.rtmp.BaseClass.BaseClassParams;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

public class UserLiveReport implements ITimerListener {

	private Context appContext;
	private Object proObj;
	private Date startRecodDate;
	private Date lastReocdDate;
	/**
	 * Report interval in seconds: it sets the timer period (times 1000 for milliseconds) and is
	 * also sent in the broadcast as "ts".
	 */
	private int ts=60;
	private UserLiveReport(){
	}
	
	public enum Singleton{
		INSTANCE;
		private UserLiveReport singleton;
		private Singleton(){
			singleton = new UserLiveReport();
		}
		public UserLiveReport getInstance(){
			return singleton;
		}
	}
	
	public static UserLiveReport getInstance(){
		return Singleton.INSTANCE.getInstance();
	}
	
	//初始化
	public void initData(Activity activity,Object proObj){
		// Only the application context is kept, so the activity is not retained; a null activity
		// leaves the context null, and then no broadcast is sent.
		this.appContext = activity != null ? activity.getApplicationContext() : null;
		this.proObj = proObj;
	}
	
	//用户上报
	private void reportPro(){
		lastReocdDate = new Date();
		if(proObj != null && appContext != null){
			Intent intent = new Intent();
			intent.setAction(BaseClassParams.liveReportReceiver);
			Bundle bundle = new Bundle();
			// proObj must implement Serializable, or this cast throws.
			bundle.putSerializable("proObj", (Serializable) proObj);
			bundle.putLong("begints", startRecodDate.getTime());
			bundle.putLong("endts", lastReocdDate.getTime());
			bundle.putInt("ts", ts);
			intent.putExtras(bundle);
			appContext.sendOrderedBroadcast(intent, null);
		}
	}
	
	//启动上报事务
	private Timer mTimer;
	public void start(){
		// Cancelling first means repeated start calls never leave two timers running.
		stop();
		mTimer = new Timer();
		BaseTimerTask reportTimerTask = new BaseTimerTask(this);
		// The first tick comes one full interval after start, e.g. 60 s gives a 60000 ms delay and
		// period.
		mTimer.schedule(reportTimerTask, ts*1000, ts*1000);
		startRecodDate = new Date();
	}
	
	//停止上报事务
	public void stop(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public void onTimer() {
		reportPro();
		// The next report's begints equals this report's endts, so the reported intervals follow
		// on from each other without gaps.
		startRecodDate = lastReocdDate;
	}
}
