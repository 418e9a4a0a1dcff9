package com.vallavo.session.activity;

import android.support.v4.view.ViewPager;

final class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    final WatchMessagePictureActivity activity;

    PicturePageChangeListener(WatchMessagePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * onPageSelected only raises a flag. The work runs once the scroll settles at offset 0, so
     * onPageShown gets the final position once per selection.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0.0f && this.activity.pageSelected) {
            this.activity.pageSelected = false;
            this.activity.onPageShown(position);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.pageSelected = true;
    }
}
