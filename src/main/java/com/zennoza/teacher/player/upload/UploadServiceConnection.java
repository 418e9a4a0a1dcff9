/*
 * Connects UploadFragment to the upload service: on connect, the IBinder is cast to
 * UploadService.UploadBinder and stored for the fragment's listeners, handler and timer task.
 */
package com.zennoza.teacher.player.upload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UploadServiceConnection implements ServiceConnection {
    final UploadFragment fragment;

    UploadServiceConnection(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds for an in-process bind, where onServiceConnected receives the service's
        // own binder object.
        this.fragment.uploadBinder = (UploadService.UploadBinder) service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
