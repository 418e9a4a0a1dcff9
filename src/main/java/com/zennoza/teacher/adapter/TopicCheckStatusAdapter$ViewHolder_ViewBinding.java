/*
 * Resolves the three views of a check-status cell by id into a TopicCheckStatusAdapter.ViewHolder
 * and fails at construction if any view is missing or has the wrong type. unbind clears those
 * fields and drops its own target, so a second call throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class TopicCheckStatusAdapter$ViewHolder_ViewBinding<T extends TopicCheckStatusAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TopicCheckStatusAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.topicCheckStatus = Utils.findRequiredViewAsType(source, R.id.topic_check_status, "field 'topicCheckStatus'", ImageView.class);
    target.topicCheckStatusIcon = Utils.findRequiredViewAsType(source, R.id.topic_check_status_icon, "field 'topicCheckStatusIcon'", ImageView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicCheckStatus = null;
    target.topicCheckStatusIcon = null;
    target.topicContent = null;

    this.target = null;
  }
}
