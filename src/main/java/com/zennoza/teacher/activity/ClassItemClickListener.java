/*
 * Opens the student list for the class held by RecentlyKnowledgeDetailActivity when any row of its
 * list is tapped; the tapped position is ignored, so every row leads to the same class, and a tap
 * does nothing while classInfo is null.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.log.AppLogger;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {

    private final RecentlyKnowledgeDetailActivity activity;

    ClassItemClickListener(RecentlyKnowledgeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.debug("--RecentlyKnowledge--onItemClick---mClassInfo=" + activity.classInfo);
        if (activity.classInfo != null) {
            // The "newAddStu" extra carries the fixed value "classAllStuList", and the class
            // object goes under "classInfo" for StudentListActivity to read.
            Intent intent = new Intent(activity, StudentListActivity.class);
            intent.putExtra("newAddStu", "classAllStuList");
            intent.putExtra("classInfo", activity.classInfo);
            activity.startActivity(intent);
        }
    }
}
