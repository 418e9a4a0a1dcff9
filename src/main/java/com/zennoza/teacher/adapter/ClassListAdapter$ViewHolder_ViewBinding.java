/*
 * Finds the class icon, class name and teacher name views in a list row by id and stores them in
 * the holder, failing when a view is missing or has the wrong type. The unbind method nulls the
 * three fields and the holder reference, and a second call throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassListAdapter$ViewHolder_ViewBinding<T extends ClassListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ClassListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.classIcon = Utils.findRequiredViewAsType(source, R.id.class_icon, "field 'classIcon'", ImageView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classIcon = null;
    target.className = null;
    target.teacherName = null;

    this.target = null;
  }
}
