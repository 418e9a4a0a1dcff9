/*
 * Binds NewStudentsActivity's toolbar, list and refresh views from a source view and wires the
 * toolbar confirm button to a click listener. unbind nulls those fields and detaches the listener;
 * it may run only once, since a second call finds target null and throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class NewStudentsActivity_ViewBinding<T extends NewStudentsActivity> implements Unbinder {
    protected T target;

    private View toolbarConfirmView;

    public NewStudentsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // Looked up as a plain View first because the same view serves as both the toolbarConfirm
        // field and the click target for onViewClicked.
        view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
        target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        this.toolbarConfirmView = view;
        // The listener gets this binding and the target; the shown activity code routes confirm
        // taps to onViewClicked.
        view.setOnClickListener(new NewStudentsClickListener(this, target));
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.recycleview = null;
        target.swipeRefreshLayout = null;

        // Clearing the listener drops the view's reference to the activity, so the view cannot
        // keep a destroyed activity reachable.
        this.toolbarConfirmView.setOnClickListener(null);
        this.toolbarConfirmView = null;

        this.target = null;
    }
}
