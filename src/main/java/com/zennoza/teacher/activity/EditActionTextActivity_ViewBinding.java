/*
 * Links the layout's views to EditActionTextActivity's fields and sends clicks on the confirm, add
 * and subtract views to its onClick through debouncing listeners. The constructor does all of the
 * binding; unbind clears the fields and listeners and throws IllegalStateException if called a
 * second time.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class EditActionTextActivity_ViewBinding<T extends EditActionTextActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View confirmView;
  private View addView;
  private View subtractView;

  public EditActionTextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves both the tvComplete field and the click handler; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.toolbar_confirm, "field 'tvComplete'", TextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener drops clicks that follow another too quickly, so a double
    // tap does not confirm or resize twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subtract, "method 'onClick'");
    subtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.tvComplete = null;
    target.editText = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that refer to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    addView.setOnClickListener(null);
    addView = null;
    subtractView.setOnClickListener(null);
    subtractView = null;

    this.target = null;
  }
}
