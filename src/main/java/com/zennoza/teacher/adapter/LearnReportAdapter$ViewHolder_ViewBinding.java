/*
 * Fills the four TextView fields of a LearnReportAdapter.ViewHolder from the item view and clears
 * them again. The constructor looks each one up by id with Utils.findRequiredViewAsType, which
 * throws when the id is missing or the view has another class. unbind nulls the fields and then
 * the stored target, so a second unbind throws IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class LearnReportAdapter$ViewHolder_ViewBinding<T extends LearnReportAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LearnReportAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_report_title, "field 'itemTitle'", TextView.class);
    target.itemExamScore = Utils.findRequiredViewAsType(source, R.id.item_exam_score, "field 'itemExamScore'", TextView.class);
    target.itemClassRank = Utils.findRequiredViewAsType(source, R.id.item_class_rank, "field 'itemClassRank'", TextView.class);
    target.itemAllScore = Utils.findRequiredViewAsType(source, R.id.item_all_score, "field 'itemAllScore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemTitle = null;
    target.itemExamScore = null;
    target.itemClassRank = null;
    target.itemAllScore = null;

    this.target = null;
  }
}
