/*
 * Looks up the list, the refresh layout and the empty view by id and assigns them to
 * HomeworkListFragment, failing with the field name in the message if one is missing or of the
 * wrong type.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class HomeworkListFragment_ViewBinding<T extends HomeworkListFragment> implements Unbinder {
  protected T target;

  public HomeworkListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.swipeRefreshLayou = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayou, "field 'swipeRefreshLayou'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls the three fields and works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.swipeRefreshLayou = null;
    target.emptyView = null;

    this.target = null;
  }
}
