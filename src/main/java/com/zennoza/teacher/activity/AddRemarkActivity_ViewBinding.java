/*
 * Connects the views of AddRemarkActivity's layout to its annotated fields and later releases
 * them. The constructor looks up each view by id inside the given source view and assigns it to
 * the matching field on the target. unbind clears the same fields and drops the target, so it can
 * run only once per binding.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.vallavo.team.ui.TeamInfoGridView;

public class AddRemarkActivity_ViewBinding<T extends AddRemarkActivity> implements Unbinder {
  protected T target;

  public AddRemarkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout and the field types must agree.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gridviewA = Utils.findRequiredViewAsType(source, R.id.gridview_a, "field 'gridviewA'", TeamInfoGridView.class);
    target.editTextA = Utils.findRequiredViewAsType(source, R.id.edit_text_a, "field 'editTextA'", EditText.class);
    target.gridviewB = Utils.findRequiredViewAsType(source, R.id.gridview_b, "field 'gridviewB'", TeamInfoGridView.class);
    target.editTextB = Utils.findRequiredViewAsType(source, R.id.edit_text_b, "field 'editTextB'", EditText.class);
    target.gridviewC = Utils.findRequiredViewAsType(source, R.id.gridview_c, "field 'gridviewC'", TeamInfoGridView.class);
    target.editTextC = Utils.findRequiredViewAsType(source, R.id.edit_text_c, "field 'editTextC'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.gridviewA = null;
    target.editTextA = null;
    target.gridviewB = null;
    target.editTextB = null;
    target.gridviewC = null;
    target.editTextC = null;

    this.target = null;
  }
}
