/*
 * Debounced click binding for the simple-topic screen. Each click that the
 * DebouncingOnClickListener base lets through is passed, with the clicked view, to
 * CreateSimpleTopicActivity.onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SimpleTopicBindingClickListener3 extends DebouncingOnClickListener
{
	final CreateSimpleTopicActivity_ViewBinding binding;
	final CreateSimpleTopicActivity activity;

	SimpleTopicBindingClickListener3(CreateSimpleTopicActivity_ViewBinding binding, CreateSimpleTopicActivity activity)
	{
		super();
		this.binding = binding;
		this.activity = activity;
	}

	public final void doClick(View v)
	{
		this.activity.onClick(v);
	}
}
