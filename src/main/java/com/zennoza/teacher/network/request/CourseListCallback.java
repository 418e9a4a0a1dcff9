/*
 * Routes the completion of a database save back to the MicroCourseListRequest that started it.
 * onSuccess becomes that request's success event for listeners and onFailure becomes its failed
 * event; the request hands this object to DatabaseController.saveMicroCourses.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.Event;

final class CourseListCallback implements MicroCourseListRequest.Callback {
	final MicroCourseListRequest owner;

	CourseListCallback(MicroCourseListRequest request) {
		owner = request;
	}

	@Override
	public final void onSuccess() {
		owner.notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, owner);
	}

	@Override
	public final void onFailure() {
		owner.notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED, owner);
	}
}
