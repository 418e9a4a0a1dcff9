/*
 * Shows a tab strip bound to a view pager. onCreateView inflates the layout, pads it below the
 * host's status bar and binds the views with ButterKnife. onActivityCreated then reads the user
 * from the arguments and links the tabs to the pager, and onDestroyView unbinds.
 */
package com.zennoza.teacher.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.CommonUtils;

public class MicroStoreFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private UserInfo userInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be present, because getArguments is used without a null check. A
        // missing user only shows a toast.
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        mTablayout.setupWithViewPager(mViewpager);
        if (userInfo == null) {
            showToast(getString(R.string.get_userinfo_failed));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_class_practice, container, false);
        if (getActivity() instanceof MainActivity) {
            // Inside MainActivity the top padding is the status-bar height (on Lollipop and later,
            // otherwise 0) plus a scaled 50.
            fragView.setPadding(0, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ((MainActivity) getActivity()).getStatusBarHeight() : 0) + CommonUtils
                    .scaleValue(50), 0, 0);
        }
        unbinder = ButterKnife.bind(this, fragView);
        return fragView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        unbinder.unbind();
    }
}
