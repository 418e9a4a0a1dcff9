/*
 * ButterKnife binding for a score row. The constructor finds the index, header, name, edit text
 * and text input layout views by id, checks their types and stores them in the holder's fields.
 * unbind nulls those five fields and the target, and throws if it is called a second time.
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

public class UpdateScoreListAdapter$UpdateScoreHolder_ViewBinding<T extends UpdateScoreListAdapter.UpdateScoreHolder> implements Unbinder {
  protected T target;

  public UpdateScoreListAdapter$UpdateScoreHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    // The EditText and its TextInputLayout are bound separately because the adapter writes score
    // text into the first and validation errors onto the second.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.header = null;
    target.name = null;
    target.editText = null;
    target.textInputLayout = null;

    this.target = null;
  }
}
