/*
 * Binds the five header text views of a HomeworkDetailHeaderAdapter.HeaderHolder from an inflated
 * layout and clears them on unbind. Each view is looked up by id and cast to TextView at
 * construction.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkDetailHeaderAdapter$HeaderHolder_ViewBinding<T extends HomeworkDetailHeaderAdapter.HeaderHolder> implements Unbinder {
  protected T target;

  public HomeworkDetailHeaderAdapter$HeaderHolder_ViewBinding(T target, View source) {
    // The target is kept so unbind can null the same holder's fields later.
    this.target = target;

    target.subject = Utils.findRequiredViewAsType(source, R.id.homework_detail_subject, "field 'subject'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.homework_detail_title, "field 'title'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.homework_detail_create_date, "field 'createDate'", TextView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.homework_detail_deadline, "field 'deadline'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.homework_detail_desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so a repeated unbind is rejected
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subject = null;
    target.title = null;
    target.createDate = null;
    target.deadline = null;
    target.desc = null;

    this.target = null;
  }
}
