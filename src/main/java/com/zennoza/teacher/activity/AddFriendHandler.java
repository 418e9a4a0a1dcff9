/*
 * Reacts on the handler's thread to results posted for the add-friend screen. The two
 * recommendation outcomes hide the loading indicator and hand a ContactDataList to the contacts
 * fragment, while the two add-friend outcomes only show a short toast. Any other message code is
 * ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vallavo.contact.core.adapter.ContactDataList;

import com.zennoza.teacher.common.Event;

final class AddFriendHandler extends Handler
{
    final AddFriendActivity activity;

    AddFriendHandler(AddFriendActivity addfriendactivity)
    {
        activity = addfriendactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case Event.EVENT_GET_FRIEND_RECOMMEND_LIST_SUCCESS:
        {
            activity.showLoading(false);
            // The success list is built from the activity's userList, so that field must be filled
            // before this message is sent.
            ContactDataList contactlist = AddFriendActivity.buildRecommendData(activity, activity.userList);
            // The fragment may not exist yet; in that case the built data is dropped, not kept for
            // later.
            if (activity.contactsFragment != null)
            {
                activity.contactsFragment.setData(contactlist);
            }
            break;
        }

        case Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL:
        {
            activity.showLoading(false);
            // Code 238 builds a fresh ContactDataList from a new RecommendGroup instead of from userList.
            ContactDataList contactlist = new ContactDataList(new AddFriendActivity.RecommendGroup());
            if (activity.contactsFragment != null)
            {
                activity.contactsFragment.setData(contactlist);
            }
            break;
        }

        case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
            Toast.makeText(activity, "\u8BF7\u6C42\u5DF2\u53D1\u51FA", Toast.LENGTH_SHORT).show();
            break;

        case Event.EVENT_IM_ADD_FRIEND_FAIL:
            Toast.makeText(activity, "\u6DFB\u52A0\u5931\u8D25", Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
