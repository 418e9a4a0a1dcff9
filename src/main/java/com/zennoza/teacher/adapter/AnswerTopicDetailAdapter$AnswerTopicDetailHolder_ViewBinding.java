/*
 * Looks up the holder's image view and rotation text view in the item view by id and stores them
 * in the holder's fields, failing when either view is missing or has another type. The unbind
 * method nulls those fields and drops the holder reference, so the binding can be cleared only
 * once.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnswerTopicDetailAdapter$AnswerTopicDetailHolder_ViewBinding<T extends AnswerTopicDetailAdapter.AnswerTopicDetailHolder> implements Unbinder {
  protected T target;

  public AnswerTopicDetailAdapter$AnswerTopicDetailHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemAnserTopic = Utils.findRequiredViewAsType(source, R.id.item_anser_topic, "field 'itemAnserTopic'", ImageView.class);
    target.itemAnserTopicRotation = Utils.findRequiredViewAsType(source, R.id.item_anser_topic_rotation, "field 'itemAnserTopicRotation'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the reference already null and throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemAnserTopic = null;
    target.itemAnserTopicRotation = null;

    this.target = null;
  }
}
