/*
 * Binds the grade and class-start rows of OrderDetailActivity from a source view and clears them
 * again in unbind, which may run only once.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
    protected T target;

    public OrderDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Only these four views use annotated bindings; the activity finds its other views itself
        // with findViewById.
        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
        target.mGradeLayout = Utils.findRequiredViewAsType(source, R.id.grade_layout, "field 'mGradeLayout'", RelativeLayout.class);
        target.mTvClassStart = Utils.findRequiredViewAsType(source, R.id.tv_class_start, "field 'mTvClassStart'", TextView.class);
        target.mClassStartLayout = Utils.findRequiredViewAsType(source, R.id.class_start_layout, "field 'mClassStartLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here instead of nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvGrade = null;
        target.mGradeLayout = null;
        target.mTvClassStart = null;
        target.mClassStartLayout = null;

        this.target = null;
    }
}
