/*
 * Runs the course-list fragment's follow-up work on the main thread after a query or a save has
 * finished. Results that callbacks already wrote into the fragment's lists are paged into the
 * adapter. Saved courses are checked for completeness and sent. The empty view is switched between
 * the normal and the search version. Message 3 follows the local course query, 9 follows the
 * unsynced-course merge, and 4 and 5 carry a saved course in obj. The loading dialog is dismissed
 * before any message is handled.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.MicroCourseRequest;

final class MicroCourseFragmentHandler extends Handler {

    final MicroCourseFragment fragment;

    MicroCourseFragmentHandler(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        final MicroCourseFragment f = this.fragment;
        f.dismissLoadingDialog();
        switch (message.what) {
            // Sent by the local query callback after courseList has been refilled and sorted.
            case 3:
                if (f.loadingDialog != null && f.loadingDialog.isShowing()) {
                    f.loadingDialog.dismiss();
                }
                f.swipeContainer.setRefreshing(false);

                // The shown page is cleared only when there are both new courses and rows already
                // shown. displayOffset goes back to 0, so loadNextPage rebuilds from the first
                // page.
                if (f.courseList != null && f.courseList.size() > 0) {
                    if (f.displayList != null && f.displayList.size() > 0) {
                        f.displayList.clear();
                        f.displayOffset = 0;
                    }
                }

                f.loadNextPage();
                if (f.microCourseList != null && f.microCourseList.size() > 0) {
                    f.adapter.setData(f.microCourseList);
                }
                // The adapter ends up bound to displayList, because that is the last list handed
                // to setData.
                f.adapter.setData(f.displayList);
                f.adapter.notifyDataSetChanged();

                // The cast expects the activity to be MicroCourseLibraryActivity whenever
                // sourceTag matches that name, ignoring case.
                if (f.sourceTag.equalsIgnoreCase("MicroCourseLibraryActivity")) {
                    if (f.hasUnsyncedCourses()) {
                        ((MicroCourseLibraryActivity) f.activity).refreshSyncButton();
                    }
                }

                // Outside select mode the normal empty view is used; in select mode the search
                // empty view is used.
                if (!f.selectMode) {
                    f.listView.setEmptyView(f.emptyView);
                } else {
                    f.listView.setEmptyView(f.searchEmptyView);
                }
                break;
            // obj must be a MicroCourseInfo or null; a null course does nothing.
            case 4:
                MicroCourseInfo microCourse = (MicroCourseInfo) message.obj;
                if (microCourse != null) {
                    // Join the topic urls into a comma separated id list
                    String questionIds = "";
                    if (!TextUtils.isEmpty(microCourse.topicUrlOne)) {
                        questionIds = microCourse.topicUrlOne;
                    }
                    if (!TextUtils.isEmpty(microCourse.topicUrlTwo)) {
                        if (TextUtils.isEmpty(questionIds)) {
                            questionIds = microCourse.topicUrlTwo;
                        } else {
                            questionIds += "," + microCourse.topicUrlTwo;
                        }
                    }
                    if (!TextUtils.isEmpty(microCourse.topicUrlThree)) {
                        if (TextUtils.isEmpty(questionIds)) {
                            questionIds = microCourse.topicUrlThree;
                        } else {
                            questionIds += "," + microCourse.topicUrlThree;
                        }
                    }
                    // Example: topicUrlOne is "a", topicUrlTwo is empty and topicUrlThree is "c".
                    // questionIds becomes "a,c". With all three empty, it is the empty string.
                    microCourse.questionIds = questionIds;

                    // getInstance runs before each DatabaseController call, not once for the
                    // pair.
                    DatabaseController.getInstance();
                    DatabaseController.updateMicroCourse(f.activity, microCourse);

                    DatabaseController.getInstance();
                    boolean isComplete = DatabaseController.isMicroCourseComplete(f.activity, "",
                            microCourse.courseCode);
                    // The course is sent only after the database reports it complete. Otherwise it
                    // stays saved locally, without a request.
                    if (isComplete) {
                        MicroCourseRequest request = null;
                        // Request type 1 is used when there are no receivers and type 2 when there
                        // are. Only type 2 carries the knowledge point, and only when
                        // sendForKnowledge is 1.
                        if (TextUtils.isEmpty(microCourse.receiverIds)) {
                            request = new MicroCourseRequest(f.activity, microCourse, 1);
                        } else {
                            request = new MicroCourseRequest(f.activity, microCourse, 2);
                            if (microCourse.sendForKnowledge == 1) {
                                request.setKnowledgePoint(microCourse.knowledgePoint);
                            }
                        }
                        f.sendRequest(request);
                    }
                }
                break;
            // The same save-and-send as case 4, except that questionIds is not rebuilt; the course
            // keeps the value it already has.
            case 5:
                MicroCourseInfo course = (MicroCourseInfo) message.obj;
                if (course != null) {
                    DatabaseController.getInstance();
                    DatabaseController.updateMicroCourse(f.activity, course);

                    DatabaseController.getInstance();
                    boolean isComplete = DatabaseController.isMicroCourseComplete(f.activity, "",
                            course.courseCode);
                    if (isComplete) {
                        if (TextUtils.isEmpty(course.receiverIds)) {
                            MicroCourseRequest request = new MicroCourseRequest(f.activity, course, 1);
                            f.sendRequest(request);
                        } else {
                            MicroCourseRequest request = new MicroCourseRequest(f.activity, course, 2);
                            if (course.sendForKnowledge == 1) {
                                request.setKnowledgePoint(course.knowledgePoint);
                            }
                            f.sendRequest(request);
                        }
                    }
                }
                break;
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS:
                if (f.loadingDialog != null && f.loadingDialog.isShowing()) {
                    f.loadingDialog.dismiss();
                }
                // Each indicator is cleared only if it is running.
                if (f.swipeContainer.isRefreshing()) {
                    f.swipeContainer.setRefreshing(false);
                }
                if (f.swipeContainer.isLoading()) {
                    f.swipeContainer.setLoading(false);
                }

                // In local-data mode the list is paged again from the start, as in case 3.
                // Otherwise the whole courseList is shown without paging.
                if (f.isLoadLocalDataInTeacherModel) {
                    if (f.courseList != null && f.courseList.size() > 0) {
                        if (f.displayList != null && f.displayList.size() > 0) {
                            f.displayList.clear();
                            f.displayOffset = 0;
                        }
                    }

                    f.loadNextPage();
                    f.adapter.setData(f.displayList);
                    f.adapter.notifyDataSetChanged();

                    if (f.sourceTag.equalsIgnoreCase("MicroCourseLibraryActivity")) {
                        if (f.hasUnsyncedCourses()) {
                            ((MicroCourseLibraryActivity) f.activity).refreshSyncButton();
                        }
                    }
                } else {
                    // The "already the latest data" toast appears when the server reported a total
                    // of 0 while courses are already listed.
                    if (f.totalCount == 0 && f.courseList.size() > 0) {
                        f.showToast("已经是最新的数据了");
                    }
                    f.adapter.setData(f.courseList);
                    f.adapter.notifyDataSetChanged();

                    if (f.sourceTag.equalsIgnoreCase("MicroCourseLibraryActivity")) {
                        if (f.hasUnsyncedCourses()) {
                            ((MicroCourseLibraryActivity) f.activity).refreshSyncButton();
                        }
                    }
                }

                // A blank keyword means a normal listing, so the search empty view is hidden. A
                // keyword means a search, so the normal empty view is hidden and the search one is
                // used.
                if (TextUtils.isEmpty(f.keyword)) {
                    f.searchEmptyView.setVisibility(View.GONE);
                    f.listView.setEmptyView(f.emptyView);
                } else {
                    f.emptyView.setVisibility(View.GONE);
                    f.listView.setEmptyView(f.searchEmptyView);
                }
                break;
            // Sent by the merge callback. The main activity's sync button is shown only while
            // unsynced courses remain. Then the list is reloaded with the current request type and
            // no keyword.
            case 9:
                if (f.activity != null && f.activity instanceof MainActivity) {
                    boolean visible = f.unsyncedList != null && f.unsyncedList.size() > 0;
                    ((MainActivity) f.activity).setSyncButtonVisible(visible);
                }
                f.loadMicroCourses(f.requestType, null);
                break;
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED:
                if (f.loadingDialog != null && f.loadingDialog.isShowing()) {
                    f.loadingDialog.dismiss();
                }
                f.swipeContainer.setRefreshing(false);
                if (f.swipeContainer.isLoading()) {
                    f.swipeContainer.setLoading(false);
                }

                // After a failure the list uses the search empty view, whatever the keyword is.
                f.listView.setEmptyView(f.searchEmptyView);
                break;
            case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
                // A failed condition query shows only a toast; no indicator or list is touched.
                f.showToast("获取信息失败");
                break;
            case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS:
                f.adapter.setData(f.courseList);
                f.adapter.notifyDataSetChanged();

                // An empty result hides the normal empty view, so only the search empty view can
                // appear.
                if (f.courseList.size() <= 0) {
                    f.emptyView.setVisibility(View.GONE);
                    f.listView.setEmptyView(f.searchEmptyView);
                }
                break;
        }
    }
}
