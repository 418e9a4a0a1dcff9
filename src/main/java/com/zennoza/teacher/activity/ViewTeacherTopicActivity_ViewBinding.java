/*
 * Connects ViewTeacherTopicActivity's four annotated view fields to views found in a source view
 * and clears them again on unbind. The constructor looks up each id and casts the result to the
 * field's type; Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ViewTeacherTopicActivity_ViewBinding<T extends ViewTeacherTopicActivity> implements Unbinder {
    protected T target;

    public ViewTeacherTopicActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once: the target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.contentLayout = null;

        this.target = null;
    }
}
