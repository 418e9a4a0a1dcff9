/*
 * Shows the user's fee classes under three radio tabs: all, "ONLINE" and "OFFLINE". Each tab's
 * list fragment is created the first time its tab is checked and later only hidden or shown, so a
 * fragment keeps its state across tab switches. A teacher's lists are keyed by user id with the
 * flag false; any other user type uses the school id with the flag true. The add button first
 * checks user and school ids and then sends a FeeClassPermissionRequest. onRequestFinished
 * forwards result codes 278 and 279 to a Handler built with this activity.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.FeeClassListFragment;
import com.zennoza.teacher.network.request.FeeClassPermissionRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class FeeClassActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView backButton;
    private TextView titleView;
    TextView addButton;
    private RadioGroup tabGroup;
    private Fragment allFragment;
    private Fragment goingFragment;
    private Fragment overFragment;
    /**
     * Read without a null check in showTab, so getCurrentUser must return a user before the first
     * showTab call in onCreate.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_class);

        this.backButton = (TextView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.backButton.setVisibility(View.VISIBLE);

        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.charge_class_title);

        this.addButton = (TextView) findViewById(R.id.txt_add);
        this.addButton.setOnClickListener(this);
        this.addButton.setVisibility(View.VISIBLE);

        tabGroup = (RadioGroup) findViewById(R.id.charge_class_tab_radio_group);
        tabGroup.setOnCheckedChangeListener(this);

        this.user = getCurrentUser();

        // The starting tab is whichever radio button the layout checks. If none is checked, the id
        // is -1, the default branch runs, and an empty transaction is committed.
        showTab(tabGroup.getCheckedRadioButtonId());
    }

    /**
     * Hides each fragment that is visible, then adds or shows the fragment for the given tab, all
     * in one transaction.
     */
    private void showTab(int id) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (allFragment != null && allFragment.isVisible()) {
            ft.hide(allFragment);
        }

        if (goingFragment != null && goingFragment.isVisible()) {
            ft.hide(goingFragment);
        }

        if (overFragment != null && overFragment.isVisible()) {
            ft.hide(overFragment);
        }

        switch (id) {
            case R.id.charge_class_tab_all :

                if (allFragment == null) {
                    // equals is called on the literal, so a null userType does not throw and takes
                    // the school-id branch.
                    if ("teacher".equals(user.userType)) {
                        allFragment = FeeClassListFragment.newInstance(user.userId, null, false);
                    } else {
                        allFragment = FeeClassListFragment.newInstance(user.schoolId, null, true);
                    }
                    // The fragment is added only on the first visit; later visits take the show
                    // branch, so it is never added twice to the container.
                    ft.add(R.id.charge_class_content_layout, allFragment);
                } else {
                    ft.show(allFragment);
                }

                break ;
            case R.id.charge_class_tab_is_going :
                if (goingFragment == null) {
                    if ("teacher".equals(user.userType)) {
                        // Same pattern as the all tab, but with the "ONLINE" status filter.
                        goingFragment = FeeClassListFragment.newInstance(user.userId, "ONLINE", false);
                    } else {
                        goingFragment = FeeClassListFragment.newInstance(user.schoolId, "ONLINE", true);
                    }

                    ft.add(R.id.charge_class_content_layout, goingFragment);
                } else {
                    ft.show(goingFragment);
                }

                break ;
            case R.id.charge_class_tab_over :
                if (overFragment == null) {
                    if ("teacher".equals(user.userType)) {
                        // Same pattern again, with the "OFFLINE" status filter.
                        overFragment = FeeClassListFragment.newInstance(user.userId, "OFFLINE", false);
                    } else {
                        overFragment = FeeClassListFragment.newInstance(user.schoolId, "OFFLINE", true);
                    }
                    ft.add(R.id.charge_class_content_layout, overFragment);
                } else {
                    ft.show(overFragment);
                }

                break ;
        default :
            break ;
        }

        // commit schedules the transaction rather than running it at once, so isVisible on the
        // next call reflects only transactions the fragment manager has already run.
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back :
            finish();
            break;
        case R.id.txt_add :
            // Both ids must be positive. A user with no school (schoolId 0 or less) gets the
            // no-permission toast and no request is sent.
            if (this.user != null && this.user.userId > 0) {
                if (this.user.schoolId > 0) {
                    sendRequest(new FeeClassPermissionRequest(this.user.userId));
                    // The button is made unclickable right after sending, so repeated taps cannot
                    // send duplicate permission requests.
                    this.addButton.setClickable(false);
                } else {
                    showToast(getString(R.string.text_no_permisstion));
                }
            } else {
                // Shown when there is no current user or its userId is not positive.
                showToast("\u6ca1\u83b7\u53d6\u5230\u7528\u6237\u4fe1\u606f");
            }

            break;
        default :
            break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change goes through showTab, which hides the current fragment before showing
        // the checked one.
        showTab(checkedId);
    }

    @Override
    public final void onRequestFinished(int errCode, ProtocolRequest request) {
        // Forward the request results to the UI thread via the handler
        switch (errCode) {
            // Only codes 278 and 279 are forwarded, each as an empty message whose what equals the
            // code. Any other code is dropped.
            case 278 :
                resultHandler.sendEmptyMessage(278);
                break;
            case 279 :
                resultHandler.sendEmptyMessage(279);
                break;
        default :
            break;
        }
    }

    /**
     * Created at field initialisation with a reference to this activity, before onCreate runs.
     */
    private Handler resultHandler = new FeeClassActivityHandler(this);
}
