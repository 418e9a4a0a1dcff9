/*
 * Confirm handler for the micro course delete dialog. When the fragment holds a micro course, it
 * builds a delete request from that course's id, registers the fragment's activity as the request
 * listener and submits the request through the shared RequestExecutor. With no micro course, the
 * click does nothing.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.DelMicroCourseRequest;
import com.zennoza.teacher.network.request.RequestExecutor;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;

final class MicroCourseConfirmClickListener implements DialogInterface.OnClickListener {
    final MicroCourseMessageBoxFragmentNew fragment;

    MicroCourseConfirmClickListener(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        this.fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.fragment.microCourse != null) {
            DelMicroCourseRequest delMicroCourseRequest = new DelMicroCourseRequest(this.fragment.microCourse.courseId);
            // The cast needs the fragment's activity to be a MediaPlayActivityForMicroCourse; any
            // other activity throws ClassCastException here.
            delMicroCourseRequest.addListener((MediaPlayActivityForMicroCourse) this.fragment.activity);
            RequestExecutor.getInstance().execute(delMicroCourseRequest);
        }
    }
}
