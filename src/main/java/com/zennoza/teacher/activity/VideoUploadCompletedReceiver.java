/*
 * Broadcast receiver that tells PreviewSchoolHomePageActivity a home page video upload has
 * finished. On the matching action it reads the video id from the intent, stores it as the page
 * video and clears the cover, then shows a toast. The page itself is not saved here.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.log.AppLogger;

final class VideoUploadCompletedReceiver extends BroadcastReceiver {
    final PreviewSchoolHomePageActivity activity;

    VideoUploadCompletedReceiver(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.debug("PreviewSchoolHomePageActivity--onReceive--action=" + action);
        // Any action other than this exact string is logged and ignored.
        if ("com.zennoza.teacher.upload.school.home.page.to.cc.completed".equals(action)) {
            String videoId = intent.getStringExtra("videoDescId");
            AppLogger.debug("PreviewSchoolHomePageActivity--onReceive--videoId=" + videoId);
            // An empty or missing videoDescId changes nothing and shows no toast.
            if (!TextUtils.isEmpty(videoId)) {
                // With no homePageInfo yet, the id is dropped, but the toast is still shown.
                if (this.activity.homePageInfo != null) {
                    this.activity.homePageInfo.video = videoId;
                    this.activity.homePageInfo.cover = "";
                }
                this.activity.showToast("学校主页视频上传成功，请保存!");
            }
        }
    }
}
