/*
 * Forwards a click on a template row to the adapter's item click listener, passing the row's
 * current layout position, and does nothing while no listener is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class ActionTemplateClickListener implements View.OnClickListener
{
	final ActionTemplateAdapter adapter;
	final ActionTemplateAdapter.ViewHolder holder;

	ActionTemplateClickListener(ActionTemplateAdapter adapter, ActionTemplateAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onRecyclerItemClick(holder.getLayoutPosition());
	}
}
