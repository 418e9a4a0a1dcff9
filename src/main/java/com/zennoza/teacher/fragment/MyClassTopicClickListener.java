/*
 * Opens TopicListActivity for one class when its topic entry is tapped. The intent carries the
 * newTopic string as title, a newAddTopic marker and the ClassInfo itself, and it is started from
 * the adapter's context.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicListActivity;
import com.zennoza.teacher.common.ClassInfo;

final class MyClassTopicClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 adapter;
    final ClassInfo classInfo;

    MyClassTopicClickListener(MyClassFragment.ClassListAdapter2 classListAdapter2, ClassInfo classInfo) {
        this.adapter = classListAdapter2;
        this.classInfo = classInfo;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, TopicListActivity.class);
        intent.putExtra("topicTilte", this.adapter.context.getResources().getString(R.string.newTopic));
        intent.putExtra("newAddTopic", "newAddTopic");
        intent.putExtra("classInfo", this.classInfo);
        this.adapter.context.startActivity(intent);
    }
}
