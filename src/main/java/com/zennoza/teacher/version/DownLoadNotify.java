/*
 * Shows and updates one download notification per key, using the notification_download layout with
 * a progress bar, status text, percentage and app name. start must run first for a key. It records
 * the key's notification id and app name, plus either a NotificationCompat.Builder on API 11 and
 * up or a raw Notification on older systems. showFailure, updateProgress and showSuccess then look
 * these up by key and post under the same id, so each update replaces that notification. The
 * context and notification manager are static and shared by every key.
 */
package com.zennoza.teacher.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoadNotify extends NotificationCompat {

	/**
	 * Holds the last builder touched; start and each update reassign it, so it only has meaning
	 * within one call.
	 */
	private static NotificationCompat.Builder builder;
    private static NotificationManager notificationManager;
    private static RemoteViews remoteViews;
    private static Notification notification;
    /**
     * Set on every start call, so later methods use whichever context was passed last.
     */
    private static Context context;
    /**
     * These maps are all keyed by the download key passed to start.
     */
    private static Map<String, NotificationCompat.Builder> builders = new HashMap<String, NotificationCompat.Builder>();
    /**
     * Next notification id: start hands out 0, 1, 2 in call order, giving each key its own
     * notification slot.
     */
    private static int counter = 0;
    private static Map<String, Integer> notificationIds = new HashMap<String, Integer>();
    private static Map<String, String> appNames = new HashMap<String, String>();
    private static Map<String, Notification> notifications = new HashMap<String, Notification>();

    /**
     * Updates the pre-API-11 Notification stored under the key and returns it. It is only called
     * from the older-system branches, the only path where start fills the notifications map. A
     * progress of -1 marks failure, 0 to 99 means downloading, and 100 means success. For example,
     * 37 shows "37%" with the ongoing flag so it cannot be swiped away. Both end states use
     * auto-cancel so a tap clears them.
     */
    private static Notification buildNotification(String key, int progress, File file) {
        notification = notifications.get(key);
        notification.contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
        if (progress == -1) {
            notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.str_download_apk_fail));
            notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        } else if (progress < 100) {
            notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.ctb_text_downloading));
            notification.contentView.setTextViewText(R.id.tv_pb_notification_download, progress + "%");
            notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        } else if (progress == 100) {
            if (file != null) {
                // Launches the installer at once; the content intent set below lets a tap on the
                // notification open it again.
                context.startActivity(createInstallIntent(file));
            }
            notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.ctb_text_download_succeed));
            notification.contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
            notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = PendingIntent.getActivity(context, 0, createInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return notification;
    }

    /**
     * ACTION_VIEW on a file URI with the APK MIME type asks the system package installer to open
     * the file. FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
     * Activity.
     */
    private static Intent createInstallIntent(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, final String key) {
        DownLoadNotify.context = context;
        String appName = context.getString(R.string.app_name);
        // The manager is fetched once and kept for all later keys.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) DownLoadNotify.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new NotificationCompat.Builder(
                    DownLoadNotify.context).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(appName);
            remoteViews = new RemoteViews(DownLoadNotify.context.getPackageName(),R.layout.notification_download);
            builder.setContent(remoteViews);
            builders.put(key, builder);
            appNames.put(key, appName);
        } else {
            Notification notification = new Notification(R.drawable.ic_launcher, "",System.currentTimeMillis());
            remoteViews = new RemoteViews(DownLoadNotify.context.getPackageName(),R.layout.notification_download);
            notification.contentView = remoteViews;
            notifications.put(key, notification);
            appNames.put(key, appName);
        }
        // Starting the same key again gives it a fresh id, so a new notification appears rather
        // than the old one updating.
        notificationIds.put(key, counter);
        counter++;
    }

    @SuppressWarnings("deprecation")
	public static void showFailure(String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = builders.get(key);
            builder.setContentText(context.getString(R.string.str_download_apk_fail));
            builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.str_download_apk_fail));
            builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            builder.setAutoCancel(true);
            notificationManager.notify(notificationIds.get(key), builder.build());
        } else {
            notificationManager.notify(notificationIds.get(key), buildNotification(key, -1, null));
        }

    }

    @SuppressWarnings("deprecation")
	public static void updateProgress(String key, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Tapping a running download opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
            builder = builders.get(key);
            builder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
            builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.ctb_text_downloading));
            builder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, progress + "%");
            builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            builder.build().contentIntent = pendingIntent;
            notificationManager.notify(notificationIds.get(key), builder.build());
        } else {
            notificationManager.notify(notificationIds.get(key), buildNotification(key, progress, null));
        }

    }

    @SuppressWarnings("deprecation")
	public static void showSuccess(String key, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builders.get(key).setAutoCancel(true);
            context.startActivity(createInstallIntent(file));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
            builder = builders.get(key);
            builder.setContentText(context.getString(R.string.str_download_apk_success)).setContentIntent(pendingIntent);
            builder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, 100, false);
            builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.ctb_text_download_succeed));
            builder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
            builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
            notificationManager.notify(notificationIds.get(key), builder.build());
        } else {
            // Passing the file here makes buildNotification launch the installer as well.
            notificationManager.notify(notificationIds.get(key), buildNotification(key, 100, file));
        }

    }
}
