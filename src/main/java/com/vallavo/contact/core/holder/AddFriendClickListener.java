/*
 * Handles a tap on a recommended contact's add button. It asks the adapter's callback to add the
 * contact by id and then greys the button out, or it shows a toast when the item's user info has
 * no IM account.
 */
package com.vallavo.contact.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.contact.core.item.ContactItem2;

final class AddFriendClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	
	final ContactItem2 item;
	
	final ContactInfo contact;
	
	final FriendRecommendHolder holder;
	
	AddFriendClickListener(FriendRecommendHolder holder, ContactAdapter adapter, ContactItem2 item, ContactInfo contact) {
		this.holder = holder;
		this.adapter = adapter;
		this.item = item;
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		// With no callback registered on the adapter, the tap is ignored and the button stays
		// clickable.
		if (this.adapter.getCallback() != null) {
			UserInfo info = item.userInfo;
			// The add goes ahead when the item carries no UserInfo at all, or when its IM user
			// info has a non-empty account; a UserInfo whose IM account is missing or empty gets
			// the toast instead.
			if (info == null || (info.imUserInfo != null && !TextUtils.isEmpty(info.imUserInfo.account))) {
				adapter.getCallback().onAddFriendClick(contact.getContactId());
				// The pressed background and the disabled clicks keep a second tap from requesting
				// the same contact again.
				holder.addButton.setBackgroundResource(R.drawable.bg_contact_add_friend_pressed);
				holder.addButton.setClickable(false);
			} else {
				Context context = holder.addButton.getContext();
				if (context != null) {
					Toast.makeText(context, context.getString(R.string.text_userinfo_invalid), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
