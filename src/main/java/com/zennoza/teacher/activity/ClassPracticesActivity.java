/*
 * Shows the current user's class practices in two swipeable tabs, unfinished and finished. Each
 * tab is a ClassPracticeListFragment created with tab index 0 or 1 and the user. onCreate binds
 * the views, sets up the toolbar and links the tabs to the pager, then installs the pager adapter
 * only when a current user is found; otherwise it shows a toast. The toolbar confirm button, shown
 * with an add icon, opens the add-practices screen.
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
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.ClassPracticeListFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级练习列表，分为未完成与已完成两页。
 */
public class ClassPracticesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;

    private UserInfo userInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassPracticesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onRequestFinished(int i, ProtocolRequest protocolRequest) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_practices);
        ButterKnife.bind(this);

        mToolbar.setNavigationOnClickListener(new ClassPracticesBackListener(this));
        mToolbarConfirm.setVisibility(View.VISIBLE);
        // The add drawable goes to the left of the confirm text; the three zeros mean no drawable
        // on the other sides.
        mToolbarConfirm.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.txt_add, 0, 0, 0);
        mToolbarTitle.setText(R.string.title_class_practice);
        userInfo = getCurrentUser();
        // Tab titles come from the adapter's getPageTitle, so the titles array must follow the
        // same order as the fragments.
        mTablayout.setupWithViewPager(mViewPager);
        // Without a user no adapter is set, so the tabs stay empty and neither fragment is
        // created.
        if(this.userInfo == null){
            this.showToast(this.getString(R.string.get_userinfo_failed));
        } else{
            AppLogger.debug("ClassPracticesActivity-------mUserInfo=" + userInfo);
            FragmentManager fm = getFragmentManager();
            PracticePagerAdapter vpa = new PracticePagerAdapter(fm);
            mViewPager.setAdapter(vpa);
        }
    }

    /**
     * Bound to the toolbar confirm button by ButterKnife.bind in onCreate; onClick above stays
     * empty.
     */
    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        AddPracticesListActivity.start(this);
    }

    /**
     * 未完成与已完成两页练习列表的适配器
     */
    private final class PracticePagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are built once in the constructor and getItem returns those same
         * instances: position 0 is unfinished, position 1 is finished.
         */
        private List<Fragment> fragments = new ArrayList<Fragment>();

        private String[] titles = { "未完成", "已完成" };

        public PracticePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ClassPracticeListFragment.newInstance(0, userInfo));
            fragments.add(ClassPracticeListFragment.newInstance(1, userInfo));
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
