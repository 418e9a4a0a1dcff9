/*
 * Dispatches the three rows of the topic action list by position, acting on the fragment's
 * selectedTopic. Row 0 starts homework creation for the topic's pupil in the fragment's class. Row
 * 1 opens MicroCourseActivity with the topic as the createTopic extra. Row 2 builds a StudentInfo
 * from the topic and opens the micro-course library for a result; other positions do nothing.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.activity.CreateHomeworkActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.common.StudentInfo;

final class TopicListItemClickListener implements AdapterView.OnItemClickListener {
    final TopicListFragment fragment;

    TopicListItemClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                StudentInfo studentInfo = TopicListFragment.buildStudentInfo(fragment.selectedTopic);
                CreateHomeworkActivity.startForStudent(fragment.activity, fragment.classInfo, studentInfo);
                break;
            case 1:
                Intent intent = new Intent(fragment.activity, MicroCourseActivity.class);
                intent.putExtra("createTopic", fragment.selectedTopic);
                fragment.startActivity(intent);
                break;
            case 2:
                StudentInfo studentInfo1 = new StudentInfo();
                // Fields are copied from the topic's pupil getters, and the topic id is copied as
                // well.
                studentInfo1.pupilId = fragment.selectedTopic.getPupilId();
                studentInfo1.pupilHeaderPic = fragment.selectedTopic.getPupilHeaderPic();
                studentInfo1.pupilUserName = fragment.selectedTopic.getPupilUsername();
                studentInfo1.realName = fragment.selectedTopic.getPupilName();
                studentInfo1.topicId = fragment.selectedTopic.getId();
                // Kept for onActivityResult, which names this pupil and topic on the confirm screen.
                fragment.studentInfo = studentInfo1;

                Intent intentMicroCourse = new Intent(fragment.activity,
                        MicroCourseLibraryActivity.class);
                // The extra uses the same string as both key and value.
                intentMicroCourse.putExtra("selectMicroCourse", "selectMicroCourse");
                // 331 comes back as the request code in the fragment's onActivityResult, so the
                // two values must stay in step.
                fragment.startActivityForResult(intentMicroCourse, 331);
                break;
            default:
                break;
        }
    }
}
