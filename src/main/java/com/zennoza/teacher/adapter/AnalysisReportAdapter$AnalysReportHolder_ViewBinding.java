/*
 * Connects the nine view fields of an AnalysisReportAdapter.AnalysReportHolder to the views of one
 * inflated class row, and releases them in unbind(). unbind() clears every field and the holder
 * reference, so it can only follow the constructor and run once.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.vallavo.team.ui.TeamInfoGridView;

public class AnalysisReportAdapter$AnalysReportHolder_ViewBinding<T extends AnalysisReportAdapter.AnalysReportHolder> implements Unbinder {
  protected T target;

  public AnalysisReportAdapter$AnalysReportHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.className = Utils.findRequiredViewAsType(view, R.id.class_name, "field 'className'", TextView.class);
    target.lookScore = Utils.findRequiredViewAsType(view, R.id.look_score, "field 'lookScore'", TextView.class);
    // Field names and ids differ here: addScore is bound to input_score and addReport to
    // input_report, so search by id when editing the layout.
    target.addScore = Utils.findRequiredViewAsType(view, R.id.input_score, "field 'addScore'", TextView.class);
    target.lookReport = Utils.findRequiredViewAsType(view, R.id.look_report, "field 'lookReport'", TextView.class);
    target.addReport = Utils.findRequiredViewAsType(view, R.id.input_report, "field 'addReport'", TextView.class);
    target.sendTips = Utils.findRequiredViewAsType(view, R.id.send_tips, "field 'sendTips'", TextView.class);
    // Both grids are looked up as TeamInfoGridView, so a view of another class under these ids
    // fails the type check at bind time.
    target.gridviewSend = Utils.findRequiredViewAsType(view, R.id.gridview_send, "field 'gridviewSend'", TeamInfoGridView.class);
    target.sendLayout = Utils.findRequiredViewAsType(view, R.id.send_layout, "field 'sendLayout'", LinearLayout.class);
    target.gridviewUnsend = Utils.findRequiredViewAsType(view, R.id.gridview_unsend, "field 'gridviewUnsend'", TeamInfoGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.className = null;
    target.lookScore = null;
    target.addScore = null;
    target.lookReport = null;
    target.addReport = null;
    target.sendTips = null;
    target.gridviewSend = null;
    target.sendLayout = null;
    target.gridviewUnsend = null;

    this.target = null;
  }
}
