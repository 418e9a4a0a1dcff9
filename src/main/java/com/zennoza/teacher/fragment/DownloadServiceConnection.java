/*
 * Connects the downloading list to DownloadService: on connect the binder is cast to
 * DownloadService.DownloadBinder and stored in fragment.service, which the row click and progress
 * timer code then use.
 */
package com.zennoza.teacher.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.zennoza.teacher.player.DownloadService;

final class DownloadServiceConnection implements ServiceConnection {

    final DownloadingFragment fragment;

    DownloadServiceConnection(DownloadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        fragment.service = (DownloadService.DownloadBinder) ibinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // A disconnect only logs the component; fragment.service keeps the old binder.
        Log.i("service disconnected", (new StringBuilder()).append(componentname).toString());
    }
}
