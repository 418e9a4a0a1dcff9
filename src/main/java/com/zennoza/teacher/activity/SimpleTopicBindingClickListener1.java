/*
 * Butter Knife click binding for the simple-topic screen that forwards each click to
 * CreateSimpleTopicActivity.onClick with the clicked view. DebouncingOnClickListener drops rapid
 * repeat clicks before doClick is reached.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SimpleTopicBindingClickListener1 extends DebouncingOnClickListener
{
	final CreateSimpleTopicActivity_ViewBinding binding;
	final CreateSimpleTopicActivity activity;

	SimpleTopicBindingClickListener1(CreateSimpleTopicActivity_ViewBinding binding, CreateSimpleTopicActivity activity)
	{
		super();
		this.binding = binding;
		this.activity = activity;
	}

	public final void doClick(View v)
	{
		activity.onClick(v);
	}
}
