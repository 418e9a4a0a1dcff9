/*
 * Handles the outcome of loading the FFmpeg binary for ClientApplication. It logs failure and
 * success, and the start and finish events do nothing.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.log.AppLogger;

final class FFmpegLoadListener implements com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler {
    final ClientApplication application;

    FFmpegLoadListener(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final void onFailure() {
        AppLogger.debug("ClientApplication--initFFmpeg----onFailure");
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onSuccess() {
        AppLogger.debug("ClientApplication--initFFmpeg----onSuccess");
        // After a successful load, permissions are granted only while the stored preference flag
        // reads false.
        if (!BasePreference.getInstance().getFFMpegDirPermissionModify()) {
            ClientApplication.grantFFmpegPermission();
        }
    }
}
