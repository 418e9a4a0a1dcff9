/*
 * Acts on an item chosen by position in LookTopicFragmentNew. Position 0 creates homework for the
 * current topic's student, 1 opens the micro-course screen, and 2 copies the topic's student into
 * studentInfo and opens the micro-course library for a result. Positions 0 and 2 do nothing when
 * there is no current topic.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.activity.CreateHomeworkActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.common.StudentInfo;

final class LookTopicNewItemClickListener implements AdapterView.OnItemClickListener {
    final LookTopicFragmentNew fragment;

    LookTopicNewItemClickListener(LookTopicFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
        Intent intent;
        // The position, not the id, picks the action, so the entries must stay in the order 0, 1,
        // 2 handled here.
        switch (positon) {
            case 0:
                if (this.fragment.currentTopic != null) {
                    CreateHomeworkActivity.startForStudent(this.fragment.activity, this.fragment.classInfo, LookTopicFragmentNew.studentInfoFrom(this.fragment.currentTopic));
                    return;
                }
                return;
            case 1:
                if (this.fragment.currentTopic != null) {
                    // With a current topic, it is sent as the "createTopic" extra; without one the
                    // screen still opens, but with no extra.
                    intent = new Intent(this.fragment.activity, MicroCourseActivity.class);
                    intent.putExtra("createTopic", this.fragment.currentTopic);
                    this.fragment.startActivity(intent);
                    return;
                }
                intent = new Intent(this.fragment.activity, MicroCourseActivity.class);
                this.fragment.startActivity(intent);
                return;
            case 2:
                if (this.fragment.currentTopic != null) {
                    // A new StudentInfo replaces any earlier one. It is kept on the fragment, not
                    // put in the intent, so the library screen gets only the "selectMicroCourse"
                    // extra.
                    this.fragment.studentInfo = new StudentInfo();
                    this.fragment.studentInfo.pupilId = this.fragment.currentTopic.getPupilId();
                    this.fragment.studentInfo.pupilHeaderPic = this.fragment.currentTopic.getPupilHeaderPic();
                    this.fragment.studentInfo.pupilUserName = this.fragment.currentTopic.getPupilUsername();
                    this.fragment.studentInfo.realName = this.fragment.currentTopic.getPupilName();
                    this.fragment.studentInfo.topicId = this.fragment.currentTopic.getId();
                    intent = new Intent(this.fragment.activity, MicroCourseLibraryActivity.class);
                    intent.putExtra("selectMicroCourse", "selectMicroCourse");
                    // Request code 1 marks this launch when its result comes back to the
                    // fragment's onActivityResult.
                    this.fragment.startActivityForResult(intent, 1);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
