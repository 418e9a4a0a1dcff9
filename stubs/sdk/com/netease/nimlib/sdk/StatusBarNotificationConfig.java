/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.StatusBarNotificationConfig. */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring;
    public boolean vibrate;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public int notificationSmallIconId;
    public String notificationSound;
    /** The screen a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public boolean titleOnlyShowAppName;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
}
