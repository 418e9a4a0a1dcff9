/*
 * Posts status-bar notifications titled with the app name, carrying the given text, with sound and
 * auto-cancel. showNotification always opens MainActivity on tap, while showNotificationWithIntent
 * builds the tap target from jumpType and the class, student and topic data passed in. Both use
 * the caller's id as the PendingIntent request code and as the notify id, so reusing an id
 * replaces the earlier notification and its tap action.
 */
package com.zennoza.teacher.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.activity.TopicListActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.StudentInfo;

/**
 * 用于处理一些Notification帮助方法
 * 
 */
@SuppressLint("NewApi")
public final class NotificationHelper {
	/**
	 * 显示点击后打开主界面的通知消息
	 * 
	 * @param context
	 * @param noticationId
	 * @param message
	 */
	public static void showNotification(Context context, int noticationId,
			String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
		// 创建打开主界面的Intent
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// Intents for the same activity match regardless of extras. The notification id is the
		// request code, so FLAG_CANCEL_CURRENT only cancels the PendingIntent of a notification
		// posted earlier with the same id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, noticationId,
				notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		
		// 创造Notification对象
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.app_name))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent).build();

		// Assigning defaults and flags after build replaces what the builder set: sound is the
		// only default, and auto-cancel, which removes the notification when tapped, is the only
		// flag.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(noticationId, notification);		
	}
	
	/**
	 * 根据类型显示相应消息的跳转消息
	 * 
	 * @param context
	 * @param noticationId
	 * @param message
	 */
	public static void showNotificationWithIntent(Context context,
			int noticationId, String message,int jumpType,ClassInfo classInfo,StudentInfo stuInfo,int topicId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
		// 创建打开相应界面的Intent
		Intent notificationIntent = null;
		
		// Jump type 0 opens the class's urgent topic list, 1 opens one topic's detail and 2 opens
		// the answer square; the push service passes only these three values.
		switch(jumpType){
			case 0:
				notificationIntent = new Intent(context, TopicListActivity.class);
				// Extra keys, including the spelling topicTilte, must match what the receiving
				// activity reads.
				notificationIntent.putExtra("topicTilte",context.getResources().getString(R.string.urgentSpeakTopic));
				notificationIntent.putExtra("newAddTopic", "urgentTopic");
				notificationIntent.putExtra("classInfo", classInfo);
				break;
			case 1:
				notificationIntent = new Intent(context, TopicDetailActivity.class);
				Bundle bun=new Bundle();
				bun.putSerializable("stuInfo",stuInfo);
				// topicId travels as a string, so 0 arrives as "0".
				bun.putString("topicId", String.valueOf(topicId));
				notificationIntent.putExtras(bun);
				break;
			case 2:
				notificationIntent = new Intent(context, AnswerSquareActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			default:
				break;
		}
		
		// Uses the notification id as request code. Only a newer notification with the same id
		// cancels the older one's tap action.
		PendingIntent contentIntent = PendingIntent.getActivity(context, noticationId,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// 创造Notification对象
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.app_name))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent).build();

		// Same replacement of defaults and flags as in showNotification.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(noticationId, notification);		
	}
	
}
