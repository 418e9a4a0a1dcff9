/*
 * Connects the title, subtitle and nested list fields of an AnswerSquareOwnAdapter holder to views
 * in the row layout, and clears them again. The constructor throws if an id is absent or has the
 * wrong view type. unbind nulls the fields and the target, and fails on a second call.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnswerSquareOwnAdapter$AnswerHoder_ViewBinding<T extends AnswerSquareOwnAdapter.AnswerHoder> implements Unbinder {
  protected T target;

  public AnswerSquareOwnAdapter$AnswerHoder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.answer_square_item_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.answer_square_item_subtitle, "field 'subTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.custom_listveiw, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subTitle = null;
    target.listview = null;

    this.target = null;
  }
}
