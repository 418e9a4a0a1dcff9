/*
 * Binds a RegisterStudentAdapter.ViewHolder to the name and phone TextViews of its item view,
 * looking up each one by id and requiring it to be a TextView. unbind clears both fields and the
 * target. A second unbind call throws IllegalStateException because the target is already null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class RegisterStudentAdapter$ViewHolder_ViewBinding<T extends RegisterStudentAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    public RegisterStudentAdapter$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.tvStuName = Utils.findRequiredViewAsType(view, R.id.tv_stu_name, "field 'tvStuName'",
                TextView.class);
        target.tvStuPhone = Utils.findRequiredViewAsType(view, R.id.tv_stu_phone,
                "field 'tvStuPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvStuName = null;
        target.tvStuPhone = null;

        this.target = null;
    }
}
