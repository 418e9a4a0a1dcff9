/*
 * Butter Knife click binding for the simple-topic screen. DebouncingOnClickListener filters out
 * rapid repeat clicks, and each remaining click goes to the activity's onClick with the view that
 * was tapped.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SimpleTopicBindingClickListener2 extends DebouncingOnClickListener
{
	final CreateSimpleTopicActivity_ViewBinding binding;
	final CreateSimpleTopicActivity activity;

	SimpleTopicBindingClickListener2(CreateSimpleTopicActivity_ViewBinding binding, CreateSimpleTopicActivity activity)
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
