/*
 * Binds six views of AnalysisReportClassListActivity by id into its package-visible fields, and
 * clears them in unbind. Five lookups use findRequiredViewAsType to check the type. The empty view
 * uses findRequiredView because its field is a plain View. Each lookup fails with the quoted field
 * name if the view is missing. unbind nulls every field and the stored target, so calling it twice
 * throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AnalysisReportClassListActivity_ViewBinding<T extends AnalysisReportClassListActivity> implements Unbinder {
  protected T target;

  public AnalysisReportClassListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listviewClassList = Utils.findRequiredViewAsType(source, R.id.listview_class_list, "field 'listviewClassList'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // No type check is needed because any view fits a View field.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.listviewClassList = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
