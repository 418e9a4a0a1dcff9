/*
 * Binds the toolbar and its title view of CompleteSmallClassSuccessActivity by id, throwing if
 * either is missing or of the wrong type, and clears both on unbind. After unbind the target is
 * null, so calling unbind again throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CompleteSmallClassSuccessActivity_ViewBinding<T extends CompleteSmallClassSuccessActivity>
		implements Unbinder {
	protected T target;

	public CompleteSmallClassSuccessActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mToolbarTitle = Utils.findRequiredViewAsType(source,
				R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
				"field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		CompleteSmallClassSuccessActivity target = this.target;
		// Guards against a second unbind.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mToolbarTitle = null;
		target.mToolbar = null;
		this.target = null;
	}
}
