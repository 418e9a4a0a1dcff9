/*
 * Binds the six view fields of CompleteSmallClassListActivity to views found by id in a source
 * view and clears them on unbind. Each lookup throws, naming the field, if the view is missing or
 * of another type. No click listeners are attached here; click handling is set up in the
 * activity's onCreate through the adapter.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CompleteSmallClassListActivity_ViewBinding<T extends CompleteSmallClassListActivity>
		implements Unbinder {
	protected T target;

	public CompleteSmallClassListActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mToolbarTitle = Utils.findRequiredViewAsType(source,
				R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
				"field 'mToolbar'", Toolbar.class);
		target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'",
				TextView.class);
		// The field name mRecycleView matches the resource id recycle_view.
		target.mRecycleView = Utils.findRequiredViewAsType(source,
				R.id.recycle_view, "field 'mRecycleView'",
				RecyclerView.class);
		target.mEmptyViewImage = Utils.findRequiredViewAsType(source,
				R.id.empty_view_image, "field 'mEmptyViewImage'", ImageView.class);
		target.mEmptyViewText = Utils.findRequiredViewAsType(source,
				R.id.empty_view_text, "field 'mEmptyViewText'", TextView.class);
	}

	@Override
	public void unbind() {
		CompleteSmallClassListActivity target = this.target;
		// A null target means the bindings were already cleared, so a second unbind throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mToolbarTitle = null;
		target.mToolbar = null;
		target.mTip = null;
		target.mRecycleView = null;
		target.mEmptyViewImage = null;
		target.mEmptyViewText = null;
		// Dropping the target marks this binding as unbound.
		this.target = null;
	}
}
