/*
 * Binds and releases the recyclerView field of LearnReportTopicFragment. The constructor looks up
 * R.id.recycler_view in the source view and fails if the view is missing or has the wrong type.
 * unbind nulls the field and the target, so a second unbind throws.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class LearnReportTopicFragment_ViewBinding<T extends LearnReportTopicFragment> implements Unbinder {
	protected T target;

	public LearnReportTopicFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
				RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;

		this.target = null;
	}
}
