/*
 * Forwards add-button clicks to the adapter's clickListener, which is read when each click
 * happens, and drops clicks while none is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {

	final FriendRequestAdapter adapter;

	ForwardingClickListener(FriendRequestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.clickListener != null) {
			this.adapter.clickListener.onClick(v);
		}
	}
}
