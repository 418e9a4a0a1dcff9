/*
 * A CommonContactsFragment whose rows come from a ContactProvider of FRIEND items, sorted into
 * letter sections A to Z and then "#". Once its activity exists, it registers with the friend
 * cache and the user-info helper and loads at once. It reloads through the adapter on every friend
 * add, update or delete and on every profile change, and onDestroy drops both registrations. The
 * remaining setters pass straight to the base class or the adapter.
 */
package com.vallavo.contact;

import android.os.Bundle;

import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItemFilter;
import com.vallavo.contact.core.pinyin.ItemBuilder;
import com.vallavo.contact.core.provider.ContactProvider;
import com.vallavo.datacache.FriendCache;
import com.vallavo.uinfo.UserInfoHelper;
import com.vallavo.uinfo.UserInfoObservable;

import java.util.List;

/**
 * The signed-in account's friends, in sections A to Z under the screen's function rows. It loads
 * when its screen has started and again when friends are added, changed or deleted, or their
 * profiles arrive.
 */
public class ContactsFragment extends CommonContactsFragment {

    private final FriendCache.FriendChangeListener friendListener = new FriendCache.FriendChangeListener() {
        @Override
        public void onAdded(List<String> accounts) {
            reload(true);
        }

        @Override
        public void onUpdated(List<String> accounts) {
            reload(true);
        }

        @Override
        public void onDeleted(List<String> accounts) {
            reload(true);
        }

        // No reload for this event.
        @Override
        public void onChanged(List<String> accounts) {
        }
    };

    private final UserInfoObservable.UserInfoObserver userInfoObserver = new UserInfoObservable.UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            reload(true);
        }
    };

    @Override
    protected TitleProvider createTitleProvider() {
        TitleProvider titles = new TitleProvider();
        // Sections start at order 1: "A" is 1, "Z" is 26 and "#" is 27.
        titles.addLetterSections(1);
        return titles;
    }

    @Override
    protected ItemBuilder createItemBuilder() {
        return new ContactProvider(ContactItem.FRIEND);
    }

    public final void setContactsCustomization(ContactFuncProvider customization) {
        setDataProvider(customization);
    }

    public final void setContactClickListener(ContactCallback callback) {
        setContactCallback(callback);
    }

    public final void setFilter(ContactItemFilter filter) {
        // Needs the view to be created, since the adapter is null before onCreateView. The filter
        // applies from the next load.
        adapter.setFilter(filter);
    }

    public final void reload(boolean reload) {
        if (adapter != null) {
            // The flag only reaches onLoaded; loadData rebuilds every row either way.
            adapter.loadData(reload);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here rather than earlier so that any reload finds the adapter made in
        // onCreateView.
        FriendCache.getInstance().registerListener(friendListener, true);
        UserInfoHelper.registerObserver(userInfoObserver);
        reload(true);
    }

    @Override
    public void onDestroy() {
        FriendCache.getInstance().registerListener(friendListener, false);
        UserInfoHelper.unregisterObserver(userInfoObserver);
        super.onDestroy();
    }
}
