/*
 * Binds the fragment's recycler view, swipe container and empty view from the inflated layout,
 * each lookup failing if its id is missing or has the wrong type. unbind clears those fields and
 * the target so a destroyed view is not held.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class SignStuListFragment_ViewBinding<T extends SignStuListFragment> implements Unbinder {
    protected T target;

    public SignStuListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecycleView = null;
        target.mSwipeContainer = null;
        target.emptyView = null;

        this.target = null;
    }
}
