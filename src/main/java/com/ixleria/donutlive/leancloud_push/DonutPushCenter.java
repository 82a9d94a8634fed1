/*
 * Receives push payloads from the push SDK's PushService and turns them into Android system
 * notifications. init registers HomeActivity30 as the default push callback and subscribes to the
 * "public" channel. handleJSONPush reads the pushEffect, alert and setTitle fields, maps
 * pushEffect to one of the type constants, and passes the result to sendNotification.
 * sendNotification builds the notification and, from that type, picks which activity a tap opens.
 * The class is reached through a lazily created singleton, and DonutPush is a plain holder for a
 * push's type, text, object id, title and creation time.
 */
package com.ixleria.donutlive.leancloud_push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.PushService;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class DonutPushCenter {

    /**
     * Shared instance kept in a static field; it is created by the first getInstance call.
     */
    private static DonutPushCenter instance;

    /**
     * Type codes passed to sendNotification. From a payload, handleJSONPush produces only
     * TEST_PUSH, VIDEO_PUSH, AUDIO_PUSH, COURSE_PUSH and ME_PUSH.
     */
    public static final int APP_LOCAL_PUSH                   =0;         //app内部的自定义推送
    public static final int VIDEO_PUSH                   =1;         //视频
    public static final int AUDIO_PUSH                    =2;         //音频
    public static final int TEST_PUSH        =3;         //练习题
    public static final int COURSE_PUSH                 =4;         //课程
    public static final int ME_PUSH               =5;          //我的
    public static final int ADD_SCORE_PUSH       =6;
    public static final int VESION_PUSH            =7;          //版本升级
    public static final int GAME_PUSH            =4;

    EventBus eventBus = EventBus.getDefault();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DonutPushCenter getInstance(){
        if(instance==null){
            instance = new DonutPushCenter();
        }
        return instance;
    }

    /**
     * Both SDK calls use the application object as context. Any exception from either call is
     * printed and swallowed, so a failed subscription leaves the app running without this channel.
     */
    public void init(){
        try{
            PushService.setDefaultPushCallback(App.getInstance(),HomeActivity30.class);
            LogUtil.e("这里用了startSerview");
            PushService.subscribe(App.getInstance(), "public", HomeActivity30.class);

            LogUtil.e("这里用了startSerview22222");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * pushEffect is a "|"-separated code. Its first part picks the category, and for category 1
     * the second part is the URL the notification opens. optString returns "" for a missing key,
     * so a push without pushEffect posts nothing.
     */
    public void handleJSONPush(Context context,JSONObject push){
        LogUtil.e("push json====="+push.toString());
        String pushEffect = push.optString("pushEffect");
        if(pushEffect!=null && pushEffect.length()>0){
            // split drops trailing empty strings, so a pushEffect made only of "|" characters
            // gives an empty array and still lands in the TEST_PUSH branch.
            String[] arr = pushEffect.split("\\|");
            String alert = push.optString("alert");
            String title = push.optString("setTitle");
            if (arr.length == 0) {
                sendNotification(context,alert, title,TEST_PUSH ,null,push);
            } else if (arr.length == 1) {
                sendNotification(context,alert, title, TEST_PUSH,null,push);
            } else if (arr.length == 2) {
                if (TextCheckUtil.isEqual(arr[0],"1")) {
                    sendNotification(context,alert, title,VIDEO_PUSH,arr[1],push);
                } else if (TextCheckUtil.isEqual(arr[0],"2") && TextCheckUtil.isEqual(arr[1],"lessonInfo")) {
                    sendNotification(context,alert, title,AUDIO_PUSH,null,push);
                } else if(TextCheckUtil.isEqual(arr[0],"2") && TextCheckUtil.isEqual(arr[1],"evaluation")){  //课程提醒
                    sendNotification(context,alert, title,COURSE_PUSH,null,push);
                } else if(TextCheckUtil.isEqual(arr[0],"2") && TextCheckUtil.isEqual(arr[1],"donutLiveHouse")){
                    sendNotification(context,alert, title,ME_PUSH,null,push);
                } else if(TextCheckUtil.isEqual(arr[0],"3")){
                    sendNotification(context,alert, title,TEST_PUSH,null,push);
                }
            }

        }
    }

    /**
     * Every notification uses id 1, so a new push replaces the one already shown. Only VIDEO_PUSH,
     * AUDIO_PUSH and COURSE_PUSH get a tap action.
     */
    private void sendNotification(Context context, String messages, String title ,int type , String url, JSONObject push){
        LogUtil.e("开始发通知啦.......");
        // The manager and builder use the application context, while the tap intents below are
        // built from the caller's context.
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder =new NotificationCompat.Builder(App.getInstance())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messages)
                .setAutoCancel(true);  //自己维护通知的消失
        // Every type gets the system default sound and vibration, whether or not it has a tap
        // action.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        if(type==DonutPushCenter.VIDEO_PUSH) {
            Intent NotificationIntent = new Intent(context,WebViewActivity.class);
            NotificationIntent.putExtra("isFromNotification",true);
            // Concatenating with "" turns a null url into the text "null"; handleJSONPush always
            // passes arr[1] here, which split never returns as null.
            NotificationIntent.putExtra("url",""+url);
            // Every tap intent uses request code 0 with FLAG_UPDATE_CURRENT. An existing
            // PendingIntent for the same activity therefore has its extras, such as the URL,
            // replaced instead of a second one being created.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,NotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        if(type==DonutPushCenter.AUDIO_PUSH){
            // This opens the home screen when the notification is tapped.
            Intent NotificationIntent = new Intent(context,HomeActivity30.class);
            NotificationIntent.putExtra("isFromNotification",true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,NotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        if(type==DonutPushCenter.COURSE_PUSH) {
            Intent NotificationIntent = new Intent(context,AllEvaluationActivity.class);
            NotificationIntent.putExtra("isFromNotification",true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,NotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            MobclickAgent.onEvent(context, "push_themeclass_remind_click");
        }


        //发送通知
        notificationManager.notify(1, builder.build());
    }


    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * DonutPushCenter, for example getInstance().new DonutPush().
     */
    public class DonutPush {
        public int type;
        public String message;
        public String objid;
        /**
         * Stamped with the current time when the object is built; setCreateTime can replace it.
         */
        public Date createTime = new Date(System.currentTimeMillis());
        public String title ;
        public boolean notify ;

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getObjid() {
            return objid;
        }

        public void setObjid(String objid) {
            this.objid = objid;
        }

        public boolean isNotify() {
            return notify;
        }

        public void setNotify(boolean notify) {
            this.notify = notify;
        }

        @Override
        public String toString() {
            return "["+"type:" + type
                    + ",setTitle:" + title
                    + ",message:" + message
                    + ",objid:" + objid
                    + ",createTime:" + createTime.toLocaleString()
                    + "]";
        }

    }
}
