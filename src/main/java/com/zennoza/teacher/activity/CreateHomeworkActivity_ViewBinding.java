/*
 * Copies five views from the layout into CreateHomeworkActivity's package-visible fields, each
 * looked up by id and required to exist with the given type, then clears them all again on unbind.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CreateHomeworkActivity_ViewBinding<T extends CreateHomeworkActivity> implements Unbinder {
  protected T target;

  public CreateHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtTitle'", TextView.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    target.etHomeworkTitle = Utils.findRequiredViewAsType(source, R.id.et_homework_title, "field 'etHomeworkTitle'", EditText.class);
    target.etHomeworkDetail = Utils.findRequiredViewAsType(source, R.id.et_homework_detail, "field 'etHomeworkDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.txtTitle = null;
    target.tvNextStep = null;
    target.etHomeworkTitle = null;
    target.etHomeworkDetail = null;

    this.target = null;
  }
}
