/*
 * Binds the views of the class-detail screen's layout into the fields of a ClassDetailActivityNew
 * and hooks click handling onto four of its rows, following the ButterKnife binding contract. The
 * constructor does all lookups against one root view and writes each result straight into the
 * target's fields. Four clickable rows are also kept in this object's own fields so that unbind
 * can detach their listeners after the target's fields are cleared. Construct it once per target
 * and call unbind once, when the views are no longer used.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.MyChartView;

/**
 * Holds the bound target and the four clickable rows. The target reference is also the marker for
 * whether unbind has already run.
 */
public class ClassDetailActivityNew_ViewBinding<T extends ClassDetailActivityNew> implements Unbinder {
  protected T target;

  /**
   * The four row views are kept here, separate from the target's fields, because unbind nulls the
   * target's fields before it removes the listeners and still needs a reference to each row.
   */
  private View moreStudentLlView;

  private View moreToSpeakLlView;

  private View moreMicroCourseLlView;

  private View moreMessageBoardLlView;

  /**
   * Every lookup is a required one. ButterKnife throws if an id is absent from source or has the
   * wrong type, so a layout missing any of these views fails here rather than later with a null
   * field.
   */
  public ClassDetailActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.classDetailLineChartView = Utils.findRequiredViewAsType(source, R.id.class_detail_line_chart_view, "field 'classDetailLineChartView'", MyChartView.class);
    target.classDetailMoreStudentTv = Utils.findRequiredViewAsType(source, R.id.class_detail_more_student_tv, "field 'classDetailMoreStudentTv'", TextView.class);
    target.classDetailMoreStudentCountTv = Utils.findRequiredViewAsType(source, R.id.class_detail_more_student_count_tv, "field 'classDetailMoreStudentCountTv'", TextView.class);
    // Each clickable row is found once as a plain View so its listener can be attached to it. It
    // is then cast to LinearLayout for the target's field. The description names both the field
    // and the method, so a failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.class_detail_more_student_ll, "field 'classDetailMoreStudentLl' and method 'onViewClicked'");
    target.classDetailMoreStudentLl = Utils.castView(view, R.id.class_detail_more_student_ll, "field 'classDetailMoreStudentLl'", LinearLayout.class);
    moreStudentLlView = view;
    // Each row gets its own listener object, built with this binding and the target. The other
    // three rows follow the same steps with their own listener classes.
    view.setOnClickListener(new ClassDetailClickListener(this, target));
    target.classDetailMoreToSpeakTv = Utils.findRequiredViewAsType(source, R.id.class_detail_more_to_speak_tv, "field 'classDetailMoreToSpeakTv'", TextView.class);
    target.classDetailMoreToSpeakCountTv = Utils.findRequiredViewAsType(source, R.id.class_detail_more_to_speak_count_tv, "field 'classDetailMoreToSpeakCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_detail_more_to_speak_ll, "field 'classDetailMoreToSpeakLl' and method 'onViewClicked'");
    target.classDetailMoreToSpeakLl = Utils.castView(view, R.id.class_detail_more_to_speak_ll, "field 'classDetailMoreToSpeakLl'", LinearLayout.class);
    moreToSpeakLlView = view;
    view.setOnClickListener(new ClassDetailSecondClickListener(this, target));
    target.tvLearnReprotNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_report_number, "field 'tvLearnReprotNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_detail_more_micro_course_ll, "field 'classDetailMoreMicroCourseLl' and method 'onViewClicked'");
    target.classDetailMoreMicroCourseLl = Utils.castView(view, R.id.class_detail_more_micro_course_ll, "field 'classDetailMoreMicroCourseLl'", LinearLayout.class);
    moreMicroCourseLlView = view;
    view.setOnClickListener(new ClassDetailThirdClickListener(this, target));
    target.classDetailMoreMessageBoardTv = Utils.findRequiredViewAsType(source, R.id.class_detail_more_message_board_tv, "field 'classDetailMoreMessageBoardTv'", TextView.class);
    target.tvClassMicNumber = Utils.findRequiredViewAsType(source, R.id.tv_class_mic_number, "field 'tvClassMicNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_detail_more_message_board_ll, "field 'classDetailMoreMessageBoardLl' and method 'onViewClicked'");
    target.classDetailMoreMessageBoardLl = Utils.castView(view, R.id.class_detail_more_message_board_ll, "field 'classDetailMoreMessageBoardLl'", LinearLayout.class);
    moreMessageBoardLlView = view;
    view.setOnClickListener(new ClassDetailFourthClickListener(this, target));
    target.classDetailTimeLineRg = Utils.findRequiredViewAsType(source, R.id.class_detail_time_line_rg, "field 'classDetailTimeLineRg'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local because this.target is cleared at the end. A null target
    // means unbind already ran, so a second call throws IllegalStateException instead of silently
    // doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbar = null;
    target.classDetailLineChartView = null;
    target.classDetailMoreStudentTv = null;
    target.classDetailMoreStudentCountTv = null;
    target.classDetailMoreStudentLl = null;
    target.classDetailMoreToSpeakTv = null;
    target.classDetailMoreToSpeakCountTv = null;
    target.classDetailMoreToSpeakLl = null;
    target.tvLearnReprotNumber = null;
    target.classDetailMoreMicroCourseLl = null;
    target.classDetailMoreMessageBoardTv = null;
    target.tvClassMicNumber = null;
    target.classDetailMoreMessageBoardLl = null;
    target.classDetailTimeLineRg = null;
    target.viewpager = null;
    target.collapsingToolbarLayout = null;

    // The listeners are removed because each was built with a reference to the target. Clearing
    // them and then the row fields leaves no path from these views back to the activity.
    moreStudentLlView.setOnClickListener(null);
    moreStudentLlView = null;
    moreToSpeakLlView.setOnClickListener(null);
    moreToSpeakLlView = null;
    moreMicroCourseLlView.setOnClickListener(null);
    moreMicroCourseLlView = null;
    moreMessageBoardLlView.setOnClickListener(null);
    moreMessageBoardLlView = null;

    // Clearing the target last is what makes any later unbind call hit the IllegalStateException
    // above.
    this.target = null;
  }
}
