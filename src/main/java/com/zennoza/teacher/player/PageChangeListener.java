/*
 * Keeps the activity in step with its ViewPager. While a page scrolls, the message box keyboard is
 * hidden, and each page selection restores the titles.
 */
package com.zennoza.teacher.player;

import android.support.v4.view.ViewPager;

/**
 * ViewPager切换事件监听
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final MediaPlayActivityForMicroCourse activity;

    PageChangeListener(MediaPlayActivityForMicroCourse activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffSetPixels) {
        // The message box fragment may not exist yet, so the keyboard is hidden only when it does;
        // this runs on every scroll callback.
        if(activity.messageBoxFragment != null) {
        	activity.messageBoxFragment.hideKeyboard();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        activity.restoreTitles();
    }
}
