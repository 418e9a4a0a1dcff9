/*
 * Shows a swipeable intro of five pages: four fixed layouts, then a last page whose login and
 * register views use GuideLoginClickListener and GuideRegisterClickListener. The pages are
 * inflated into pageViews in display order and handed to CustomViewPagerAdapter along with this
 * activity. onClick jumps to the page whose index is stored as the clicked view's tag. The
 * page-change callbacks and onRequestFinished do nothing.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CustomViewPagerAdapter;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private List<View> pageViews;
	private ViewPager viewPager;
	// viewpager的适配器
	private CustomViewPagerAdapter pagerAdapter;

	@Override
	public void onClick(View v) {
		// The tag must be an Integer. The range check ignores out-of-range indexes, so with five
		// pages only 0 to 4 move the pager.
		int index = (Integer) v.getTag();
		if (index >= 0 && index < pageViews.size()) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public final void onRequestFinished(final int action,
			final ProtocolRequest request) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		pageViews = new ArrayList<View>();
		// inflate(将xml布局文件转化成view类))
		LayoutInflater inflater = LayoutInflater.from(this);

		// Replaces the list created above. Only this second list reaches the adapter.
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		pageViews.add(inflater.inflate(R.layout.what_new_four, null));

		View endView = inflater.inflate(
				R.layout.what_new_login_or_register, null);
		// If the end page were null, the listeners would be skipped, but it is still added as the
		// fifth page.
		if (endView != null) {
			View loginTextView = endView.findViewById(R.id.tv_login);
			loginTextView.setOnClickListener(new GuideLoginClickListener(this));
			View registerTextView = endView.findViewById(R.id.tv_register);
			registerTextView
					.setOnClickListener(new GuideRegisterClickListener(this));
		}
		pageViews.add(endView);

		viewPager = (ViewPager)findViewById(R.id.whatsnew_viewpager);
		// The adapter gets the same list object that onClick uses for its range check.
		pagerAdapter = new CustomViewPagerAdapter(pageViews, this);
		((ViewPager) viewPager).setAdapter(pagerAdapter);
		((ViewPager) viewPager).setOnPageChangeListener(this);// 为ViewPager设置listener
	}
}
