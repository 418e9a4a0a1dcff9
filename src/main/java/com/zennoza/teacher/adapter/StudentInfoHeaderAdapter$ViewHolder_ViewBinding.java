/*
 * Connects the avatar, name and indicator views of a StudentInfoHeaderAdapter row to its
 * ViewHolder fields by id and clears them in unbind, which refuses to run twice.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class StudentInfoHeaderAdapter$ViewHolder_ViewBinding<T extends StudentInfoHeaderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source, or for
     * the typed lookups when the class differs, naming the field from the quoted text.
     */
    public StudentInfoHeaderAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.studentHeader = Utils.findRequiredViewAsType(source, R.id.student_header, "field 'studentHeader'", CircleImageView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", TextView.class);
        target.studentIndicator = Utils.findRequiredView(source, R.id.student_indicator, "field 'studentIndicator'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.studentHeader = null;
        target.studentName = null;
        target.studentIndicator = null;

        this.target = null;
    }
}
