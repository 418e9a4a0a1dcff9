/*
 * Fills the view fields of a class-row holder from its inflated row and clears them again on
 * unbind. The constructor looks up each field by its layout id inside the given source view.
 * unbind nulls the same fields and then the stored target, so the holder stops referencing those
 * views. A second unbind throws because the target is already cleared.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomePageClassListAdapter$ClassViewHolder_ViewBinding<T extends HomePageClassListAdapter.ClassViewHolder> implements Unbinder {
  protected T target;

  public HomePageClassListAdapter$ClassViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error ButterKnife raises when the id is missing
    // from the row.
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    // lookNewTopic is declared as a plain View, so it is looked up without the type check used for
    // the other fields.
    target.lookNewTopic = Utils.findRequiredView(source, R.id.look_new_topic, "field 'lookNewTopic'");
    target.lookTeacherTopic = Utils.findRequiredViewAsType(source, R.id.look_teacher_topic, "field 'lookTeacherTopic'", TextView.class);
    target.noStudentTips = Utils.findRequiredViewAsType(source, R.id.no_student_tips, "field 'noStudentTips'", RelativeLayout.class);
    target.lookSign = Utils.findRequiredViewAsType(source, R.id.look_sign, "field 'lookSign'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.className = null;
    target.recycleview = null;
    target.lookNewTopic = null;
    target.lookTeacherTopic = null;
    target.noStudentTips = null;
    target.lookSign = null;

    this.target = null;
  }
}
