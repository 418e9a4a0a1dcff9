/*
 * Finds the views of one per-question rate row by id: the index, rate and status text views, the
 * header RelativeLayout and the nested RecyclerView. Each is stored in the holder, and a lookup
 * fails when the view is missing or has the wrong type. The unbind method nulls all five fields
 * and the holder reference, and a second call throws IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesRateListAdapter$RateListHolder_ViewBinding<T extends ClassPracticesRateListAdapter.RateListHolder> implements Unbinder {
  protected T target;

  public ClassPracticesRateListAdapter$RateListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndex'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRate'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mPracticesRateHeaderLayout = Utils.findRequiredViewAsType(source, R.id.practices_rate_header_layout, "field 'mPracticesRateHeaderLayout'", RelativeLayout.class);
    // The nested list view is bound like the others, and the adapter later gives it a layout
    // manager and its own adapter.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndex = null;
    target.mRate = null;
    target.mStatus = null;
    target.mPracticesRateHeaderLayout = null;
    target.mRecycleView = null;

    this.target = null;
  }
}
