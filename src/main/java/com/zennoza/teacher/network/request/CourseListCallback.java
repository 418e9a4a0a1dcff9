package com.zennoza.teacher.network.request;

/**
 * Sends the save outcome from DatabaseController back through the owning request's listeners.
 */
final class CourseListCallback implements MicroCourseListRequest.Callback {
	final MicroCourseListRequest owner;

	CourseListCallback(MicroCourseListRequest request) {
		owner = request;
	}

	@Override
	public final void onSuccess() {
		owner.notifyListeners(169, owner);
	}

	@Override
	public final void onFailure() {
		owner.notifyListeners(170, owner);
	}
}
