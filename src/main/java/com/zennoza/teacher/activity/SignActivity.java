/*
 * Shows the current user's weekly sign-in state and lets them sign in. onCreate binds the views,
 * attaches a SignStuListFragment, builds one SignDay per entry of the Week string array and then
 * calls loadSignInfo. loadSignInfo fetches the user's sign info, maps it through WeekSignFunction
 * and hands it to WeekSignObserver. renderSignInfo writes a WeekSignInfo into the shared signDays
 * list, the totals and the tip text. The sign button calls saveSignin the same way through
 * SignResultFunction and SignResultObserver, and a ClassInfo returned under request code 664
 * retitles the student list header.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SignDaysAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.common.WeekSignInfo;
import com.zennoza.teacher.fragment.SignStuListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sign_btn)
    ImageView mSignBtn;
    @BindView(R.id.sign_count_tips)
    TextView mSignCountTips;
    @BindView(R.id.gridview)
    GridView mGridview;
    @BindView(R.id.sign_days)
    TextView mSignDays;
    @BindView(R.id.sign_weeks)
    TextView mSignWeeks;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.stu_list_header)
    public TextView mStuListHeader;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Holds the same signDays list, so flags that renderSignInfo changes appear once
     * notifyDataSetChanged runs.
     */
    SignDaysAdapter signDaysAdapter;

    /**
     * One entry per Week array name, in array order; renderSignInfo only flips isSign and never
     * adds or removes entries.
     */
    List<SignDaysAdapter.SignDay> signDays;

    /**
     * Read by the sign button to block a repeat sign-in; while it is null the request always goes
     * out.
     */
    WeekSignInfo weekSignInfo;

    private UserInfo userInfo;
    private String[] weekNames;


    SignStuListFragment stuListFragment;

    CompositeDisposable disposables;

    {
        // Created in the instance initializer so it exists before onCreate, and onDestroy can
        // always check and dispose it.
        disposables = new CompositeDisposable();
    }

    /**
     * load sign info
     */
    final void loadSignInfo() {
        // Needs userInfo, which onCreate sets before calling this; userInfo.userId is read
        // directly, so a null user throws here.
        showLoading(true);
        ApiClient.getInstance()
                .getSigninInfo(userInfo.userId)
                .map(new WeekSignFunction(this))
                .subscribe(new WeekSignObserver(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignActivity.class));
    }

    /**
     * render week sign info: signed days, totals and tips
     */
    static void renderSignInfo(SignActivity activity, WeekSignInfo info) {
        // A null info leaves the screen untouched. The method works only through the passed
        // activity, so it needs the views bound and signDays built by onCreate.
        if (info != null) {
            List<String> signedDays = info.getSignedDays();
            // Marks are reset only when at least one signed day is listed; a null or empty list
            // keeps the previous marks. Each signed name marks the first SignDay whose name
            // matches it ignoring case, and unmatched names are skipped. For example, if the Week
            // array were Mon to Sun, signed days [mon, Wed] would flag only Mon and Wed.
            if (signedDays != null && !signedDays.isEmpty()) {
                for (SignDaysAdapter.SignDay day : activity.signDays) {
                    day.isSign = false;
                }
                for (String signedDay : signedDays) {
                    for (SignDaysAdapter.SignDay day : activity.signDays) {
                        if (day.day.equalsIgnoreCase(signedDay)) {
                            day.isSign = true;
                            break;
                        }
                    }
                }
            }
            // The sign button's drawable must be a TransitionDrawable or this cast throws; its
            // transition runs over 500 ms.
            if (info.isSignedIn()) {
                ((TransitionDrawable) activity.mSignBtn.getDrawable()).startTransition(500);
            }
            activity.signDaysAdapter.notifyDataSetChanged();
            // Both totals are formatted into string resources that take the count as an argument.
            activity.mSignDays.setText(activity.getString(R.string.sign_total_days, info.getTotalDay()));
            activity.mSignWeeks.setText(activity.getString(R.string.sign_total_weeks, info.getTotalWeek()));
            // Reaching the standard switches the tip text and colors it with color_ff4c4d;
            // otherwise only the text is set.
            if (info.isReachedStd()) {
                activity.mSignCountTips.setText(R.string.sign_count_tip_ok);
                activity.mSignCountTips.setTextColor(ContextCompat.getColor(activity, R.color.color_ff4c4d));
            } else {
                activity.mSignCountTips.setText(R.string.sign_count_tip_un_enough);
            }
        }
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and only request code 664 is
        // acted on.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 664:
                    ClassInfo classInfo = (ClassInfo) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                    // The header keeps its old text when no ClassInfo came back or its name is
                    // empty.
                    if (classInfo != null && !TextUtils.isEmpty(classInfo.className)) {
                        String classTitle = getString(R.string.text_sign_month_rank, classInfo.className);
                        mStuListHeader.setText(classTitle);
                    }
                    break;
                default:
                    //nothing
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Binding must follow setContentView so the bound ids are found in the inflated layout.
        ButterKnife.bind(this);

        // Read before the fragment is created and before loadSignInfo, because both use it.
        userInfo = getCurrentUser();
        mToolbar.setNavigationOnClickListener(new SignBackClickListener(this));
        mToolbarTitle.setText(R.string.text_sign);

        //add student list.
        if (stuListFragment == null) {
            stuListFragment = SignStuListFragment.newInstance(userInfo, 1,
                    -1, true, true, false);
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getFragmentManager().beginTransaction().replace(R.id.frg_content, stuListFragment).commitAllowingStateLoss();

        weekNames = getResources().getStringArray(R.array.Week);
        // Every day starts unsigned until the fetched info marks it.
        signDays = new ArrayList<>(weekNames.length);
        for (String day : weekNames) {
            SignDaysAdapter.SignDay tmpDay = new SignDaysAdapter.SignDay();
            tmpDay.day = day;
            tmpDay.isSign = false;
            signDays.add(tmpDay);
        }

        signDaysAdapter = new SignDaysAdapter(signDays);
        mGridview.setAdapter(signDaysAdapter);

        // Runs last, after the adapter is set, so the fetched info has signDays and views to
        // update.
        loadSignInfo();
    }

    @Override
    protected void onDestroy() {
        // Checked first so that a composite that is already disposed is left alone; it runs before
        // super.onDestroy.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.sign_btn, R.id.stu_list_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_btn:
                // A known signed-in state stops the request and shows a toast saying no repeat
                // sign-in is needed.
                if (weekSignInfo != null && weekSignInfo.isSignedIn()) {
                    showToast("无需重复签到");
                    return;
                }
                if (userInfo == null) {
                    showToast(getString(R.string.something_wrong));
                    finish();
                }

                // The save result is mapped by SignResultFunction and delivered to
                // SignResultObserver.
                showLoading(true);
                ApiClient.getInstance()
                        .saveSignin(userInfo.userId)
                        .map(new SignResultFunction(this))
                        .subscribe(new SignResultObserver(this));
                break;
            // stu_list_change is also bound to this method; its clicks end up here and do nothing.
            default:
                break;
        }
    }

}
