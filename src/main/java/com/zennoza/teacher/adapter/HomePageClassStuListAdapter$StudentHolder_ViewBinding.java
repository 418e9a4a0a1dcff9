/*
 * Fills the avatar, new-topic badge and name views of a StudentHolder by layout id from its cell
 * view. unbind nulls them again so the holder releases those views. A second unbind throws, since
 * the target is already cleared.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class HomePageClassStuListAdapter$StudentHolder_ViewBinding<T extends HomePageClassStuListAdapter.StudentHolder> implements Unbinder {
  protected T target;

  public HomePageClassStuListAdapter$StudentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be a CircleImageView in the layout, otherwise the typed lookup fails instead
    // of returning a plain image view.
    target.studentHeader = Utils.findRequiredViewAsType(source, R.id.student_header, "field 'studentHeader'", CircleImageView.class);
    target.topicCount = Utils.findRequiredViewAsType(source, R.id.topic_count, "field 'topicCount'", TextView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.studentHeader = null;
    target.topicCount = null;
    target.studentName = null;

    this.target = null;
  }
}
