/*
 * Handles the publish control on a topic row in LookTopicFragmentNew by storing the row's topic
 * and opening the send dialog. Taps on any other view id do nothing.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;

final class LookTopicNewActionListener implements CreateTopicAdapter.ItemClickListener {
    final LookTopicFragmentNew fragment;

    LookTopicNewActionListener(LookTopicFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view, View parent, int groupPosition) {
        Object tag;
        // Only the clicked view's id is checked; parent and groupPosition are not used.
        switch (view.getId()) {
            case R.id.item_topic_common_publish:
                // currentTopic changes only when the R.id.tag_second tag is a CreateTopicInfo;
                // showSendDialog runs either way, with the earlier topic or null.
                tag = view.getTag(R.id.tag_second);
                if (tag instanceof CreateTopicInfo) {
                    this.fragment.currentTopic = (CreateTopicInfo) tag;
                }
                LookTopicFragmentNew.showSendDialog(this.fragment);
                return;
            default:
                return;
        }
    }
}
