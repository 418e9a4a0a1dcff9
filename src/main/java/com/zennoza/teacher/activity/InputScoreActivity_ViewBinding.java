/*
 * ButterKnife view binding for InputScoreActivity: the constructor looks up seven views by id and
 * assigns them to the activity's fields. findRequiredViewAsType fails when a view is missing or of
 * the wrong type, so a layout lacking any of these ids breaks binding instead of leaving a null
 * field. unbind sets every one of those fields back to null so the activity no longer holds the
 * views, and then drops its own target reference.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class InputScoreActivity_ViewBinding<T extends InputScoreActivity> implements Unbinder {
  protected T target;

  public InputScoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.inputScoreSubtitleNamg = Utils.findRequiredViewAsType(source, R.id.input_score_subtitle_namg, "field 'inputScoreSubtitleNamg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The cleared target makes a repeated unbind throw IllegalStateException rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.editText = null;
    target.textInputLayout = null;
    target.recycleview = null;
    target.inputScoreSubtitleNamg = null;

    this.target = null;
  }
}
