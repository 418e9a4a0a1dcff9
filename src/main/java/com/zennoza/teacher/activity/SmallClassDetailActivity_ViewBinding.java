/*
 * Binds the views of SmallClassDetailActivity and wires click listeners on three of them. The
 * constructor finds each required view by id and casts it to the field's type. For look_live,
 * help_layout and manage it also keeps the raw view in a field and sets a listener built from this
 * binding and the target. unbind nulls every target field, removes the three listeners and clears
 * target, so a second call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class SmallClassDetailActivity_ViewBinding<T extends SmallClassDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Raw views are kept only so unbind can detach their click listeners.
   */
  private View lookLiveView;
  private View helpLayoutView;
  private View manageView;

  public SmallClassDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'orgName'", TextView.class);
    target.courseSubject = Utils.findRequiredViewAsType(source, R.id.course_subject, "field 'courseSubject'", TextView.class);
    target.courseId = Utils.findRequiredViewAsType(source, R.id.course_id, "field 'courseId'", TextView.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
    // Clickable views are first found as plain View and then cast, so one reference both fills the
    // field and receives the listener.
    View view = Utils.findRequiredView(source, R.id.look_live, "field 'lookLive' and method 'onViewClicked'");
    target.lookLive = Utils.castView(view, R.id.look_live, "field 'lookLive'", Button.class);
    lookLiveView = view;
    // Each of the three clickable views gets its own listener class, and each listener is given
    // both this binding and the target.
    view.setOnClickListener(new LookLiveClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.help_layout, "field 'helpLayout' and method 'onViewClicked'");
    target.helpLayout = Utils.castView(view, R.id.help_layout, "field 'helpLayout'", TextView.class);
    helpLayoutView = view;
    view.setOnClickListener(new SmallClassDetailViewClick(this, target));
    target.teacherHeader = Utils.findRequiredViewAsType(source, R.id.teacher_header, "field 'teacherHeader'", CircleImageView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.teacherCollege = Utils.findRequiredViewAsType(source, R.id.teacher_college, "field 'teacherCollege'", TextView.class);
    target.teacherDesc = Utils.findRequiredViewAsType(source, R.id.teacher_desc, "field 'teacherDesc'", TextView.class);
    target.courseDesc = Utils.findRequiredViewAsType(source, R.id.course_desc, "field 'courseDesc'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manage, "field 'manage' and method 'onViewClicked'");
    target.manage = Utils.castView(view, R.id.manage, "field 'manage'", TextView.class);
    manageView = view;
    view.setOnClickListener(new SmallClassDetailViewClickAlt(this, target));
    target.mCourseUrl = Utils.findRequiredViewAsType(source, R.id.course_url, "field 'mCourseUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.image = null;
    target.name = null;
    target.orgName = null;
    target.courseSubject = null;
    target.courseId = null;
    target.courseTime = null;
    target.lookLive = null;
    target.helpLayout = null;
    target.teacherHeader = null;
    target.teacherName = null;
    target.teacherCollege = null;
    target.teacherDesc = null;
    target.courseDesc = null;
    target.toolbarTitle = null;
    target.manage = null;
    target.mCourseUrl = null;

    // Listeners are removed after the fields are cleared, and the view references are then dropped
    // so the binding holds no views.
    lookLiveView.setOnClickListener(null);
    lookLiveView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    manageView.setOnClickListener(null);
    manageView = null;

    this.target = null;
  }
}
