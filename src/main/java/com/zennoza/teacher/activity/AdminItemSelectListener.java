package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.AdminInfo;

final class AdminItemSelectListener implements View.OnClickListener {
    final AdminInfo info;
    final AdminActivity.AdminAdapter owner;

    AdminItemSelectListener(AdminActivity.AdminAdapter adapter, AdminInfo adminInfo) {
        owner = adapter;
        info = adminInfo;
    }

    @Override
    public final void onClick(View view) {
        // Recorded before showing details so a later delete result removes this
        // admin from the list.
        owner.activity.selectedAdmin = info;
        owner.activity.showDeleteAdminDialog(info);
    }
}
