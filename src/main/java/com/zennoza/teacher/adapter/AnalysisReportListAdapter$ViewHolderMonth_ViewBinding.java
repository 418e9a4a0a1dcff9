/*
 * Binds, and later clears, the single reportTitle field of an
 * AnalysisReportListAdapter.ViewHolderMonth used for month header rows. unbind() may run once; a
 * second call throws because the target reference is already null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnalysisReportListAdapter$ViewHolderMonth_ViewBinding<T extends AnalysisReportListAdapter.ViewHolderMonth> implements Unbinder {
  protected T target;

  public AnalysisReportListAdapter$ViewHolderMonth_ViewBinding(T target, View view) {
    this.target = target;

    target.reportTitle = Utils.findRequiredViewAsType(view, R.id.report_title, "field 'reportTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reportTitle = null;

    this.target = null;
  }
}
