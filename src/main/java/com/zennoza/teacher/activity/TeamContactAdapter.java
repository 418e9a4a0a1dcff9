package com.zennoza.teacher.activity;

import android.content.Context;

import java.util.List;

/**
 * Adapter for the team list; after each base update it re-attaches the list's empty view.
 */
final class TeamContactAdapter extends com.vallavo.contact.core.a.d {
    final TeamListActivity activity;

    TeamContactAdapter(TeamListActivity arg1, Context context, com.vallavo.contact.core.a.h adapterBase, com.vallavo.contact.core.b.a itembuilder) {
        super(context, adapterBase, itembuilder);
        activity = arg1;
    }

    protected final List<com.vallavo.contact.core.item.a> a() {
        return null;
    }

    protected final void b() {
    }

    protected final void a(com.vallavo.contact.core.a.b item, String s, boolean flag, int i) {
        super.a(item, s, flag, i);
        // The base update runs first; the empty view is attached 200 ms later on the list view's
        // thread, not during this call.
        activity.groupListView.postDelayed(new SetEmptyViewTask(this), 200L);
    }
}
