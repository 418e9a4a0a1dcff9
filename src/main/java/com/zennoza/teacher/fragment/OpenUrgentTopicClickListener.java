/*
 * Opens TopicListActivity for one class in urgent-topic mode, with the urgentSpeakTopic string as
 * title, "urgentTopic" under "newAddTopic" and the ClassInfo.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicListActivity;
import com.zennoza.teacher.common.ClassInfo;

final class OpenUrgentTopicClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;

    OpenUrgentTopicClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo) {
        this.owner = owner;
        this.classInfo = classInfo;
    }

    @Override
    public final void onClick(View v) {
        Intent departIntent = new Intent(this.owner.context, TopicListActivity.class);
        departIntent.putExtra("topicTilte", this.owner.context.getResources().getString(R.string.urgentSpeakTopic));
        departIntent.putExtra("newAddTopic", "urgentTopic");
        departIntent.putExtra("classInfo", this.classInfo);
        // Unlike the other row listeners, this one starts the screen from the adapter's context,
        // not from the fragment.
        this.owner.context.startActivity(departIntent);
    }
}
