package com.zennoza.teacher.activity;

import com.vallavo.contact.core.a.i;
import com.vallavo.contact.core.item.b;

final class IndexHeaderItem extends b
{

    final AddFriendActivity activity;

    IndexHeaderItem(AddFriendActivity addfriendactivity, i contact)
    {
        super(contact, 10);
        activity = addfriendactivity;
    }

    @Override
    public final String a()
    {
        // Always returns "#" whatever contact was passed. The value 10 is handed to the
        // superclass.
        return "#";
    }
}
