/*
 * Binds the activity's toolbar, title text, student-count text and recycler view to its fields by
 * looking each id up in the given root view. Each lookup fails with the field named if the view is
 * missing or has another type, and unbind nulls the fields again so the views can be released.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SimilarTopicStuActivity_ViewBinding<T extends SimilarTopicStuActivity> implements Unbinder {
  protected T target;

  public SimilarTopicStuActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvStuNumber = Utils.findRequiredViewAsType(source, R.id.tv_similar_topic_stu_number, "field 'tvStuNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The last step clears target, so a second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.tvStuNumber = null;
    target.recyclerView = null;

    this.target = null;
  }
}
