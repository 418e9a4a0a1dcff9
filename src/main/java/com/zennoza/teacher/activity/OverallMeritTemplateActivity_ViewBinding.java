/*
 * Connects OverallMeritTemplateActivity to its layout, the way ButterKnife does. The constructor
 * finds each required view in the source view, casts it, and stores it in the activity's field,
 * and it wires the select button to a click listener built around this binding and the target.
 * unbind clears those fields and the listener, and it may run only once.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class OverallMeritTemplateActivity_ViewBinding<T extends OverallMeritTemplateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same button instance.
   */
  private View viewSelectTemplate;

  public OverallMeritTemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // Looked up once and then cast separately, because the same view serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_select_template, "field 'btnSelectTemplate' and method 'onClick'");
    target.btnSelectTemplate = Utils.castView(view, R.id.btn_select_template, "field 'btnSelectTemplate'", Button.class);
    viewSelectTemplate = view;
    view.setOnClickListener(new TemplateBindingClickListener(this, target));
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_layout_container, "field 'llDotContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.btnSelectTemplate = null;
    target.llDotContainer = null;

    // Removing the listener stops clicks from reaching a target whose fields are now null.
    viewSelectTemplate.setOnClickListener(null);
    viewSelectTemplate = null;

    this.target = null;
  }
}
