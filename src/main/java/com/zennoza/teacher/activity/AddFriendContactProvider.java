package com.zennoza.teacher.activity;

import java.util.List;

/**
 * Binds AddFriendActivity.FuncItem into the contact list. It supplies the holder class and the
 * item list, and forwards clicks.
 */
final class AddFriendContactProvider implements com.vallavo.contact.g {

    final AddFriendActivity activity;

    AddFriendContactProvider(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Class<? extends com.vallavo.contact.core.d.a<? extends com.vallavo.contact.core.item.a>> a() {
        return AddFriendActivity.FuncItem.FuncHolder.class;
    }

    @Override
    public final void a(com.vallavo.contact.core.item.a item) {
        // Static helper, so the activity is passed in explicitly.
        AddFriendActivity.FuncItem.handleClick(activity, item);
    }

    @Override
    public final List<com.vallavo.contact.core.item.a> b() {
        return AddFriendActivity.FuncItem.buildItems();
    }
}
