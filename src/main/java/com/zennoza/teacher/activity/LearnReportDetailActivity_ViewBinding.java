/*
 * Fills LearnReportDetailActivity's four view fields from the layout. Utils fails if a required id
 * is missing or has another type. Clicks on the toolbar's confirm text go to a
 * BindingClickListener. unbind nulls the fields, removes that listener and drops the target, after
 * which a second unbind throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

/**
 * Binds LearnReportDetailActivity's views by id; the toolbar's share button goes to its onClick.
 */
public class LearnReportDetailActivity_ViewBinding<T extends LearnReportDetailActivity> implements Unbinder {
    protected T target;

    private View toolbarConfirmView;

    public LearnReportDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // One lookup serves both the field and the click listener; castView then checks its type
        // as a TextView.
        view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onClick'");
        target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        this.toolbarConfirmView = view;
        view.setOnClickListener(new BindingClickListener(this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbar = null;
        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.recyclerView = null;

        // The listener is removed through toolbarConfirmView because target.toolbarConfirm was
        // already set to null above.
        this.toolbarConfirmView.setOnClickListener(null);
        this.toolbarConfirmView = null;

        this.target = null;
    }
}
