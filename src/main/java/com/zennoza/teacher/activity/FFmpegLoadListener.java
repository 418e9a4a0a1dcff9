package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.log.AppLogger;

final class FFmpegLoadListener implements com.github.hiteshsondhi88.libffmpeg.g {
    final ClientApplication application;

    FFmpegLoadListener(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final void a() {
        AppLogger.debug("ClientApplication--initFFmpeg----onFailure");
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
        AppLogger.debug("ClientApplication--initFFmpeg----onSuccess");
        // The permission reset is skipped once the preference reports it already modified.
        if (!BasePreference.getInstance().getFFMpegDirPermissionModify()) {
            ClientApplication.resetFFmpegDirPermission();
        }
    }
}
