/*
 * Binds the toolbar title, toolbar and recycler view of the choice detail activity to views found
 * under the source view, and clears them on unbind.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesTopicRateDetailChoiceActivity_ViewBinding<T extends ClassPracticesTopicRateDetailChoiceActivity>
        implements Unbinder {
    protected T target;

    public ClassPracticesTopicRateDetailChoiceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the activity
        // layout must provide all three.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'",
                TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'",
                RecyclerView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mRecycleView = null;

        this.target = null;
    }
}
