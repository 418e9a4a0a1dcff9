/*
 * Connects a SignStatusListActivity to its layout. The constructor fills the tab layout, pager,
 * back button and spinner fields from source and gives the back button a click listener; unbind
 * clears those fields and the listener. Any missing or mistyped view throws during lookup.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SignStatusListActivity_ViewBinding<T extends SignStatusListActivity> implements Unbinder {
    protected T target;

    private View naviBackView;

    public SignStatusListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // Held as a plain View so that unbind can later remove its click listener.
        naviBackView = Utils.findRequiredView(source, R.id.navi_back, "field 'mNaviBack' and method 'onViewClicked'");
        target.mNaviBack = Utils.castView(naviBackView, R.id.navi_back, "field 'mNaviBack'", ImageView.class);
        naviBackView.setOnClickListener(new NaviBackClickListener(this, target));
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target is set to null at the end of the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewpager = null;
        target.mNaviBack = null;
        target.mSpinner = null;

        naviBackView.setOnClickListener(null);
        naviBackView = null;

        this.target = null;
    }
}
