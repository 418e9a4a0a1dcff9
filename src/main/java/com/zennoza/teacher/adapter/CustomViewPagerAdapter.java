/*
 * Pages a ViewPager through a fixed list of ready-made views: a page's view is added to the
 * container when requested and removed when destroyed, and the view itself serves as the page key.
 * The other overrides only defer to PagerAdapter.
 */
package com.zennoza.teacher.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CustomViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<View> views;

    public CustomViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    /**
     * Removes by position, so the list must still hold the same view at that index as when the
     * page was created.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return this.views != null ? this.views.size() : 0;
    }

    /**
     * Inserts the view at child index 0 and returns it as the key, which isViewFromObject then
     * matches by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void startUpdate(View container) {
        super.startUpdate(container);
    }
}
