/*
 * Binds the activity's toolbar, title, exam-name label, list and confirm button fields to views
 * looked up by id in the given source view. Each lookup is required and typed, so a missing or
 * mismatched view fails as soon as ButterKnife.bind runs in onCreate. unbind nulls those five
 * fields and then releases the activity. unbind may run only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ExamScoreRankActivity_ViewBinding<T extends ExamScoreRankActivity> implements Unbinder {
    protected T target;

    public ExamScoreRankActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tvExamName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end of unbind, a second unbind call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvTitle = null;
        target.tvExamName = null;
        target.recyclerView = null;
        target.toolbarConfirm = null;

        this.target = null;
    }
}
