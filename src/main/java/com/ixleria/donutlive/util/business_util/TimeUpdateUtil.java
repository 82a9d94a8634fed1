/*
 * Counts study time in 10-second ticks on a main-looper Handler and, every 36 ticks (6 minutes),
 * reports it through RingAndMedalService.updateStudyTime. It then stores the returned weekly hour
 * totals in CommonUtil. The tick count is kept in SharedPreferences under "up_time_record", so
 * part of an interval survives a stopTime/startTime pair. startTime arms the tick chain and
 * stopTime ends it after at most one more tick. isAppOnForeground is a separate check that the
 * timer itself never calls.
 */
package com.ixleria.donutlive.util.business_util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.avservice.RingAndMedalService;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.youdao.sdk.app.YouDaoApplication;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class TimeUpdateUtil {

    private static TimeUpdateUtil timeUpdateUtil;
    /**
     * 6 × 60 × 1000 = 360000 ms. Divided by the 10000 ms tick, maxCount is 36 ticks per upload.
     */
    private static  long TOTAL_TIME = 6 * 60 * 1000;
    private long onceCountTime = 10 * 1000;

    private long maxCount = TOTAL_TIME/onceCountTime;
    private int curentCount = 0;

    private boolean isCanRun = false;//为false时停止倒计时

    private void scheduleNextTick(){
        handler.sendEmptyMessageDelayed(123, onceCountTime);
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so ticks
     * run on the thread of the first getInstance call.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // The count rises even when stopped, but stopTime has already saved its value and
            // startTime reloads from storage, so this extra tick is dropped.
            curentCount++;

            if (isCanRun) {

                // The count resets to 0 and is saved right after the request is sent, before its
                // result is known. A failed upload still starts a fresh 6-minute interval.
                if(curentCount>=maxCount){
                    LogUtil.e("更新时间curentCount="+curentCount);
                    netUpdateTime();
                    curentCount = 0;
                    SPUtil.putAndApply(App.ctx,"up_time_record",curentCount);
                }

                // The next tick is scheduled only while running, so after stopTime the chain ends
                // here.
                scheduleNextTick();
            }
        }
    };

    private TimeUpdateUtil() {
    }

    public static TimeUpdateUtil getInstance() {
        if (timeUpdateUtil == null) {
            timeUpdateUtil = new TimeUpdateUtil();
        }
        return timeUpdateUtil;
    }

    public void startTime(){
        isCanRun = true;

        //初始化时获取本地保存
        curentCount = (int) SPUtil.get(App.ctx,"up_time_record",0);

        // Clearing pending ticks keeps repeated startTime calls from running two tick chains,
        // which would count twice as fast.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(123, onceCountTime);
    }

    public void stopTime(){
        isCanRun = false;

        // Queued ticks are not removed, so one more tick may still fire, and it ends the chain
        // because isCanRun is now false.
        SPUtil.putAndApply(App.ctx,"up_time_record",curentCount);

    }

    private void netUpdateTime(){
        RingAndMedalService.updateStudyTime(new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("更新时间onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("更新时间onError");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("更新时间成功result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("code");
                    // On code 0, a missing "updateWeek" object raises a NullPointerException that
                    // the catch only prints. Absent hour fields read as NaN from optDouble.
                    if (code == 0) {
                        JSONObject updateWeek = jsonObject.optJSONObject("updateWeek");
                        double hours = updateWeek.optDouble("hours");
                        double hoursAfterUpdate = updateWeek.optDouble("hoursAfterUpdate");
                        CommonUtil.setNowWeekHours(hours);
                        CommonUtil.setAllWeekHours(hoursAfterUpdate);
                    } else {
                    	LogUtil.e(""+msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 判断应用是否在前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) YouDaoApplication
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = YouDaoApplication.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as background.
        if (appProcesses == null)
            return false;

        // Returns true only if a process named after this package has IMPORTANCE_FOREGROUND. Any
        // other importance counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
