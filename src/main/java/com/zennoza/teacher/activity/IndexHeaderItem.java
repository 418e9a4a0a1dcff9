package com.zennoza.teacher.activity;

import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.model.ContactInfo;

final class IndexHeaderItem extends ContactItem2
{

    final AddFriendActivity activity;

    IndexHeaderItem(AddFriendActivity addfriendactivity, ContactInfo contact)
    {
        super(contact, ContactItem.RECOMMEND);
        activity = addfriendactivity;
    }

    @Override
    public final String getGroup()
    {
        // Always returns "#" whatever contact was passed: every recommended user falls in the
        // "好友推荐" section.
        return "#";
    }
}
