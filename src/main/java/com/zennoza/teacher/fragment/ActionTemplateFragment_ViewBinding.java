/*
 * Binds and clears ActionTemplateFragment's recycler view. The constructor looks up
 * R.id.recycler_view in the inflated view and fails if it is missing or is not a RecyclerView.
 * unbind nulls the field and drops the target.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ActionTemplateFragment_ViewBinding<T extends ActionTemplateFragment> implements Unbinder {
    protected T target;

    public ActionTemplateFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
