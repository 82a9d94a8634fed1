/*
 * Sets up the whole process once at launch and keeps one shared instance reachable through static
 * fields. onCreate stores the instance, registers it for activity lifecycle callbacks, and then
 * initialises a fixed sequence of services: network fields, the xUtils database config, the native
 * game library, LeanCloud, push, the WeChat API and Bugly crash reporting. The database config's
 * upgrade listener logs the user out, drops the local tables and clears preferences. The lifecycle
 * callbacks count started activities so that a shared timer runs only while at least one activity
 * is visible.
 */
package com.ixleria.donutlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.AVDNMessage;
import com.ixleria.donutlive.db.avobject.AVDevices;
import com.ixleria.donutlive.db.avobject.AVMedal;
import com.ixleria.donutlive.db.avobject.AVSplash;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.db.model.DNMessageDBModel;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.leancloud_push.DonutPushCenter;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.business.TimeUpdateUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Both app and ctx point to this instance only after onCreate runs, and they are null before
     * that.
     */
    private static App app;
    public static App ctx;
    private DbManager.DaoConfig daoConfig;
    private IWXAPI iwxapi;
    public static App getInstance() {
        return app;
    }
    /**
     * Becomes true when onActivityStarted starts the timer and false when onActivityStopped stops
     * it, so the timer is not started twice.
     */
    public boolean isTiming=false;
    /**
     * Counts activities that are started but not yet stopped; a value of zero means nothing is
     * visible.
     */
    private int countActivity=0;
    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned before any init call so that code reached from those calls,
        // such as the upgrade listener's App.getInstance(), gets this instance.
        ctx = app = this;
        // Registered before any activity exists, so countActivity starts from zero.
        registerActivityLifecycleCallbacks(this);
        initNetConfig();
        initXUtils();
        initCocos();
        initLeanCloud();
        initLeanCloudPush();
        initWeChatShare();
        initBugly();
        detectFileUriExposure();
    }

    private void initCocos() {
        Config.isPaperTest=false;
        // A missing native library throws UnsatisfiedLinkError, which is an Error and not an
        // Exception, hence the second catch; either way the failure is only printed and startup
        // continues.
        try {
            //加载cocos本地库
            LogUtil.e("加载cocos的lib");
            System.loadLibrary("MyGame");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }
    private void initBugly() {
        LogUtil.e("正式版本:接bugly");
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash upload is enabled only in the main process, whose name equals the package name, or
        // when the name could not be read; a secondary process whose name adds a suffix to the
        // package name does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name padded with NUL characters; trim removes them because
            // it strips every character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!ObjectUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // This is reached on any failure to read the name, and initBugly treats a null name as the
        // main process.
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initLeanCloudPush() {
        DonutPushCenter.getInstance().init();
    }

    private void initWeChatShare() {
        //通过官方申请的id获取实例
        iwxapi = WXAPIFactory.createWXAPI(app, Config.WECHAT_SHARE_APP_ID, true);
        //注册到微信
        iwxapi.registerApp(Config.WECHAT_SHARE_APP_ID);
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    /**
     * Holds the instance created in initWeChatShare during onCreate, unless setIwxapi replaced it.
     */
    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    @SuppressLint("MissingPermission")
    private void initNetConfig(){
        NetConfig.applicationName = AppUtils.getAppName();
        NetConfig.versionName = AppUtils.getAppVersionName();
        LogUtil.e("PermissionUtils.isGranted(PermissionConstants.PHONE)=" + PermissionUtils.isGranted("android.permission-group.PHONE"));
        // The IMEI is read only when the phone permission group is granted; otherwise
        // NetConfig.imei is not set here.
        if(PermissionUtils.isGranted("android.permission-group.PHONE")){
            NetConfig.imei= PhoneUtils.getIMEI();
        }
        // For example, a device on release 9 gives "android_phone_9".
        NetConfig.platform="android_phone_"+Build.VERSION.RELEASE;
        // Model and manufacturer are joined by a comma into one string.
        NetConfig.model=DeviceUtils.getModel()+","+DeviceUtils.getManufacturer();
        NetConfig.initURL();
        NetConfig.initIxleriaResponseMSG();
    }

    private void initLeanCloud() {
        // The subclasses are registered before initialize so that objects loaded later can be
        // built as these types.
        AVUser.registerSubclass(User.class);

        AVObject.registerSubclass(AVMedal.class);
        AVObject.registerSubclass(AVDNImportantNotice.class);
        AVObject.registerSubclass(AVDNMessage.class);
        AVObject.registerSubclass(AVSplash.class);
        AVObject.registerSubclass(AVAndroidUpdateInfo.class);
        AVObject.registerSubclass(AVDevices.class);
        // The release ID and key are used here, not the _debug pair from Config.
        AVOSCloud.initialize(this,Config.LeanCloudAPPID,Config.LeanCloudAPPKEY);
        AVOSCloud.setDebugLogEnabled(false);
    }


    /**
     * This stays null until initXUtils runs in onCreate.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
    private void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出debug日志
        // The xUtils database opens with write-ahead logging, and onUpgrade runs when the stored
        // schema version differs from Config.DB_VERSION.
        daoConfig=new DbManager.DaoConfig()
                .setDbName("donutlivedb.db")
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets reads run while a write is in progress.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbVersion(Config.DB_VERSION)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                            @Override
                            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                                LogUtil.e("数据库升级了====="+oldVersion+" ->"+newVersion);
                                // 数据库升级时注销当前用户并删除本地表
                                User mUser= (User) User.getCurrentUser();
                                if (mUser!=null) {
                                    mUser.put("Installation",null);
                                    mUser.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            LogUtil.e("AVUser logoutdb update");
                                            AVUser.logOut();
                                        }
                                    });
                                }
                                // Each drop has its own try, so a failure on one table, such as
                                // one that was never created, does not stop the others from being
                                // dropped.
                                try {
                                db.dropTable(DNImportantNoticeDBModel.class);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                try {
                                db.dropTable(DNMessageDBModel.class);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                try {
                                db.dropTable(MedalDBModel.class);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                try {
                                db.dropTable(UserDBModel.class);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                // Preferences are cleared so that no saved state refers to the
                                // dropped tables.
                                SPUtil.clear(App.getInstance());
                            }
                        }
                );
    }

    /**
     * This is implemented in the native library that initCocos loads, so it cannot be called if
     * that load failed.
     */
    public static  native void finishedTheGameEngine();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Trace: A starts (count 1, timer starts), then B starts (count 2) and A stops (count 1),
        // so the timer keeps running across the switch; when B stops the count reaches 0 and the
        // timer stops.
        countActivity++;
        // Both conditions are required, so only the first visible activity starts the timer and a
        // running timer is never restarted.
        if(countActivity==1&&!isTiming){
            LogUtil.e("app第一次打开,计时器要开启了countActivity="+countActivity);
            TimeUpdateUtil.getInstance().startTime();
            isTiming=true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
 /**
     * 所有Activity都停止时(app进入后台)停止计时器
     */
    @Override
    public void onActivityStopped(Activity activity) {
        countActivity--;
        // Reaching zero means no activity is visible, which is when the app goes to the
        // background.
        if(countActivity<=0){
            LogUtil.e("app进入后台,计时器要关闭了countActivity="+countActivity);
            TimeUpdateUtil.getInstance().stopTime();
            isTiming=false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void detectFileUriExposure() {
    }

}
