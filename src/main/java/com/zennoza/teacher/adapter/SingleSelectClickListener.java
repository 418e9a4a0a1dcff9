/*
 * Click handler for single-select rows. selectedUsers is cleared on every click, and the clicked
 * user is put back only if it was not already selected. The map therefore holds at most one entry
 * afterwards, and clicking the chosen user again deselects it.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.common.UserInfo;

final class SingleSelectClickListener implements View.OnClickListener
{
    final StudentSelectAdapter adapter;
    final UserInfo info;


    public final void onClick(View view)
    {
        if (adapter.selectedUsers.keySet().contains(info.userId))
        {
            adapter.selectedUsers.clear();
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.selectedUsers.clear();
            adapter.selectedUsers.put(info.userId,info);
            adapter.notifyDataSetChanged();
        }
    }


    SingleSelectClickListener(StudentSelectAdapter adapter, UserInfo info)
    {
        this.adapter = adapter;
        this.info = info;
    }
}
