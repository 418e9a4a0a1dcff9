/*
 * Butter Knife view binding for LearnReportActivity. The constructor looks up each bound id in the
 * source view and assigns the typed view to the matching field. findRequiredViewAsType throws,
 * naming the field in its message, when a view is missing or has the wrong type. unbind nulls
 * every field.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class LearnReportActivity_ViewBinding<T extends LearnReportActivity> implements Unbinder {
  protected T target;

  public LearnReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header_icon, "field 'ivHeader'", CircleImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuGrade = Utils.findRequiredViewAsType(source, R.id.tv_stu_grade, "field 'tvStuGrade'", TextView.class);
    target.tvExamScore = Utils.findRequiredViewAsType(source, R.id.tv_exam_score, "field 'tvExamScore'", TextView.class);
    target.tvClassRank = Utils.findRequiredViewAsType(source, R.id.tv_class_rank, "field 'tvClassRank'", TextView.class);
    target.tvAllScore = Utils.findRequiredViewAsType(source, R.id.tv_all_score, "field 'tvAllScore'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.ivHeader = null;
    target.tvStuName = null;
    target.tvStuGrade = null;
    target.tvExamScore = null;
    target.tvClassRank = null;
    target.tvAllScore = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
