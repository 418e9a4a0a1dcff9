/*
 * Binds the position TextView of a PracticeTopicAdapter.PlaceHolder to its layout view and clears
 * it again in unbind. Unbind works once: it drops the target, so a second call throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class PracticeTopicAdapter$PlaceHolder_ViewBinding<T extends PracticeTopicAdapter.PlaceHolder> implements Unbinder {
  protected T target;

  public PracticeTopicAdapter$PlaceHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup throws, naming the field, if the id is missing from the source view or
    // the view there is not a TextView.
    target.viewPosition = Utils.findRequiredViewAsType(source, R.id.view_position, "field 'viewPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPosition = null;

    this.target = null;
  }
}
