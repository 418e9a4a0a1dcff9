package com.vallavo.reminder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread counts behind the badges; each update goes to the listeners.
 */
public class ReminderManager {

    public interface ReminderListener {
        void onReminderUpdated(ReminderItem item);
    }

    /** Id of the item that counts unread system messages (friend requests). */
    public static final int SYSTEM_MESSAGE = 1;

    private static final ReminderManager instance = new ReminderManager();

    private final ReminderItem systemMessages = new ReminderItem(SYSTEM_MESSAGE);

    private final List<ReminderListener> listeners = new CopyOnWriteArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSysMsgUnreadNum(int unread) {
        systemMessages.setUnread(unread);
        for (ReminderListener l : listeners) {
            l.onReminderUpdated(systemMessages);
        }
    }

    public void registerReminderListener(ReminderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterReminderListener(ReminderListener listener) {
        listeners.remove(listener);
    }
}
