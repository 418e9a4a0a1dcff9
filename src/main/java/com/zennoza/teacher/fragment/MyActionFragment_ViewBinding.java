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

  public MyActionFragment_ViewBinding(T paramT, View paramView)
  {
    this.target = paramT;
    paramT.recyclerView = Utils.findRequiredViewAsType(paramView, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    paramT.swipeRefreshLayout = Utils.findRequiredViewAsType(paramView, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    paramT.emptyView = Utils.findRequiredViewAsType(paramView, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    T localTarget = this.target;
    if (localTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    localTarget.recyclerView = null;
    localTarget.swipeRefreshLayout = null;
    localTarget.emptyView = null;
    this.target = null;
  }
}
