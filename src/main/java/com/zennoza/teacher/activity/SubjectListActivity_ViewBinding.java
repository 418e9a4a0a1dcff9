/*
 * Connects the activity's annotated view fields to views found in the inflated layout, and clears
 * them again. The constructor looks up each required id, failing if one is missing, and attaches
 * the click listener for the confirm button; unbind undoes both steps.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SubjectListActivity_ViewBinding<T extends SubjectListActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener set in the constructor.
     */
    private View confirmView;

    public SubjectListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // The confirm view is looked up once and used both as the field value and as the click
        // target.
        View view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
        target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
        this.confirmView = view;
        view.setOnClickListener(new com.zennoza.teacher.activity.SubjectListClickListener(this, target));
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbarConfirm = null;
        target.mToolbar = null;
        target.mListview = null;
        target.mEmptyView = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;

        this.target = null;
    }
}
