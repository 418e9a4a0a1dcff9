/*
 * Connects MyActionFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up recycler_view, swipeRefreshLayout and empty_view in source, type-checks
 * them and assigns them. unbind nulls those fields and drops the target.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class MyActionFragment_ViewBinding<T extends MyActionFragment>
  implements Unbinder
{
  protected T target;

  public MyActionFragment_ViewBinding(T target, View source)
  {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds target already null and throws, so it cannot pass silently.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    this.target = null;
  }
}
