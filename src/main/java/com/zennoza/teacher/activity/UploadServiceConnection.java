/*
 * Receives the binding to the upload service for TeacherProfileActivity and stores the returned
 * binder in activity.uploadService.
 */
package com.zennoza.teacher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennoza.teacher.player.upload.UploadService;

final class UploadServiceConnection implements ServiceConnection {

    final TeacherProfileActivity activity;

    UploadServiceConnection(TeacherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to UploadService.UploadBinder; TeacherProfileHandler checks
        // uploadService for null before reading its progress.
        activity.uploadService = (UploadService.UploadBinder) iBinder;
    }

    /**
     * A disconnect leaves the stored binder in place.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
