/*
 * Handles taps on subject list items. While the slide view's right panel is open, a tap only
 * closes it. Otherwise the tap hides the tags panel through toggleTagsPanel if it is shown, then
 * starts TopicDetailActivity.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.activity.TopicDetailActivity;

final class SubjectChineseItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectChineseFragment fragment;

    SubjectChineseItemClickListener(SubjectChineseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (fragment.slideView.isRightOpen())
            fragment.slideView.closeRight();
        else {
            if (fragment.tagsScrollView.isShown()) {
                fragment.toggleTagsPanel();

            }
            Intent intent = new Intent(fragment.activity, TopicDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
