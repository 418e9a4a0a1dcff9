/*
 * Binds a ClassPracticesRateRankActivity's toolbar, title, list and empty view into its fields,
 * and nulls them again in unbind. There is no click wiring, so the binding holds no view of its
 * own. A second unbind throws IllegalStateException because target is already cleared.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesRateRankActivity_ViewBinding<T extends ClassPracticesRateRankActivity> implements Unbinder {
  protected T target;

  public ClassPracticesRateRankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has another type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mRecycleView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
