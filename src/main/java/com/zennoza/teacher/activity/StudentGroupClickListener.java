package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;

// Students may only be chosen from one class: once a student is selected,
// clicking another class group shows a toast and consumes the click.
// Otherwise the click is not consumed.
final class StudentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectStudentActivity activity;

    StudentGroupClickListener(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The cast requires getSelectedStudents() to return an ArrayList; any other List type
        // throws ClassCastException.
        final ArrayList<StudentInfo> choiceStudents = (ArrayList<StudentInfo>) activity.studentAdapter.getSelectedStudents();
        if (choiceStudents != null && choiceStudents.size() > 0) {
            // The first selected student's class is the allowed one. Group positions must follow
            // classList indexes for this comparison to hold.
            final StudentInfo student = choiceStudents.get(0);
            for (int i = 0; i < activity.classList.size(); i++) {
                AppLogger.debug("SelectStudentActivity--i=" + i + ",classId=" + student.classId);
                if (activity.classList.get(i).classId == student.classId) {
                    if (groupPosition != i) {
                        activity.showToast(activity.getString(R.string.only_one_class_students_tips));
                        return true;
                    }
                    break;
                }
            }
        }
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }
}
