/*
 * Binds the list, title and toolbar fields of AnswerRecordActivity from the source view, and sets
 * them back to null on unbind.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnswerRecordActivity_ViewBinding<T extends AnswerRecordActivity> implements Unbinder {
  protected T target;

  public AnswerRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has a different view type, and the field name is
    // included in the message.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.answer_record_listview, "field 'mListview'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListview = null;
    target.mTitle = null;
    target.mToolbar = null;

    this.target = null;
  }
}
