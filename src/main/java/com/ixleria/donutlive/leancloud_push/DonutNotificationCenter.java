/*
 * Posts system notifications through a lazily created singleton and a cached NotificationManager
 * taken from App.ctx. notifyPush and notifyMessage follow the same path. Each decodes the launcher
 * icon and gets a builder from newBaseNotify, whose placeholder title, text and info it then
 * overwrites. Each then sets auto-cancel and hands the built notification to the manager. A push
 * is posted under its type as the notification id, while a message is always posted under id 0.
 */
package com.ixleria.donutlive.leancloud_push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.home30.HomeActivity30;

/**
 * 通知
 * 
 */
public class DonutNotificationCenter {

	private static DonutNotificationCenter instance;

	private NotificationManager mNotificationManager;

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DonutNotificationCenter getInstance() {
		if (instance == null)
			instance = new DonutNotificationCenter();
		return instance;
	}

	public NotificationManager getNotificationManager() {
		// The service is looked up only once and then reused from the field.
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) App.ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
		return mNotificationManager;
	}

	/**
	 * The title, text and info set here are placeholders that both notify methods replace before
	 * posting. Callers supply the icon, the ticker, the large icon and the tap intent.
	 */
	public NotificationCompat.Builder newBaseNotify(int icon, String ticker, Bitmap bigIcon, PendingIntent contentIntent) {
		return new NotificationCompat.Builder(
				App.ctx).setContentTitle("setContentTitle")
				.setWhen(System.currentTimeMillis())
				.setContentText("setContentText")
				.setContentInfo("setContentInfo")
				.setSmallIcon(icon)
				.setContentIntent(contentIntent)
				.setLargeIcon(bigIcon)
				.setTicker(ticker);
	}

	public static Notification apiNie() {
		return null;
	}
	
	public static void cancel() {
		
	}

	/**
	 * 推送
	 * @param push
     */
	public void notifyPush(DonutPushCenter.DonutPush push) {
		Bitmap bigIcon = BitmapFactory.decodeResource(App.ctx.getResources(),
				R.mipmap.ic_launcher);

		NotificationCompat.Builder buider = newBaseNotify(R.mipmap.ic_launcher,
				push.message,bigIcon,getPushContentIntent(push));
		buider.setContentTitle(push.title);
		buider.setContentText(push.message);
		buider.setContentInfo("");//消息数量
		buider.setProgress(0, 0, false); // 0，0不显示进度条
		buider.setAutoCancel(true); // 点击后自动取消，
		// The notification id is push.type, so a later push of the same type replaces the one
		// still shown.
		getNotificationManager().notify(push.type, buider.build());
	}

	/**
	 * @param push
     * @return
     */
	private PendingIntent getPushContentIntent(DonutPushCenter.DonutPush push) {
		PendingIntent pendingIntent = null;
		switch (push.type){
            default:
			return pendingIntent;
        }
	}

	/**
	 * @param title
     * @param message
     */
	public void notifyMessage(String title, String message) {
		Bitmap bigIcon = BitmapFactory.decodeResource(App.ctx.getResources(),
				R.mipmap.ic_launcher);

		NotificationCompat.Builder buider = newBaseNotify(R.mipmap.ic_launcher,
				message,bigIcon,getAppIntent());
		buider.setContentTitle(title);
		buider.setContentText(message);
		buider.setContentInfo("");//消息数量
		// Replaces the ticker that newBaseNotify set from the message text.
		buider.setTicker("欢迎小主回来，签到成功！");
		buider.setProgress(0, 0, false); // 0，0不显示进度条
		buider.setAutoCancel(true); // 点击后自动取消，
		buider.setDefaults(Notification.DEFAULT_SOUND);
		// The id is fixed at 0, so each new message notification replaces the previous one.
		getNotificationManager().notify(0, buider.build());
	}
	
	
	public PendingIntent getAppIntent() {

		Intent launchIntent = new Intent(App.ctx, HomeActivity30.class);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		launchIntent.setAction(Intent.ACTION_VIEW);

		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
		// update it rather than creating a new one.
		return PendingIntent.getActivity(App.ctx, 0,launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}




}
