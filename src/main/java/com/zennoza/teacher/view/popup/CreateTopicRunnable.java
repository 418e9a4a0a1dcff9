/*
 * Runs after a topic-action button is pressed and opens topic creation for the selected subject.
 * It reads the stored student and class, builds a CreateTopicInfo and launches
 * CreateTopicActivity, or shows an error toast when either object is absent.
 */
package com.zennoza.teacher.view.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.CreateTopicActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.DataHolder;

final class CreateTopicRunnable implements Runnable {
    final SubjectClickListener owner;
    final View view;
    final String subjectType;

    CreateTopicRunnable(SubjectClickListener owner, View view, String subjectType) {
        this.owner = owner;
        this.view = view;
        this.subjectType = subjectType;
    }

    @Override
    public final void run() {
        // The choice-topic button gives mode 1, which maps to "singleOption"; any other button
        // gives 0 and "otherOption".
        int mode = view.getId() == R.id.btn_choice_topic ? 1 : 0;
        DataHolder.lock();
        // Both objects are looked up in DataHolder under their class's simple name.
        final StudentInfo studentObj = (StudentInfo) DataHolder.get(StudentInfo.class.getSimpleName());
        DataHolder.lock();
        final ClassInfo classObj = (ClassInfo) DataHolder.get(ClassInfo.class.getSimpleName());
        if (studentObj != null && classObj != null) {
            CreateTopicInfo info = new CreateTopicInfo();
            info.setSubjectType(subjectType);
            info.setTopicCategory(mode != 0 ? "singleOption" : "otherOption");
            info.setPupilId(studentObj.pupilId);
            info.setGrade(studentObj.grade);
            Bundle bundle = new Bundle();
            // The class id travels separately in the launch bundle, not in the topic info.
            bundle.putInt("extra_class_id", classObj.classId);
            CreateTopicActivity.launch(owner.popup.activity, info, bundle);
        } else {
            Toast.makeText(owner.popup.activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
        DataHolder.lock();
        DataHolder.unlock();
    }
}
