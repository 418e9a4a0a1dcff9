/*
 * Fills the three view fields of an AskAnswerFragment from an inflated layout, failing with a
 * message naming the field if a view is missing. unbind nulls those fields and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AskAnswerFragment_ViewBinding<T extends AskAnswerFragment> 
 implements Unbinder {

    protected T target;

    public AskAnswerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.listview = null;
        target.emptyView = null;

        this.target = null;
    }
}
