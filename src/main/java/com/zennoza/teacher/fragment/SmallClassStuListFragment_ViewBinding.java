/*
 * Binds the four view fields of SmallClassStuListFragment to their views in the layout and clears
 * them on unbind. Each lookup is required, so a missing ID makes binding fail with the field named
 * in the message. A second unbind throws IllegalStateException because target is already null by
 * then.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class SmallClassStuListFragment_ViewBinding<T extends SmallClassStuListFragment> implements Unbinder {
    protected T target;

    public SmallClassStuListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // input_new_score is bound as a plain View, so no type is checked for it.
        target.inputNewScore = Utils.findRequiredView(source, R.id.input_new_score, "field 'inputNewScore'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listview = null;
        target.inputNewScore = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;

        this.target = null;
    }
}
