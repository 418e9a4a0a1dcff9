/*
 * Drops a class from the home page list when the class-info-changed broadcast arrives. It reads
 * the ClassInfo extra, walks fragment.classInfos to the first entry with the same classId, removes
 * that entry and refreshes the adapter.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.common.ClassInfo;

import java.util.Iterator;

final class ClassInfoChangedReceiver extends BroadcastReceiver {

    final HomePageClassListFragment fragment;

    ClassInfoChangedReceiver(HomePageClassListFragment homepageclasslistfragment) {
        fragment = homepageclasslistfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.zennoza.teacher.action_class_info_changed".equals(intent.getAction())) {
            ClassInfo classinfo = (ClassInfo) intent
                    .getSerializableExtra("extra_class_info");
            // A broadcast without the extra is ignored.
            if (classinfo == null) {
                return;
            }
            Iterator iterator = fragment.classInfos.iterator();
            ClassInfo matched;
            // The loop returns with no change if the list runs out before any classId matches;
            // only the first match is removed.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                matched = (ClassInfo) iterator.next();
            } while (matched.classId != classinfo.classId);
            fragment.classInfos.remove(matched);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
