/*
 * Fills the three view fields of SmallClassFragment from the inflated layout and clears them again
 * on unbind. Each lookup is required, so a layout missing any of these IDs fails at bind time, and
 * the error names the field. Calling unbind a second time throws IllegalStateException, so it must
 * be called once per bind.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class SmallClassFragment_ViewBinding<T extends SmallClassFragment> implements Unbinder {
    protected T target;

    public SmallClassFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycleView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;

        this.target = null;
    }
}
