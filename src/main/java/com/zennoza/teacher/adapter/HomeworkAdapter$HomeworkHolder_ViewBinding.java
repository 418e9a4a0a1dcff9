/*
 * Fills the eight text views of a HomeworkHolder from its row by layout id, checking each is a
 * TextView, and clears them on unbind so the holder stops referencing the row's views. The target
 * is nulled last, so a second unbind finds it empty and throws instead of silently doing nothing.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkAdapter$HomeworkHolder_ViewBinding<T extends HomeworkAdapter.HomeworkHolder> implements Unbinder {
  protected T target;

  public HomeworkAdapter$HomeworkHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If any id is missing from the inflated item_homework row, the lookup throws and names the
    // field from the quoted text, so the layout and these ids have to change together.
    target.itemHomeworkName = Utils.findRequiredViewAsType(source, R.id.item_homework_name, "field 'itemHomeworkName'", TextView.class);
    target.itemHomeworkStatus = Utils.findRequiredViewAsType(source, R.id.item_homework_status, "field 'itemHomeworkStatus'", TextView.class);
    target.itemHomeworkCreateTime = Utils.findRequiredViewAsType(source, R.id.item_homework_create_time, "field 'itemHomeworkCreateTime'", TextView.class);
    target.itemHomeworkSend = Utils.findRequiredViewAsType(source, R.id.item_homework_send, "field 'itemHomeworkSend'", TextView.class);
    target.itemHomeworkClassName = Utils.findRequiredViewAsType(source, R.id.item_homework_class_name, "field 'itemHomeworkClassName'", TextView.class);
    target.itemHomeworkDeadline = Utils.findRequiredViewAsType(source, R.id.item_homework_deadline, "field 'itemHomeworkDeadline'", TextView.class);
    target.itemHomeworkReceiver = Utils.findRequiredViewAsType(source, R.id.item_homework_receiver, "field 'itemHomeworkReceiver'", TextView.class);
    target.itemHomeworkCorrecting = Utils.findRequiredViewAsType(source, R.id.item_homework_correcting, "field 'itemHomeworkCorrecting'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields are cleared; the views themselves are left as they are.
    target.itemHomeworkName = null;
    target.itemHomeworkStatus = null;
    target.itemHomeworkCreateTime = null;
    target.itemHomeworkSend = null;
    target.itemHomeworkClassName = null;
    target.itemHomeworkDeadline = null;
    target.itemHomeworkReceiver = null;
    target.itemHomeworkCorrecting = null;

    this.target = null;
  }
}
