/*
 * Mirrors the signed-in account's friend list in an insertion-ordered map and reports each change
 * as lists of added, updated and deleted accounts. build registers two IM observers and takes a
 * first full snapshot; clear unregisters them and empties the map, so build must run again before
 * changes are tracked. Friend notices are applied entry by entry, while any incoming system
 * message triggers a full refetch that is compared against the map. Both paths end in fire, which
 * also asks UserInfoCache for the profiles of newly added accounts.
 */
package com.vallavo.datacache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account's friends, kept in step with the IM service: changes made through
 * FriendService come as notices, friend requests as system messages (after which the list is
 * fetched again). Listeners hear each change on the main thread.
 */
public class FriendCache {

    public interface FriendChangeListener {
        void onAdded(List<String> accounts);

        void onUpdated(List<String> accounts);

        void onDeleted(List<String> accounts);

        /** Friend requests from these accounts came in. */
        void onChanged(List<String> accounts);
    }

    private static final FriendCache instance = new FriendCache();

    /**
     * Synchronized map; iterating over its views must also hold its lock, as getFriendIds does.
     */
    private final Map<String, Friend> friends = Collections.synchronizedMap(new LinkedHashMap<String, Friend>());

    private final List<FriendChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static FriendCache getInstance() {
        return instance;
    }

    private final Observer<FriendChangedNotify> friendObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            List<String> added = new ArrayList<>();
            List<String> updated = new ArrayList<>();
            // put returns the previous entry: none means a new friend, otherwise an update,
            // whether or not anything changed.
            for (Friend f : notify.getAddedOrUpdatedFriends()) {
                (friends.put(f.getAccount(), f) == null ? added : updated).add(f.getAccount());
            }
            List<String> deleted = new ArrayList<>();
            for (String account : notify.getDeletedFriends()) {
                // Deletes for accounts not in the map are dropped, so listeners never hear of
                // them.
                if (friends.remove(account) != null) {
                    deleted.add(account);
                }
            }
            fire(added, updated, deleted);
        }
    };

    private final Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            // Only an add-friend request reaches onChanged, carrying the sender alone, and this
            // happens before the refetch below.
            if (message.getType() == SystemMessageType.AddFriend) {
                for (FriendChangeListener l : listeners) {
                    l.onChanged(Collections.singletonList(message.getFromAccount()));
                }
            }
            // Every system message type leads to a refetch.
            sync();
        }
    };

    void build() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, true);
        sync();
    }

    void clear() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, false);
        friends.clear();
    }

    /** Fetches the friends again and tells the listeners what differs. */
    private void sync() {
        List<String> added = new ArrayList<>();
        List<String> updated = new ArrayList<>();
        // Starts from all cached ids and strikes each one the service still returns; what is left
        // was deleted. Example: cache {a, b} and service {b with a new alias, c} give added [c],
        // updated [b], deleted [a].
        List<String> deleted = new ArrayList<>(getFriendIds());
        for (Friend f : NIMClient.getService(FriendService.class).getFriends()) {
            Friend old = friends.put(f.getAccount(), f);
            if (old == null) {
                added.add(f.getAccount());
            } else if (!TextUtils.equals(old.getAlias(), f.getAlias())) {
                // Only an alias change marks an existing friend as updated; other changes replace
                // the entry without notice.
                updated.add(f.getAccount());
            }
            deleted.remove(f.getAccount());
        }
        for (String account : deleted) {
            friends.remove(account);
        }
        fire(added, updated, deleted);
    }

    private void fire(List<String> added, List<String> updated, List<String> deleted) {
        // Profiles for new friends are requested before listeners hear of them.
        if (!added.isEmpty()) {
            UserInfoCache.getInstance().requestUserInfos(added);
        }
        // Each listener gets only the non-empty lists, in the order added, updated, deleted.
        for (FriendChangeListener l : listeners) {
            if (!added.isEmpty()) {
                l.onAdded(added);
            }
            if (!updated.isEmpty()) {
                l.onUpdated(updated);
            }
            if (!deleted.isEmpty()) {
                l.onDeleted(deleted);
            }
        }
    }

    public void registerListener(FriendChangeListener listener, boolean register) {
        // Removing first keeps a listener from being added twice; register false just unregisters
        // it.
        listeners.remove(listener);
        if (register) {
            listeners.add(listener);
        }
    }

    public Friend getFriendByAccount(String account) {
        return account == null ? null : friends.get(account);
    }

    public List<String> getFriendIds() {
        synchronized (friends) {
            return new ArrayList<>(friends.keySet());
        }
    }

    public int getFriendCount() {
        return friends.size();
    }
}
