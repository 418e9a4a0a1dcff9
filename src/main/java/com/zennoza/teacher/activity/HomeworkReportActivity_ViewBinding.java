/*
 * Binds HomeworkReportActivity's title text and list by id, and hands clicks on the btn_common
 * button to a ViewClickListener built from this binding and its target. unbind clears those two
 * fields and the listener, then drops the target.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkReportActivity_ViewBinding<T extends HomeworkReportActivity> implements Unbinder {
  protected T target;

  /** Kept so unbind can remove its click listener. */
  private View sendView;

  public HomeworkReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    // Only the button view is looked up here, since no field of the target holds it; the text
    // names the method so a missing id reports what was wanted.
    View view = Utils.findRequiredView(source, R.id.btn_common, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new ViewClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after a first unbind, so a second call
    // fails here rather than on sendView, which is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.recyclerView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
