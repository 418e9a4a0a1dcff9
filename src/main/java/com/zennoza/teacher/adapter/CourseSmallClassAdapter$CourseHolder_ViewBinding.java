/*
 * Binds the holder's six views, one of them a circular image view, by looking each up by id in the
 * row and assigning it to the matching field; unbind clears them again. A missing id makes the
 * constructor throw with the field name in the message.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class CourseSmallClassAdapter$CourseHolder_ViewBinding<T extends CourseSmallClassAdapter.CourseHolder> implements Unbinder {
    protected T target;

    public CourseSmallClassAdapter$CourseHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.courseSubjectNname = Utils.findRequiredViewAsType(source, R.id.course_subject_name, "field 'courseSubjectNname'", TextView.class);
        target.courseHeader = Utils.findRequiredViewAsType(source, R.id.course_header, "field 'courseHeader'", CircleImageView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
        target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
        target.courseDate = Utils.findRequiredViewAsType(source, R.id.course_date, "field 'courseDate'", TextView.class);
        target.courseStatus = Utils.findRequiredViewAsType(source, R.id.course_status, "field 'courseStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the null check and the clearing use one value; target is then set to
        // null, so a second unbind throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.courseSubjectNname = null;
        target.courseHeader = null;
        target.teacherName = null;
        target.courseName = null;
        target.courseDate = null;
        target.courseStatus = null;
        this.target = null;
    }
}
