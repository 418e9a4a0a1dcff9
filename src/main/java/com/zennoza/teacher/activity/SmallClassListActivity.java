/*
 * Shows small courses in two tabs backed by SmallClassFragment pages. onCreate links the tab
 * layout to the pager and, only when a current user exists, sets a SmallClassPagerAdapter. That
 * adapter's tab titles depend on whether the user type is "teacher", and its pages come from
 * newInstance(0) and newInstance(1).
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.SmallClassFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class SmallClassListActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private UserInfo currentUser;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SmallClassListActivity.class));
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.title_course);
        toolbar.setNavigationOnClickListener(new SmallClassListCloseClick(this));

        // Linked before the adapter exists; TabLayout picks up the page titles once the adapter is
        // set on the pager.
        tabLayout.setupWithViewPager(viewpager);
        currentUser = getCurrentUser();
        if (currentUser != null) {
            SmallClassPagerAdapter adapter = new SmallClassPagerAdapter(getFragmentManager());
            viewpager.setAdapter(adapter);
        }
    }

    /**
     * An inner class, so it can read currentUser, which must be non-null before construction.
     */
    private final class SmallClassPagerAdapter extends FragmentPagerAdapter {

        private String[] pageTitles;
        private List<Fragment> pageFragments;

        public SmallClassPagerAdapter(FragmentManager fm) {
            super(fm);

            // Teachers see "My courses" and "Ended courses"; every other user type sees "Small
            // classes" and "Ended".
            if ("teacher".equals(currentUser.userType)) {
                pageTitles = new String[]{"我的课程", "已结束课程"};
            } else {
                pageTitles = new String[]{"小班课", "已结束"};
            }

            // Both fragments are created up front and reused; the page count comes from
            // pageTitles, which has two entries in either branch.
            pageFragments = new ArrayList<>(pageTitles.length);
            pageFragments.add(SmallClassFragment.newInstance(0));
            pageFragments.add(SmallClassFragment.newInstance(1));
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // The modulo keeps any position inside the two stored fragments; for example, position
            // 3 maps to index 1.
            return pageFragments.get(position % pageFragments.size());
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
