/*
 * Connects StuListActivity's annotated fields to views found under a given root view and routes
 * clicks on the confirm button through StuListClickListener. The constructor fills the fields;
 * unbind clears them, removes the click listener and drops the target, and it may only be called
 * once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class StuListActivity_ViewBinding<T extends StuListActivity> implements Unbinder {
    protected T target;

    private View confirmView;

    public StuListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // One lookup serves both the field and the click handler; the view is kept in confirmView
        // so that unbind can remove its listener later.
        View view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
        target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new StuListClickListener(this, target));
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails here instead of clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbarConfirm = null;
        target.mToolbar = null;
        target.mListview = null;
        target.emptyView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
