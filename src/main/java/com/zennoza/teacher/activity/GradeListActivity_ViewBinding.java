/*
 * Binds GradeListActivity's four view fields to views found by id in the source view, and clears
 * them again in unbind. Utils.findRequiredViewAsType makes construction fail if a view is missing
 * or has another type.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class GradeListActivity_ViewBinding<T extends GradeListActivity> implements Unbinder {
    /**
     * Kept only until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    public GradeListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbarConfirm = null;
        target.mToolbar = null;
        target.mListview = null;

        this.target = null;
    }
}
