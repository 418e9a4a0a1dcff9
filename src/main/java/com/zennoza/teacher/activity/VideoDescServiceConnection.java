/*
 * Hands the bound upload service's binder to VideoDescActivity as uploadTask; a disconnect leaves
 * that field unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennoza.teacher.player.upload.UploadService;

final class VideoDescServiceConnection implements ServiceConnection {

    private final VideoDescActivity activity;

    VideoDescServiceConnection(final VideoDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to return an UploadService.UploadBinder when it is bound.
        activity.uploadTask = (UploadService.UploadBinder) service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
