/*
 * Binds the small-class payment input screen's views to the activity's fields and sends clicks on
 * five of them (confirm pay, class, time, date and gender rows) to the activity's single
 * onViewClicked(View) handler. The constructor looks up each view by id in the source view, checks
 * its type, and stores it on the target. The click-carrying views are also kept in private fields
 * here, so that unbind can detach their listeners later. unbind nulls every bound field, clears
 * those listeners and drops the target. A second unbind call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassPayInputActivity_ViewBinding<T extends SmallClassPayInputActivity> implements Unbinder {
  /**
   * The target stays set from construction until unbind; a null value marks bindings that have
   * already been cleared.
   */
  protected T target;

  /**
   * Each of these views keeps a reference only so unbind can remove the click listener set on it.
   */
  private View confirmPayView;

  private View classLayoutView;

  private View genderLayoutView;

  private View dateLayoutView;

  private View timeLayoutView;

  /**
   * Each lookup fails with an exception naming the described field if the id is missing from the
   * layout or the view has the wrong type, so the layout must contain every id used here.
   */
  public SmallClassPayInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSmallClassName = Utils.findRequiredViewAsType(source, R.id.small_class_name, "field 'mSmallClassName'", TextView.class);
    target.mSmallClassPrice = Utils.findRequiredViewAsType(source, R.id.small_class_price, "field 'mSmallClassPrice'", TextView.class);
    target.mEtStuName = Utils.findRequiredViewAsType(source, R.id.et_stu_name, "field 'mEtStuName'", EditText.class);
    target.mEtStuPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_stu_phonenumber, "field 'mEtStuPhonenumber'", EditText.class);
    // The view is found first and cast afterwards because the same view serves both a field and a
    // click handler, and the raw reference is needed for the listener.
    view = Utils.findRequiredView(source, R.id.confirm_pay, "field 'mConfirmPay' and method 'onViewClicked'");
    target.mConfirmPay = Utils.castView(view, R.id.confirm_pay, "field 'mConfirmPay'", TextView.class);
    confirmPayView = view;
    // Debounced listeners pass the clicked view through, so the activity's one onViewClicked tells
    // the five sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConfirmMoney = Utils.findRequiredViewAsType(source, R.id.confirm_money, "field 'mConfirmMoney'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_layout, "field 'mClassLayout' and method 'onViewClicked'");
    target.mClassLayout = Utils.castView(view, R.id.class_layout, "field 'mClassLayout'", RelativeLayout.class);
    classLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout' and method 'onViewClicked'");
    target.mTimeLayout = Utils.castView(view, R.id.time_layout, "field 'mTimeLayout'", RelativeLayout.class);
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'mDateLayout' and method 'onViewClicked'");
    target.mDateLayout = Utils.castView(view, R.id.date_layout, "field 'mDateLayout'", RelativeLayout.class);
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtStuPresenterPhone = Utils.findRequiredViewAsType(source, R.id.et_stu_presenterPhone, "field 'mEtStuPresenterPhone'", EditText.class);
    target.mPresenterLayout = Utils.findRequiredViewAsType(source, R.id.presenter_layout, "field 'mPresenterLayout'", LinearLayout.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    // The gender row has only a click binding and no target field, so genderLayoutView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.gender_layout, "method 'onViewClicked'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mSmallClassName = null;
    target.mSmallClassPrice = null;
    target.mEtStuName = null;
    target.mEtStuPhonenumber = null;
    target.mConfirmPay = null;
    target.mConfirmMoney = null;
    target.mTvClass = null;
    target.mClassLayout = null;
    target.mTvTime = null;
    target.mTimeLayout = null;
    target.mTvDate = null;
    target.mDateLayout = null;
    target.mEtStuPresenterPhone = null;
    target.mPresenterLayout = null;
    target.mTvGender = null;

    // Removing the listeners matters because each anonymous listener captures target, and the
    // views would otherwise keep the activity reachable.
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
    classLayoutView.setOnClickListener(null);
    classLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;

    this.target = null;
  }
}
