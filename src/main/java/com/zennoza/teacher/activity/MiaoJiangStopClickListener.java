package com.zennoza.teacher.activity;

import android.view.View;

import com.learndo.weike.record.service.FFmpegIntentService;

final class MiaoJiangStopClickListener implements View.OnClickListener {

    final MiaoJiangActivity activity;

    MiaoJiangStopClickListener(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Running ffmpeg jobs are stopped before regenerateVideo starts the chain again, so old and
        // new jobs don't overlap.
        FFmpegIntentService.cancel(activity);
        activity.regenerateVideo();
    }
}
