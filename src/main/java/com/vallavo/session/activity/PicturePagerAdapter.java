/*
 * Supplies the picture viewer's pager with one freshly inflated, black-backed multi-touch page per
 * entry in the activity's messages list, each tagged with its index; the page at the first display
 * index reports itself shown as soon as it is created.
 */
package com.vallavo.session.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;

final class PicturePagerAdapter extends PagerAdapter {
    final WatchMessagePictureActivity activity;

    PicturePagerAdapter(WatchMessagePictureActivity watchMessagePictureActivity) {
        this.activity = watchMessagePictureActivity;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object that instantiateItem returns is the page view itself, so it can be removed
        // directly, and isViewFromObject relies on the same identity.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // A null messages list yields zero pages instead of an exception.
        return this.activity.messages == null ? 0 : this.activity.messages.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-creates all pages instead of keeping any.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ViewGroup pageView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.image_layout_multi_touch, null);
        pageView.setBackgroundColor(Color.BLACK);
        viewGroup.addView(pageView);
        pageView.setTag(Integer.valueOf(position));
        // Only the first-displayed index triggers onPageShown from here. Later pages get it from
        // the page-change listener after a swipe.
        if (position == this.activity.firstDisplayImageIndex) {
            Log.d("info", "------firstDisplayImageIndex = " + this.activity.firstDisplayImageIndex);
            this.activity.onPageShown(position);
        }
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
