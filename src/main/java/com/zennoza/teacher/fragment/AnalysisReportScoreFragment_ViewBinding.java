/*
 * Butter Knife binding for AnalysisReportScoreFragment that looks up its four view fields by id in
 * the inflated layout, and sets them back to null on unbind.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AnalysisReportScoreFragment_ViewBinding<T extends AnalysisReportScoreFragment> implements Unbinder {
  protected T target;

  public AnalysisReportScoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout, so every field is
    // non-null after construction.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.inputNewScore = Utils.findRequiredView(source, R.id.input_new_score, "field 'inputNewScore'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.inputNewScore = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
