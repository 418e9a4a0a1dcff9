/*
 * Keeps a list of observers and hands each one the changed accounts when notifyObservers runs.
 */
package com.vallavo.uinfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Those who want to hear that user infos were fetched.
 */
public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    /**
     * Copy-on-write: notify walks a snapshot, so an observer may unregister while it is being
     * called without breaking the loop.
     */
    private final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(UserInfoObserver observer) {
        // Duplicates are skipped, so one observer hears each notify once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(List<String> accounts) {
        for (UserInfoObserver o : observers) {
            o.onUserInfoChanged(accounts);
        }
    }
}
