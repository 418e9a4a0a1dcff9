/*
 * Receives pages of parsed teacher topics for ViewTeacherTopicActivity. Each page is tagged with
 * the class id and display flags, filled in from the class roster, appended to the fragment and
 * re-sorted newest first, after which pageIndex moves on. Completion and errors both hide the
 * loading view and stop the swipe-refresh spinner.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

final class TeacherTopicObserver implements Observer<List<CreateTopicInfo>> {
    final ViewTeacherTopicActivity activity;

    TeacherTopicObserver(ViewTeacherTopicActivity viewteachertopicactivity) {
        activity = viewteachertopicactivity;
    }

    public final void onComplete() {
        activity.showLoading(false);
        activity.topicFragment.disableSwipeRefresh();
    }

    public final void onError(Throwable throwable) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.showLoading(false);
        activity.topicFragment.disableSwipeRefresh();
    }

    public final void onNext(List<CreateTopicInfo> list) {
        if (activity.pageIndex == 1) {
            activity.topicFragment.clearTopics();
        }
        for (CreateTopicInfo createtopicinfo : list) {
            createtopicinfo.tempClassId = activity.classInfo.classId;
            createtopicinfo.setFlag(1);
            // Every topic gets flag 1 plus bit 0x10 for the student-only view or bit 8 otherwise;
            // for example, 1 | 8 = 9.
            if (activity.onlyStudentView) {
                createtopicinfo.setFlag(0x10 | createtopicinfo.getFlag());
            } else {
                createtopicinfo.setFlag(8 | createtopicinfo.getFlag());
            }
            for (StudentInfo studentinfo : activity.classInfo.stuList) {
                if (studentinfo.pupilId != createtopicinfo.getPupilId())
                    continue;
                createtopicinfo.setPupilHeaderPic(studentinfo.pupilHeaderPic);
                createtopicinfo.setPupilName(studentinfo.pupilUserName);
                break;
            }

        }

        boolean flag;
        // A page shorter than ten ends paging: seven items set noMoreData, while exactly ten leave
        // it false even if nothing more exists.
        if (list.size() < 0xa)
            flag = true;
        else
            flag = false;
        activity.noMoreData = flag;
        activity.topicFragment.addTopics(list);
        // The sort covers the list returned by getTopics after this page was added, not only the
        // new page.
        Collections.sort(activity.topicFragment.getTopics(), new TeacherTopicCreateTimeComparator(this));
        // pageIndex advances here, even for an empty page.
        activity.pageIndex = 1 + activity.pageIndex;
    }

    public final void onSubscribe(Disposable disposable) {
        activity.subscription = disposable;
    }


}
