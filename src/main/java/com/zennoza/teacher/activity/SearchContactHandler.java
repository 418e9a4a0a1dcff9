/*
 * Shows contact search results in SearchContactActivity. On success, one ContactDataList is built
 * from the students and then filled with the teachers, and passed to the contacts fragment when
 * there is one. The empty tip reflects whether both lists are empty. On the failure event only
 * students are shown, and the empty tip is always made visible.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vallavo.contact.core.adapter.ContactDataList;
import com.zennoza.teacher.common.Event;

final class SearchContactHandler extends Handler {
    final SearchContactActivity activity;

    SearchContactHandler(SearchContactActivity searchContactActivity) {
        activity = searchContactActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            case Event.EVENT_GET_SEARCH_FRIEND_LIST_SUCCESS:
                // Order matters: buildContactGroup returns the group, and fillContactGroup then
                // adds the teachers to that same group.
                ContactDataList group = SearchContactActivity.buildContactGroup(activity.students);
                SearchContactActivity.fillContactGroup(group, activity.teachers);
                // Without a fragment the group is dropped and only the tip changes.
                if (activity.contactsFragment != null) {
                    activity.contactsFragment.setData(group);
                }
                // Null counts as empty, and the tip is hidden as soon as either list has an entry;
                // no students but two teachers hides it.
                if ((activity.students == null || activity.students.isEmpty()) && (activity.teachers == null || activity.teachers.isEmpty())) {
                    activity.emptyTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.emptyTip.setVisibility(View.GONE);
                    return;
                }
            case Event.EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL:
                ContactDataList studentGroup = SearchContactActivity.buildContactGroup(activity.students);
                if (activity.contactsFragment != null) {
                    activity.contactsFragment.setData(studentGroup);
                }
                activity.emptyTip.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
