/*
 * Binds the views of one practice row to the holder's fields by id. These are the name, status,
 * time, subtitle, delete and send-now text views, the root LinearLayout and the delete container.
 * Each lookup fails when its view is missing, and all but the last also fail when the view has the
 * wrong type. The unbind method nulls all eight fields and the holder reference, so it can run
 * only once.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesAdapter$HomeworkHolder_ViewBinding<T extends ClassPracticesAdapter.HomeworkHolder> implements Unbinder {
  protected T target;

  public ClassPracticesAdapter$HomeworkHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPracticesName = Utils.findRequiredViewAsType(source, R.id.practices_name, "field 'mPracticesName'", TextView.class);
    target.mPracticesStatus = Utils.findRequiredViewAsType(source, R.id.practices_status, "field 'mPracticesStatus'", TextView.class);
    target.mPracticesCreateTime = Utils.findRequiredViewAsType(source, R.id.practices_create_time, "field 'mPracticesCreateTime'", TextView.class);
    target.mPracticesSubtitle = Utils.findRequiredViewAsType(source, R.id.practices_subtitle, "field 'mPracticesSubtitle'", TextView.class);
    target.mPracticesDel = Utils.findRequiredViewAsType(source, R.id.practices_del, "field 'mPracticesDel'", TextView.class);
    target.mPracticesSendNow = Utils.findRequiredViewAsType(source, R.id.practices_send_now, "field 'mPracticesSendNow'", TextView.class);
    target.mPracticesRoot = Utils.findRequiredViewAsType(source, R.id.practices_root, "field 'mPracticesRoot'", LinearLayout.class);
    // The delete container is looked up as a plain View with no type check, matching the holder
    // field's View type.
    target.mPracticesDelLayout = Utils.findRequiredView(source, R.id.practices_del_layout, "field 'mPracticesDelLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPracticesName = null;
    target.mPracticesStatus = null;
    target.mPracticesCreateTime = null;
    target.mPracticesSubtitle = null;
    target.mPracticesDel = null;
    target.mPracticesSendNow = null;
    target.mPracticesRoot = null;
    target.mPracticesDelLayout = null;

    this.target = null;
  }
}
