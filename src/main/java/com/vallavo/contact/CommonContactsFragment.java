/*
 * Shows contacts in a ListView through a ContactAdapter subclass whose rows begin with the
 * function provider's items. onCreateView builds the adapter, registers one holder class per item
 * type and attaches it. A provider or callback set before the view exists is kept in a field and
 * applied then; one set afterwards goes to the adapter at once. Row taps are sorted by item class:
 * contacts go to the callback, any other ContactItem goes to the provider. setData replaces the
 * rows only once the adapter exists.
 */
package com.vallavo.contact;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.adapter.ContactDataList;
import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.holder.AbcHolder;
import com.vallavo.contact.core.holder.ContactHolder;
import com.vallavo.contact.core.holder.FriendRecommendHolder;
import com.vallavo.contact.core.holder.QrHolder;
import com.vallavo.contact.core.holder.SearchHolder;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.pinyin.ItemBuilder;

import java.util.List;

/**
 * A contact list inside a screen: the screen's function rows (its ContactFuncProvider) above the
 * contacts. A tap on a contact, on its avatar or on its add button goes to the ContactCallback, a
 * tap on a function row to the provider. The contacts are handed over with setData.
 */
public class CommonContactsFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected ListView listView;

    protected ContactAdapter adapter;

    private ContactFuncProvider funcProvider;

    private ContactCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_contacts, container, false);
        listView = (ListView) view.findViewById(R.id.contact_list_view);
        // Built here rather than in a constructor because FuncAdapter uses getActivity() as its
        // context, and that is set only once the fragment is attached.
        adapter = new FuncAdapter(createTitleProvider(), createItemBuilder());
        adapter.registerItemType(ContactItem.TITLE, AbcHolder.class);
        adapter.registerItemType(ContactItem.SEARCH, SearchHolder.class);
        adapter.registerItemType(ContactItem.QR, QrHolder.class);
        // FRIEND and TEAM rows share the contact holder.
        adapter.registerItemType(ContactItem.FRIEND, ContactHolder.class);
        adapter.registerItemType(ContactItem.TEAM, ContactHolder.class);
        adapter.registerItemType(ContactItem.RECOMMEND, FriendRecommendHolder.class);
        // A provider set before the view existed is registered now; a later one is registered by
        // setDataProvider.
        if (funcProvider != null) {
            adapter.registerItemType(ContactItem.FUNC, funcProvider.getHolderClass());
        }
        adapter.setCallback(callback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /** The sections of the contacts; setData's lists bring their own. */
    protected TitleProvider createTitleProvider() {
        // No sections are added, so every group gets order Integer.MAX_VALUE and a null title.
        // ContactDataList then sorts groups by their key and draws no headers.
        return new TitleProvider();
    }

    /** Where loadData gets the contacts; none here, setData hands them over. */
    protected ItemBuilder createItemBuilder() {
        // With a null builder, loadData builds an empty list, and only the function rows are
        // shown.
        return null;
    }

    public final void setDataProvider(ContactFuncProvider provider) {
        this.funcProvider = provider;
        // The adapter is null until onCreateView, which registers from the field instead.
        if (provider != null && adapter != null) {
            adapter.registerItemType(ContactItem.FUNC, provider.getHolderClass());
        }
    }

    public final void setContactCallback(ContactCallback callback) {
        this.callback = callback;
        // Before the view exists, only the field is kept; onCreateView hands it to the adapter.
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    /** Shows the function rows (no contacts yet). */
    public void init() {
        // An empty list is built and shown, so only the rows from getFuncItems appear.
        setData(new ContactDataList(new TitleProvider()));
    }

    public final void setData(ContactDataList data) {
        // Data given before onCreateView are dropped, not kept for later.
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Contacts are checked first; any other ContactItem goes to the provider.
        if (item instanceof ContactItem2) {
            if (callback != null) {
                callback.onContactClick(getActivity(), ((ContactItem2) item).getContactInfo().getContactId());
            }
        } else if (item instanceof ContactItem && funcProvider != null) {
            funcProvider.onItemClick((ContactItem) item);
        }
    }

    /** The list with the provider's rows on top; a contact's avatar answers taps. */
    private final class FuncAdapter extends ContactAdapter {
        FuncAdapter(TitleProvider titleProvider, ItemBuilder itemBuilder) {
            super(CommonContactsFragment.this.getActivity(), titleProvider, itemBuilder);
        }

        @Override
        protected List<ContactItem> getFuncItems() {
            // Read on every show, so the rows follow the provider current at that moment. Null
            // means none, which show skips.
            return funcProvider == null ? null : funcProvider.getItems();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            Object item = getItem(position);
            // Looked up in every row; rows whose layout lacks this view get no listener.
            View avatar = view.findViewById(R.id.contacts_item_head);
            if (item instanceof ContactItem2 && avatar != null) {
                final String account = ((ContactItem2) item).getContactInfo().getContactId();
                // Set again on each bind, so a recycled row's avatar reports the contact it now
                // shows, not the one it showed before.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback field is read at tap time, so a later setContactCallback
                        // takes effect.
                        if (callback != null) {
                            callback.onAvatarClick(account);
                        }
                    }
                });
            }
            return view;
        }
    }
}
