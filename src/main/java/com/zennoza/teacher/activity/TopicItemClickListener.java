/*
 * Opens TopicDetailActivity for a tapped topic row. It reads the CreateTopicInfo stored on the row
 * view under tag_second and skips rows whose topic is missing or has an id of zero or less.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;

final class TopicItemClickListener implements AdapterView.OnItemClickListener {

    private final RecentlyKnowledgeDetailActivity activity;

    TopicItemClickListener(RecentlyKnowledgeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CreateTopicInfo info = (CreateTopicInfo) view.getTag(R.id.tag_second);
        if (info != null && info.getId() > 0) {
            AppLogger.debug("--RecentlyKnowledgeDetailActivity------info=" + info.toString());
            // The topic is converted to a StudentInfo, which the detail screen receives as the
            // serializable "stuInfo" extra.
            StudentInfo studentInfo = RecentlyKnowledgeDetailActivity.toStudentInfo(info);
            Intent intent = new Intent(activity, TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("stuInfo", studentInfo);
            // The id is passed as a String, so for id 42 the extra holds "42".
            bundle.putString("topicId", "" + info.getId());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
