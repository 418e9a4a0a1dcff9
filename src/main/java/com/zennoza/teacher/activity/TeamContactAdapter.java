/*
 * Contact list adapter for TeamListActivity. It adds no function items and has no pre-load step.
 * After each load it hands the data to the base adapter first, then, 200 ms later, sets the
 * activity's empty view on the group list.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.adapter.ContactDataList;
import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.pinyin.ItemBuilder;

import java.util.List;

final class TeamContactAdapter extends ContactAdapter {
    final TeamListActivity activity;

    TeamContactAdapter(TeamListActivity activity, Context context, TitleProvider adapterBase, ItemBuilder itembuilder) {
        super(context, adapterBase, itembuilder);
        this.activity = activity;
    }

    @Override
    protected final List<ContactItem> getFuncItems() {
        return null;
    }

    @Override
    protected final void onPreLoad() {
    }

    @Override
    protected final void onLoaded(ContactDataList data, String query, boolean reload, int count) {
        super.onLoaded(data, query, reload, count);
        // postDelayed runs SetEmptyViewTask on the list view's UI thread after 200 ms instead of
        // inside this callback, so the base class's onLoaded has already run.
        activity.groupListView.postDelayed(new SetEmptyViewTask(this), 200L);
    }
}
