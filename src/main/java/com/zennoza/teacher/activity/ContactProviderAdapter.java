/*
 * Plugs ContactActivity's function rows into the contact library. The library asks for the holder
 * class used to draw them and for the item list built from the activity's mode, and it reports
 * taps; each request is delegated to static members of ContactActivity.FuncItem.
 */
package com.zennoza.teacher.activity;

import com.vallavo.contact.ContactFuncProvider;
import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;

import java.util.List;

final class ContactProviderAdapter implements ContactFuncProvider {
  final ContactActivity activity;

  ContactProviderAdapter(ContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Class<? extends BaseHolder> getHolderClass() {
    return ContactActivity.FuncItem.ContactFuncItemHolder.class;
  }

  @Override
  public final void onItemClick(ContactItem item) {
    ContactActivity.FuncItem.onItemClick(activity, item);
  }

  @Override
  public final List<ContactItem> getItems() {
    return ContactActivity.FuncItem.buildItems(activity.mode);
  }
}
