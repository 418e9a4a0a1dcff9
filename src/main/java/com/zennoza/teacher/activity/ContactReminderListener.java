/*
 * Keeps a function row's badge in step with reminder updates, passing the unread count to the
 * holder only for reminder id 1 and ignoring every other id.
 */
package com.zennoza.teacher.activity;

import com.vallavo.reminder.ReminderItem;
import com.vallavo.reminder.ReminderManager;

final class ContactReminderListener implements ReminderManager.ReminderListener {
  final ContactActivity.FuncItem.ContactFuncItemHolder holder;

  ContactReminderListener(ContactActivity.FuncItem.ContactFuncItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onReminderUpdated(ReminderItem item) {
    if (item.getId() == 1) {
      holder.updateBadge(item.getUnread());
    }
  }
}
