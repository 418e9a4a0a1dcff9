/*
 * Binds the views of one new-student row by looking each one up by id in the source view and
 * storing it in a NewStudentsListAdapter.NewStudentLisHolder field, then clears those fields on
 * unbind. unbind may be called only once; after that the target is null and a second call throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class NewStudentsListAdapter$NewStudentLisHolder_ViewBinding<T extends NewStudentsListAdapter.NewStudentLisHolder>
        implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    protected T target;

    /**
     * Every lookup is required and typed, so a missing id or a view of the wrong class fails at
     * construction with an error naming the field.
     */
    public NewStudentsListAdapter$NewStudentLisHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.listContainer =
                Utils.findRequiredViewAsType(source, R.id.new_students_list_container, "field 'listContainer'",
                        RelativeLayout.class);
        target.headerPicture =
                Utils.findRequiredViewAsType(source, R.id.list_header_picture, "field 'headerPicture'",
                        CircleImageView.class);
        target.studentName =
                Utils.findRequiredViewAsType(source, R.id.new_student_name, "field 'studentName'", TextView.class);
        target.studentPhone =
                Utils.findRequiredViewAsType(source, R.id.new_student_phone, "field 'studentPhone'", TextView.class);
        target.joinClassName =
                Utils.findRequiredViewAsType(source, R.id.join_class_name, "field 'joinClassName'", TextView.class);
        target.btnReject =
                Utils.findRequiredViewAsType(source, R.id.reject_join_class, "field 'btnReject'", TextView.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.agree_join_class, "field 'btnAgree'", TextView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listContainer = null;
        target.headerPicture = null;
        target.studentName = null;
        target.studentPhone = null;
        target.joinClassName = null;
        target.btnReject = null;
        target.btnAgree = null;

        // Releasing the holder marks the binding as cleared.
        this.target = null;
    }
}
