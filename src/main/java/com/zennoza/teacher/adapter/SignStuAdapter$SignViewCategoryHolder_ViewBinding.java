/*
 * Connects SignStuAdapter.SignViewCategoryHolder's signCategory field to the sign_category text
 * view of a category row, and clears it on unbind.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SignStuAdapter$SignViewCategoryHolder_ViewBinding<T extends SignStuAdapter.SignViewCategoryHolder> implements Unbinder {
  protected T target;

  public SignStuAdapter$SignViewCategoryHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.signCategory = Utils.findRequiredViewAsType(source, R.id.sign_category, "field 'signCategory'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signCategory = null;

    this.target = null;
  }
}
