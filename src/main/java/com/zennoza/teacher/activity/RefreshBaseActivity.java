/*
 * A base screen for pull-to-refresh lists: onCreate installs a shared layout, binds its toolbar
 * and refresh views through ButterKnife, swaps a list layout in as the refresh view's only child,
 * and registers the activity as both its refresh and its load listener. The toolbar is then set up
 * from the TitleOption that subclasses supply, and the home button closes the screen.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TitleOption;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public abstract class RefreshBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm)
	TextView toolbarConfirm;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Read once at the end of onCreate; returning null leaves the toolbar title, navigation icon
	 * and confirm button exactly as the layout defines them.
	 */
	protected abstract TitleOption getTitleOption();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refresh_basic);
		// Binding has to follow setContentView, since the bound views are looked up in that layout
		// and the swipe layout is used right after.
		ButterKnife.bind(this);
		// Clearing first makes the inflated list layout the swipe layout's single child; because
		// it is inflated with a null parent, the layout attributes on its root are not applied.
		swipeRefreshLayout.removeAllViews();
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_cooprate_teacher_listview,null);
		swipeRefreshLayout.addView(contentView);
		swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadWithoutScrollable(false);
		AppLogger.debug("getChildCount="+swipeRefreshLayout.getChildCount());
		setSupportActionBar(toolbar);
		ActionBar actionbar = getSupportActionBar();
		if (null != actionbar) {
			// Hides the action bar's own title so that only toolbarTitle shows text.
			actionbar.setDisplayShowTitleEnabled(false);
		}
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		TitleOption titleOption = getTitleOption();
		if (titleOption != null) {
			if (!TextUtils.isEmpty(titleOption.title)) {
				toolbarTitle.setText(titleOption.title);
			}
			if (titleOption.leftResId > 0) {
				toolbar.setNavigationIcon(titleOption.leftResId);
			}
			// Only the exact VISIBLE and INVISIBLE values are passed through; any other value
			// hides the confirm button with GONE.
			if (titleOption.rightVisible == View.VISIBLE) {
				toolbarConfirm.setVisibility(View.VISIBLE);
			} else if (titleOption.rightVisible == View.INVISIBLE) {
				toolbarConfirm.setVisibility(View.INVISIBLE);
			} else { // default
				toolbarConfirm.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(titleOption.rightText)) {
				toolbarConfirm.setText(titleOption.rightText);
			}
		}
	}
	@Override
	public void onClick(View v) {

	}

	@OnClick(R.id.toolbar_confirm)
	public void onViewClicked() {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean update = false;
		int id = item.getItemId();
		switch (id) {
		// The toolbar's navigation icon reports android.R.id.home, so tapping it closes the screen
		// and the event counts as handled.
		case android.R.id.home:
			finish();
			update = true;
			break;
		default:
			update = super.onOptionsItemSelected(item);
			break;
		}

		return update;
	}
	
	@Override
	public final void onRequestFinished(int reqCode, ProtocolRequest req) {
		
	}
}
