/*
 * Prepares each parsed new-topic batch for ViewNewTopicActivity. The batch replaces the activity's
 * topics, is sorted newest first, gets student details from the class roster and gains markers for
 * topics newer than the last view time. Only the first ten entries go to the fragment, and
 * LoadMoreTopicsRunnable adds the rest. pageIndex advances on completion, and either completion or
 * an error stops the swipe-refresh spinner.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

final class NewTopicObserver implements Observer<List<CreateTopicInfo>> {
    final ViewNewTopicActivity activity;

    NewTopicObserver(com.zennoza.teacher.activity.ViewNewTopicActivity viewnewtopicactivity) {
        activity = viewnewtopicactivity;
    }

    public final void onComplete() {
        activity.pageIndex = 1 + activity.pageIndex;
        activity.topicFragment.disableSwipeRefresh();
    }

    public final void onError(Throwable throwable) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.topicFragment.disableSwipeRefresh();
    }

    public final void onNext(List list) {
        boolean flag = false;
        // Page 1 is a fresh load, so earlier topics are cleared from the fragment first.
        if (activity.pageIndex == 1)
            activity.topicFragment.clearTopics();
        activity.topics = list;
        Collections.sort(activity.topics, new CreateTimeComparator(this));
        for (CreateTopicInfo createtopicinfo : activity.topics) {
            createtopicinfo.setFlag(1);
            // The first roster student with a matching pupilId supplies the picture and names;
            // unmatched topics keep their own values.
            for (StudentInfo studentinfo : activity.classInfo.stuList) {
                if (studentinfo.pupilId == createtopicinfo.getPupilId()) {
                    createtopicinfo.setPupilHeaderPic(studentinfo.pupilHeaderPic);
                    createtopicinfo.setPupilName(studentinfo.realName);
                    createtopicinfo.setPupilUsername(studentinfo.pupilUserName);
                    break;
                }
            }
        }

        // Topics newer than the last view time are marked; the placeholder goes before the first older one
        int placeHolderPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            CreateTopicInfo topic = (CreateTopicInfo) list.get(i);
            // Topics at or after lastViewTime are marked. With lastViewTime 100 and times 300,
            // 200, 50, the first two get bit 4 and the placeholder lands at index 2.
            if (activity.lastViewTime > topic.getCreateTime()) {
                placeHolderPosition = i;
                break;
            }
            topic.setFlag(4 | topic.getFlag());
        }

        AppLogger.debug((new StringBuilder("ViewNewTopicActivity--placeHolderPosition=")).append(placeHolderPosition).toString());
        // When no topic is older, including when the list is empty, the position stays -1 and no
        // placeholder is added.
        if (placeHolderPosition >= 0) {
            CreateTopicInfo placeHolder = new CreateTopicInfo();
            placeHolder.setCreateTime(activity.lastViewTime);
            placeHolder.setFlag(2);
            // list and activity.topics are the same object, so the placeholder also counts in the
            // topics' size and can appear in the first page.
            list.add(placeHolderPosition, placeHolder);
        }
        List firstPage = activity.topics.subList(0, Math.min(activity.topics.size(), 0xa));
        activity.topicFragment.addTopics(firstPage);
        int num = activity.topicFragment.getTopicCount();
        int len = activity.topics.size();
        if (num == len)
            flag = true;
        activity.noMoreData = flag;
    }

    public final void onSubscribe(Disposable disposable) {
        activity.subscription = disposable;
    }

}
