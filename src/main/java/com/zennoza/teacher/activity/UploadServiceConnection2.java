/*
 * Service connection that stores UploadService's binder in BasicUserInfoActivity.uploadBinder once
 * bound and logs it. Disconnection leaves the field as it is.
 */
package com.zennoza.teacher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.upload.UploadService;

final class UploadServiceConnection2 implements ServiceConnection
{
    final BasicUserInfoActivity activity;

    UploadServiceConnection2(BasicUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The cast requires the service's onBind to return an UploadService.UploadBinder; any
        // other binder throws ClassCastException.
        activity.uploadBinder = (UploadService.UploadBinder) service;
        AppLogger.debug("--BasicUserInfoActivity--onServiceConnected----binder=" + activity.uploadBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
