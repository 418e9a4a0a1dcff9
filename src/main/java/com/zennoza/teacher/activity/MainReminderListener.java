/*
 * When the reminder with id 1 changes, copies its unread count into systemUnreadCount and then
 * updates MainActivity's unread badge. Updates for any other reminder id are ignored.
 */
package com.zennoza.teacher.activity;

import com.vallavo.reminder.ReminderItem;
import com.vallavo.reminder.ReminderManager;

final class MainReminderListener implements ReminderManager.ReminderListener {

        final MainActivity activity;

        MainReminderListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReminderUpdated(ReminderItem item) {
            if (item.getId() == 1) {
                activity.systemUnreadCount = item.getUnread();
                activity.updateUnreadBadge();
            }
        }
    }
