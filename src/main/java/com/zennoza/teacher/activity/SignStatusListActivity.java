/*
 * Shows sign-in lists for one list type and class in two tabs backed by SignStuListFragment, with
 * a spinner that chooses week or month view. start passes the list type and class id as extras.
 * onCreate reads them and the current user, then builds the pager adapter, which creates both
 * fragments and stores them in weekFragment and monthFragment. Choosing a spinner item swaps the
 * set of tab titles, pushes the month flag into both fragments and refreshes the pager.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.SignStuListFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SignStatusListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.navi_back)
    ImageView mNaviBack;
    @BindView(R.id.spinner)
    Spinner mSpinner;

    /**
     * Stays null when there is no current user, and the pager then gets no adapter.
     */
    private SignStatusPagerAdapter pagerAdapter;

    /**
     * By week;
     */
    private String[] weekTitles;

    /**
     * By month;
     */
    private String[] monthTitles;

    /**
     * 模式
     */
    @Event.SignListType
    private int listType;

    private int classId;

    /**
     * Points at weekTitles or monthTitles; its length sets the tab count and its entries set the
     * tab titles.
     */
    private String[] currentTitles;

    private boolean isByMonth;

    private UserInfo userInfo;

    /**
     * Assigned by the pager adapter's constructor, so both are null until it runs.
     */
    private SignStuListFragment weekFragment;
    private SignStuListFragment monthFragment;

    public static void start(Context context, @Event.SignListType int listType, int classId) {
        Intent intent = new Intent(context, SignStatusListActivity.class);
        intent.putExtra("mListType", listType);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_status);
        ButterKnife.bind(this);

        //TabLayout 关联 ViewPager
        tabLayout.setupWithViewPager(viewpager);

        //spinner.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.sign_type, android.R.layout.simple_spinner_item);
        // Drop-down rows use a plain list item and span the screen width taken from CommonUtils.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setDropDownWidth(CommonUtils.screenWidth);
        mSpinner.setOnItemSelectedListener(this);

        //titles
        weekTitles = getResources().getStringArray(R.array.sign_by_week);
        monthTitles = getResources().getStringArray(R.array.sign_by_month);
        // Must be set before the pager adapter is built, because its constructor sizes the
        // fragment list from it.
        currentTitles = weekTitles;//default by week.

        Intent intent = getIntent();
        // Falls back to 1 for the list type and -1 for the class id when the extras are absent.
        listType = intent.getIntExtra("mListType", 1);
        classId = intent.getIntExtra("classId", -1);
        userInfo = getCurrentUser();
        if (userInfo != null) {
            // Built only after listType, classId and userInfo are read, since its constructor
            // passes them to both fragments.
            pagerAdapter = new SignStatusPagerAdapter(getFragmentManager());
            viewpager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 means month; any other position, including 0, means week.
        isByMonth = (position == 1);
        AppLogger.debug("mIsByMonth--" + isByMonth);
        if (isByMonth) {
            currentTitles = monthTitles;
        } else {
            currentTitles = weekTitles;
        }

        // Both fragments get the same flag; either may still be null if the adapter was never
        // created.
        if (weekFragment != null) {
            weekFragment.setMonthMode(isByMonth);
        }
        if (monthFragment != null) {
            monthFragment.setMonthMode(isByMonth);
        }

        if (pagerAdapter != null) {
            // Refreshes the pager so that getCount and getPageTitle read the new title set.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @OnClick({R.id.navi_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * Serves two fixed fragments, while the tab count and titles follow currentTitles, which the
     * spinner can change.
     */
    private final class SignStatusPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public SignStatusPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>(currentTitles.length);

            // Side effect: sets the activity's fragment fields, which onItemSelected later
            // updates. The two fragments differ only in the fifth argument.
            weekFragment = SignStuListFragment.newInstance(userInfo, listType, classId, false, true, true);
            monthFragment = SignStuListFragment.newInstance(userInfo, listType, classId, false, false, true);

            fragments.add(weekFragment);
            fragments.add(monthFragment);
        }

        @Override
        public final int getCount() {
            return currentTitles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Positions wrap around the two fragments; for example, with three titles, position 2
            // gets fragments.get(0), the week fragment.
            return fragments.isEmpty() ? null : fragments.get(position % fragments.size());
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Indexes currentTitles directly, so it relies on the pager asking only for positions
            // below getCount.
            return currentTitles[position];
        }
    }

}
