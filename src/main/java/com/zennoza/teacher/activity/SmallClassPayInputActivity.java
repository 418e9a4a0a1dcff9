/*
 * Collects a student's details for paying for a small class and hands them to the QR-code payment
 * screen. onCreate shows the class name, price and grade from the passed SmallCourse, then starts
 * a class time tag request and a feature status check. Tapping a row opens a picker for grade,
 * gender, date or time; the results return through onActivityResult, keyed by request code, and
 * fill the labels and the date and time fields. confirm_pay checks the inputs in a fixed order and
 * builds the lesson time from date and time, or from date alone when manualDateTime is set.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

public class SmallClassPayInputActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.et_stu_name)
    EditText mEtStuName;
    @BindView(R.id.et_stu_phonenumber)
    EditText mEtStuPhonenumber;
    @BindView(R.id.et_stu_presenterPhone)
    EditText mEtStuPresenterPhone;
    @BindView(R.id.small_class_name)
    TextView mSmallClassName;
    @BindView(R.id.small_class_price)
    TextView mSmallClassPrice;
    @BindView(R.id.confirm_money)
    TextView mConfirmMoney;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.confirm_pay)
    TextView mConfirmPay;
    @BindView(R.id.class_layout)
    RelativeLayout mClassLayout;
    @BindView(R.id.date_layout)
    RelativeLayout mDateLayout;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @BindView(R.id.presenter_layout)
    LinearLayout mPresenterLayout;

    private SmallCourse smallCourse;
    /**
     * Disposed in onDestroy unless it is already disposed.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the chosen day, or the whole typed date-and-time text when manualDateTime is true;
     * time is only used in picker mode.
     */
    String date;
    String time;
    /**
     * False by default. It decides whether the date row opens free text entry (373) or the date
     * list (3730), and how confirm_pay builds the lesson time.
     */
    boolean manualDateTime;

    public static void start(Context context, SmallCourse smallCourse){
        Intent intent = new Intent(context, SmallClassPayInputActivity.class);
        intent.putExtra("smallCourse", smallCourse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_pay);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new SmallClassPayInputCloseClick(this));
        mToolbarTitle.setText(R.string.text_pay);
        smallCourse = (SmallCourse) getIntent().getSerializableExtra("smallCourse");

        if (smallCourse != null) {
            mSmallClassName.setText(smallCourse.getClassName());
            // With no price, both price labels are hidden and confirm_pay refuses to go on.
            if (TextUtils.isEmpty(smallCourse.price)) {
                mSmallClassPrice.setVisibility(View.GONE);
                mConfirmMoney.setVisibility(View.GONE);
            } else {
                mSmallClassPrice.setText("￥" + smallCourse.price);
                mConfirmMoney.setText("￥" + smallCourse.price);
            }
            if (!TextUtils.isEmpty(smallCourse.getGradeName())){
                mTvClass.setText(smallCourse.getGradeName());
            }
            String className = smallCourse.getClassName();
            if (!TextUtils.isEmpty(className)){
                // The time tag is requested only for a non-empty class name; the parser and
                // observer are both given this activity.
                ApiClient.getInstance().getSmallClassTimeTag(className)
                        .map(new SmallClassTimeTagParser(this))
                        .subscribe(new SmallClassTimeTagObserver(this));
            }
            // The feature status result goes to SmallClassPayVisibilityConsumer, which is also
            // given this activity.
            ApiClient.getInstance().checkFeatureStatus().subscribe(new SmallClassPayVisibilityConsumer(this));
        }
    }

    @OnClick({R.id.class_layout, R.id.gender_layout, R.id.time_layout, R.id.confirm_pay, R.id.date_layout})
    public void onViewClicked(View view) {
        // Every row, not just confirm, is blocked with an error toast when no course was passed.
        if (smallCourse == null) {
            showToast(getString(R.string.something_wrong));
            return;
        }
        String stuName;
        String phoneNumber;
        String presenterPhoneNumber;
        String className;
        String genderName;
        switch (view.getId()) {
            case R.id.class_layout:
                GradeListActivity.start(this);
                break;
            case R.id.gender_layout:
                // -1 leaves no gender preselected; the choice is handled by
                // SmallClassPayGenderPickerClick.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setSingleChoiceItems(R.array.gender, -1, new SmallClassPayGenderPickerClick(this))
                        .create();
                dialog.show();
                break;
            case R.id.date_layout:
                // Free text returns under 373, the date list under 3730 and the time list under
                // 3731; onActivityResult stores 373 and 3730 alike into date.
                if (manualDateTime) {
                    EditTextActivity.startForResult(this, 373, "上课日期和时间", "请输入上课日期和时间", null, null, true);
                } else {
                    SmallClassTimeListActivity.start(this, smallCourse, 3730, true);
                }
                break;
            case R.id.time_layout:
                SmallClassTimeListActivity.start(this, smallCourse, 3731, false);
                break;
            case R.id.confirm_pay:
                if (TextUtils.isEmpty(smallCourse.price)) {
                    showToast(getString(R.string.something_wrong));
                    return;
                }
                stuName = mEtStuName.getText().toString().trim();
                phoneNumber = mEtStuPhonenumber.getText().toString().trim();
                presenterPhoneNumber = mEtStuPresenterPhone.getText().toString().trim();
                className = mTvClass.getText().toString();
                genderName = mTvGender.getText().toString();
                // The checks stop at the first failure, in this order: a name longer than one
                // character, a phone of exactly 11 characters, gender and grade labels set, then
                // the date and time. A trimmed name "A" fails, and only the phone's length is
                // checked, not its digits.
                if (TextUtils.isEmpty(stuName) || stuName.length() <= 1) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(genderName)) {
                    showToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(className)) {
                    showToast("请选择年级");
                    return;
                }
                String lessonTime = null;
                if (!manualDateTime) {
                    if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)){
                        showToast("请选择日期和时间");
                        return;
                    }
                    // Picker mode joins the two with a single space: date "D" and time "T" give "D
                    // T".
                    lessonTime = date.concat(" ").concat(time);
                } else {
                    if (TextUtils.isEmpty(date)) {
                        showToast("请输入日期和时间");
                        return;
                    }
                    lessonTime = date;
                }
                // The presenter phone is passed on even when empty; it is not checked here.
                SmallClassPayQrCodeActivity.start(this, smallCourse, stuName, phoneNumber, className, lessonTime, presenterPhoneNumber, genderName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, so the earlier date, time or grade stays.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String name = null;
        int count;
        switch (requestCode) {
            case 373:
            case 3730:
                date = data.getStringExtra(Intent.EXTRA_TEXT);
                // A null or empty returned text still replaces date but leaves the label's old
                // text, so confirm then asks for the date again.
                if (!TextUtils.isEmpty(date)) {
                    mTvDate.setText(date);
                }
                break;
            case 3731:
                time = data.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(time)) {
                    mTvTime.setText(time);
                }
                break;
            case 11:
                name = data.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(name)) {
                    mTvClass.setText(name);
                }
                break;
            case 12:
                // Code 12 carries an int under EXTRA_SUBJECT: 1 shows a failure dialog about the
                // presenter phone and keeps this screen open; any other value, including the -1
                // default, finishes it.
                count = data.getIntExtra(Intent.EXTRA_SUBJECT, -1);
                if (count == 1){
                    new AlertDialog.Builder(this)
                            .setTitle("生成二维码失败")
                            .setMessage(R.string.presenter_phone_incorrect)
                            .setPositiveButton(R.string.i_know, new SmallClassPayDialogDismissClick(this))
                            .create()
                            .show();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes whatever the composite holds, skipping the call when it is already disposed.
        if (disposables != null && !disposables.isDisposed()){
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * No-op override of the inherited callback.
     */
    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }
}
