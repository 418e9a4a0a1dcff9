/*
 * Connects a RefreshBaseActivity to the views under source: the constructor finds the four views,
 * casts them, stores them in the target's fields and routes clicks on the confirm view through a
 * debouncing listener to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class RefreshBaseActivity_ViewBinding<T extends RefreshBaseActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can still detach the click listener after the target's field has been
	 * cleared.
	 */
	private View toolbarConfirmView;

	public RefreshBaseActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'",
				TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
		target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
		toolbarConfirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout,
				"field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.toolbarTitle = null;
		target.toolbarConfirm = null;
		target.toolbar = null;
		target.swipeRefreshLayout = null;

		// Removing the listener drops the anonymous listener's hold on the target activity.
		toolbarConfirmView.setOnClickListener(null);
		toolbarConfirmView = null;
		this.target = null;
	}
}
