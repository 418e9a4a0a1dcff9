/*
 * Binds SimpleItemSelectAdapter.AnswerInnerHolder's tvContext field to the answer_inner_content
 * check box of an item row, and releases it on unbind.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SimpleItemSelectAdapter$AnswerInnerHolder_ViewBinding<T extends SimpleItemSelectAdapter.AnswerInnerHolder> implements Unbinder {
  protected T target;

  public SimpleItemSelectAdapter$AnswerInnerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The view found under answer_inner_content must be a CheckBox, or binding fails.
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.answer_inner_content, "field 'tvContext'", CheckBox.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContext = null;

    this.target = null;
  }
}
