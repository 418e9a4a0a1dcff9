/*
 * Wires the five InputScoreHolder views (index, avatar, name, input layout and edit text) to the
 * holder's fields, and clears them on unbind. The constructor does every lookup against the item
 * view. A bound instance may be unbound once; a second call throws.
 */
package com.zennoza.teacher.adapter;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class InputScoreAdapter$InputScoreHolder_ViewBinding<T extends InputScoreAdapter.InputScoreHolder> implements Unbinder {
  protected T target;

  public InputScoreAdapter$InputScoreHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has a different view type, naming the quoted field
    // in the message.
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'inputLayout'", TextInputLayout.class);
    // inputLayout and editText are looked up separately, and the adapter uses both: the edit text
    // for input, the layout for error messages.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so reaching here again means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.header = null;
    target.name = null;
    target.inputLayout = null;
    target.editText = null;

    this.target = null;
  }
}
