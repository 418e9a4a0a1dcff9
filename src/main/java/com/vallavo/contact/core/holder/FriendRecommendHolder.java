/*
 * Fills a friend recommendation row with an avatar, a name and an add button. bind acts only on
 * user contacts (type 1): it shows or hides the button from showAddButton, resolves the avatar
 * from the item's UserInfo, and attaches a fresh AddFriendClickListener tied to this holder and
 * the current item. Other contact types leave the row's views as they were.
 */
package com.vallavo.contact.core.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.AvatarUtils;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;

/**
 * 添加通讯录Holder
 */
public class FriendRecommendHolder extends BaseHolder {

    protected TextView nameText;

    protected TextView descText;

    protected CircleImageView headImage;

    protected RelativeLayout headLayout;
    
    /**
     * AddFriendClickListener reads this view and disables it after a tap that reaches the
     * callback.
     */
    protected TextView addButton;

    @Override
    public final View createView(LayoutInflater inflater) {
    	View view = inflater.inflate(R.layout.nim_contacts_item_friend_recommend, null);
    	headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
    	headImage = (CircleImageView) view.findViewById(R.id.contacts_item_head);
    	nameText = (TextView) view.findViewById(R.id.contacts_item_name);
    	descText = (TextView) view.findViewById(R.id.contacts_item_desc);
    	addButton = (TextView) view.findViewById(R.id.tv_contact_add_friend);
    	return view;
    }

    @Override
    public final void bind(final ContactAdapter adapter, int position, final ContactItem item) {
    	final ContactItem2 item2 = (ContactItem2) item;
        final ContactInfo contact = item2.getContactInfo();
        boolean isTeam = (contact.getContactType() != 1);
        if (!isTeam) {
        	addButton.setVisibility(item2.showAddButton? View.VISIBLE :View.GONE);
        	// The default header is set before any load, so a reused row without a usable URL does
        	// not show the previous avatar.
        	headImage.setImageResource(R.drawable.default_header);
        	if (item2.userInfo != null) {
        		UserInfo info = item2.userInfo;
        		nameText.setText(TextUtils.isEmpty(info.realName)? info.userName :info.realName);
        		String headUrl = "";
        		String headUrlId = null;
            	// The file id is headerPicture if non-empty, else String.valueOf(headerUrlId); it
            	// is appended to FILE_DOWNLOAD as ?file_id=, and the URL is loaded only if
            	// AvatarUtils.isValidUrl accepts it.
            	if (TextUtils.isEmpty(item2.userInfo.headerPicture)) {
            		headUrlId = String.valueOf(item2.userInfo.headerUrlId);
            	} else {
            		headUrlId = item2.userInfo.headerPicture;
            	}
        		if (!TextUtils.isEmpty(headUrlId)) {
        			headUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + headUrlId;
        		}
        		if (AvatarUtils.isValidUrl(headUrl)) {
        			ImageLoader.getInstance().displayImage(headUrl, headImage, adapter.displayOptions);
        		}
        	} else {
        		nameText.setText(item2.getContactInfo().getDisplayName());
        	}
        	// A new listener is created on each bind, so a tap acts on the item this recycled row
        	// currently shows rather than on one bound earlier.
        	addButton.setOnClickListener(new AddFriendClickListener(this, adapter, item2, contact));
        } 
    }
}
