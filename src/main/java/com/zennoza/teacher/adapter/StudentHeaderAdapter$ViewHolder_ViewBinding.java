/*
 * Connects the avatar, name and indicator views of a StudentHeaderAdapter row to its ViewHolder
 * fields and clears them in unbind, which throws once the binding is already cleared.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class StudentHeaderAdapter$ViewHolder_ViewBinding<T extends StudentHeaderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * The indicator is looked up with findRequiredView, so any View type fits it, while the other
     * two must match their declared classes or the lookup throws.
     */
    public StudentHeaderAdapter$ViewHolder_ViewBinding(T target, View source) {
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
