/*
 * Links the fragment's three view fields to views found by id in the inflated layout, and nulls
 * those fields on unbind. ButterKnife.bind in the fragment's onCreateView returns this Unbinder,
 * and onDestroyView calls unbind.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class ClassPracticeListFragment_ViewBinding<T extends ClassPracticeListFragment> implements Unbinder {
  protected T target;

  public ClassPracticeListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name is used in
    // that error message.
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    target.mSwipeRefreshLayou = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayou, "field 'mSwipeRefreshLayou'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleview = null;
    target.mSwipeRefreshLayou = null;
    target.emptyView = null;

    this.target = null;
  }
}
