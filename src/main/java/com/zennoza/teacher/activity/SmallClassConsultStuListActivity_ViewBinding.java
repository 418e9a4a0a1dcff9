/*
 * Binds six views of the consulted-students screen to fields of the activity by id: title, confirm
 * text, toolbar, content frame, class id text and its row. The constructor fails with the field
 * named if any view is missing or has another type, and unbind nulls every field and the target.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassConsultStuListActivity_ViewBinding<T extends SmallClassConsultStuListActivity> implements
  Unbinder {
  protected T target;

  /**
   * Lookups run in field order, so a missing view stops binding with the earlier fields already
   * set.
   */
  public SmallClassConsultStuListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mSmallClassId = Utils.findRequiredViewAsType(source, R.id.small_class_id, "field 'mSmallClassId'", TextView.class);
    target.mSmallClassIdLayout = Utils.findRequiredViewAsType(source, R.id.small_class_id_layout, "field 'mSmallClassIdLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null once unbinding finishes, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbarConfirm = null;
    target.mToolbar = null;
    target.mContentLayout = null;
    target.mSmallClassId = null;
    target.mSmallClassIdLayout = null;

    this.target = null;
  }
}
