/*
 * Ties the header, user name, class name and class id views of a consulted-student row to
 * SmallClassConsultedStuListAdapter.ViewHolder, and nulls those fields on unbind.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassConsultedStuListAdapter$ViewHolder_ViewBinding<T extends SmallClassConsultedStuListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SmallClassConsultedStuListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the row has no view with that id or the view is
    // not of the requested type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mClassName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mClassName'", TextView.class);
    target.mClassId = Utils.findRequiredViewAsType(source, R.id.class_id, "field 'mClassId'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mUserName = null;
    target.mClassName = null;
    target.mClassId = null;

    this.target = null;
  }
}
