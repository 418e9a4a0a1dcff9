/*
 * Click handler for multi-select rows. It removes the row's user from the adapter's selectedUsers
 * map if its userId is already a key, or adds it under that userId otherwise, then redraws so
 * every checkbox matches the map.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.common.UserInfo;

final class MultiSelectClickListener implements View.OnClickListener
{
    final StudentSelectAdapter adapter;
    final UserInfo info;


    public final void onClick(View view)
    {
        if (adapter.selectedUsers.keySet().contains(info.userId))
        {
            adapter.selectedUsers.remove(Integer.valueOf(info.userId));
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.selectedUsers.put(info.userId,info);
            adapter.notifyDataSetChanged();
        }
    }


    MultiSelectClickListener(StudentSelectAdapter adapter, UserInfo u)
    {
        this.adapter = adapter;
        this.info = u;
    }
}
