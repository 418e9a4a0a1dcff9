/*
 * Adapts the contact list's function-provider interface to the FuncItem helpers nested in
 * AddFriendActivity, which supply the holder type, the item list and click handling.
 */
package com.zennoza.teacher.activity;

import com.vallavo.contact.ContactFuncProvider;
import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;

import java.util.List;

final class AddFriendContactProvider implements ContactFuncProvider {

    final AddFriendActivity activity;

    AddFriendContactProvider(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Class<? extends BaseHolder> getHolderClass() {
        return AddFriendActivity.FuncItem.FuncHolder.class;
    }

    @Override
    public final void onItemClick(ContactItem item) {
        // Passes the stored activity along with the clicked item, since the static handler has no
        // other way to reach it.
        AddFriendActivity.FuncItem.handleClick(activity, item);
    }

    @Override
    public final List<ContactItem> getItems() {
        return AddFriendActivity.FuncItem.buildItems();
    }
}
