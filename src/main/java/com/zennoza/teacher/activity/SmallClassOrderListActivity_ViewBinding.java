/*
 * Fills the title and toolbar fields of SmallClassOrderListActivity from the inflated layout, and
 * clears them in unbind, which throws if called a second time.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassOrderListActivity_ViewBinding<T extends SmallClassOrderListActivity> implements Unbinder {
	protected T target;

	public SmallClassOrderListActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Both lookups are required; a missing or wrongly typed view throws with the field named
		// in the message.
		target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mToolbarTitle = null;
		target.mToolbar = null;

		this.target = null;
	}
}
