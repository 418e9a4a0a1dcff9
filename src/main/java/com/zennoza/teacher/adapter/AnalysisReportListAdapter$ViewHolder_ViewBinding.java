/*
 * Binds the title and subtitle fields of an AnalysisReportListAdapter.ViewHolder to an exam row's
 * views, and clears them on unbind(). The month header binding looks up the same report_title id,
 * so both row layouts must define it.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnalysisReportListAdapter$ViewHolder_ViewBinding<T extends AnalysisReportListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AnalysisReportListAdapter$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.reportTitle = Utils.findRequiredViewAsType(view, R.id.report_title, "field 'reportTitle'", TextView.class);
    target.reportSubtitle = Utils.findRequiredViewAsType(view, R.id.report_subtitle, "field 'reportSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reportTitle = null;
    target.reportSubtitle = null;

    this.target = null;
  }
}
