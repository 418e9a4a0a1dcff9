/*
 * Handler for MicroCourseDescriptionFragment that passes every message on to Handler's default
 * handling, so messages sent to it do nothing.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class MicroCourseDescriptionHandler extends Handler {
    final MicroCourseDescriptionFragment fragment;

    MicroCourseDescriptionHandler(MicroCourseDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
