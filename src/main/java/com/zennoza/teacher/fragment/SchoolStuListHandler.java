package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.activity.IMStudentDetailActivity;

final class SchoolStuListHandler extends Handler {
    final SchoolStuListFragment fragment;

    SchoolStuListHandler(final SchoolStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message ends loading first. The later dismissLoading calls in 247 and 248 repeat
        // this.
        fragment.dismissLoadingDialog();
        switch (msg.what) {
            case 200:
                if (fragment.stuList != null && !fragment.stuList.isEmpty()) {
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                break;
            case 250:
                if (fragment.stuList != null && !fragment.stuList.isEmpty()) {
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                break;
            case 249:
                if (fragment.stuList.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 247:
                fragment.dismissLoadingDialog();

                // For 247, msg.obj must be the String account for the student detail screen.
                String account = (String) msg.obj;
                Intent intent = new Intent(fragment.activity, IMStudentDetailActivity.class);
                intent.putExtra("account", account);
                fragment.startActivity(intent);
                break;
            case 248:
                fragment.dismissLoadingDialog();
                break;
        }
    }
}
