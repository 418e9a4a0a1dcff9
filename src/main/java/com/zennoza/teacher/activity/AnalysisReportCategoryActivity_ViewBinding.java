/*
 * Binds five views of AnalysisReportCategoryActivity by id into its package-visible fields, and
 * clears them again in unbind. Each lookup goes through findRequiredViewAsType, which fails with
 * the quoted field name if a view is missing or has the wrong type.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnalysisReportCategoryActivity_ViewBinding<T extends AnalysisReportCategoryActivity> implements Unbinder {
  protected T target;

  public AnalysisReportCategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpagerCategory = Utils.findRequiredViewAsType(source, R.id.viewpager_category, "field 'viewpagerCategory'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first so the null check and the clearing use the same
    // reference.
    T target = this.target;
    // A second unbind call throws because this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.tablayout = null;
    target.viewpagerCategory = null;

    this.target = null;
  }
}
