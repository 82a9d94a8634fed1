/*
 * Counts time on a Handler that ticks every 10 seconds while enabled, and reports study time to
 * RingAndMedalService after every 36 ticks (six minutes). The tick count is saved under
 * "up_time_record" in preferences, so time already counted carries over a stop and start. After
 * each report it is reset to 0. Reported weekly hours from the reply are passed to CommonUtil.
 * startTime must be called to begin the ticking and stopTime to end it.
 */
package com.ixleria.donutlive.util.business;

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
    /**
     * 10 000 ms per tick. With TOTAL_TIME at 360 000 ms, maxCount is 36.
     */
    private long onceCountTime = 1000 * 10;
    private static long TOTAL_TIME = 1000 * 60 * 6;//六分钟
    private long maxCount = TOTAL_TIME / onceCountTime;
    private int curentCount = 0;
    private static TimeUpdateUtil timeUpdateUtil;
    private boolean isCanRun = false;

    private TimeUpdateUtil() {

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count rises before the isCanRun check. After stopTime, the one pending tick
            // still bumps the count and then ends the chain by not rescheduling.
            curentCount += 1;

            if (!isCanRun) {
                return;
            }

            if (curentCount >= maxCount) {
                LogUtil.e("更新时间" + "curentCount=" + curentCount);
                netUpdateTime();
                curentCount = 0;
                // Saving 0 right after a report means a restart begins a fresh six-minute window.
                SPUtil.putAndApply(App.getInstance(), "up_time_record", curentCount);
            }
            scheduleNextTick();
        }
    };

    private void scheduleNextTick() {
        handler.sendEmptyMessageDelayed(123, onceCountTime);
    }

    public static TimeUpdateUtil getInstance() {
        if (null == timeUpdateUtil) {
            timeUpdateUtil = new TimeUpdateUtil();
        }
        return timeUpdateUtil;
    }

    public void startTime() {
        isCanRun = true;
        // Restores the saved count, so a session that stopped at 30 ticks reports after 6 more.
        // This also discards the extra bump made by the last tick after stopTime.
        curentCount = (int) SPUtil.get(App.getInstance(), "up_time_record", 0);
        // Clears any pending tick so that repeated startTime calls don't run two chains at once.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(123, onceCountTime);
    }

    public void stopTime() {
        isCanRun = false;
        SPUtil.putAndApply(App.getInstance(), "up_time_record", curentCount);
    }

    private void netUpdateTime() {
        RingAndMedalService.updateStudyTime(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("更新时间成功result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // A successful reply without "updateWeek" gives null here. The next line
                        // then throws, and the catch below only prints the error.
                        JSONObject updateWeek = jsonObject.optJSONObject("updateWeek");
                        double hours = updateWeek.optDouble("hours");
                        double hoursAfterUpdate = updateWeek.optDouble("hoursAfterUpdate");
                        CommonUtil.setNowWeekHours(hours);
                        CommonUtil.setAllWeekHours(hoursAfterUpdate);
                    } else {
                        LogUtil.e(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("更新时间onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("更新时间onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // The app counts as foreground only if a running process has this package's name and
        // reports IMPORTANCE_FOREGROUND. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) YouDaoApplication.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = YouDaoApplication.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
