/*
 * Binds the toolbar title, toolbar, recycler view and confirm button of the other-question detail
 * activity. It also sets the confirm button's click listener to an OtherDetailClickListener that
 * holds this binding and the activity. unbind clears the fields and the listener.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesTopicRateDetailOtherActivity_ViewBinding<T extends ClassPracticesTopicRateDetailOtherActivity>
        implements Unbinder {
    protected T target;

    private View confirmView;

    public ClassPracticesTopicRateDetailOtherActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'",
                TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'",
                RecyclerView.class);
        View view;
        // The confirm view is looked up once and then cast, so a missing id or a non-TextView both
        // throw.
        view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
        target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
        // Kept so that unbind can remove the click listener from the same view after the target's
        // field is nulled.
        confirmView = view;
        view.setOnClickListener(new OtherDetailClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mRecycleView = null;
        target.mToolbarConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
