/*
 * Receives the courses queried for the draft screen. A non-empty result replaces the contents of
 * courseList, or becomes courseList if none exists, and posts message 1 to draftHandler. A null or
 * empty result sends a fresh course-list request when hasMore is set, and otherwise posts the
 * failure event.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;
import com.zennoza.teacher.network.request.MicroCourseListRequest;

import java.util.List;

final class DraftQueryCallback implements
		MicroCourseInfoCallback {

	final MicroCourseDraftActivity activity;

	DraftQueryCallback(MicroCourseDraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryMicroCourseInfoDatas(
			List<MicroCourseInfo> courseInfos) {
		if (courseInfos != null && courseInfos.size() > 0) {
			// Clearing displayedCourses and refreshing first empties the visible list before the
			// new data arrives through message 1.
			if ((activity.displayedCourses != null)
					&& (activity.displayedCourses.size() > 0)) {
				activity.displayedCourses.clear();
				activity.refreshCourseList();
			}
			if (activity.courseList == null) {
				// The list passed in is kept as is, so later clear and addAll calls change that
				// same list object.
				activity.courseList = courseInfos;
				activity.draftHandler.sendEmptyMessage(1);
			} else {

				activity.courseList.clear();
				activity.courseList.addAll(courseInfos);

				activity.draftHandler.sendEmptyMessage(1);
			}
			return;
		}
		if (activity.hasMore) {
			activity.prepareDraftRequest();
			// Teacher users get a draft-flagged request keyed by user id; other user types use the
			// two-argument request with their type.
			if ("teacher".equals(activity.userInfo.userType)) {
				MicroCourseListRequest request = new MicroCourseListRequest(
						activity,
						(new StringBuilder()).append(
								activity.userInfo.userId)
								.toString(),
						null, null, null, 0);
				request.setDraft();
				activity.sendRequest(request);
			} else {

				MicroCourseListRequest request = new MicroCourseListRequest(
						String.valueOf(activity.userInfo.userId),
						activity.userInfo.userType);
				activity.sendRequest(request);
			}
		} else {

			activity.draftHandler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED);
		}
	}
}
