/*
 * Keeps KnowledgePointActivity's selectedNodes in step with checkbox changes reported by the
 * knowledge tree adapter: a checked node is added and an unchecked node is removed.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.adapter.KnowledgeTreeAdapter;
import com.zennoza.teacher.common.TreeNode;

final class KnowledgePointCheckListener implements KnowledgeTreeAdapter.OnNodeCheckedListener {
    final KnowledgePointActivity activity;

    KnowledgePointCheckListener(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNodeChecked(boolean checked, TreeNode node) {
        if (checked) {
            // The contains check keeps a node that is checked twice from being listed twice.
            if (!this.activity.selectedNodes.contains(node)) {
                this.activity.selectedNodes.add(node);
            }
        } else if (this.activity.selectedNodes.contains(node)) {
            this.activity.selectedNodes.remove(node);
        }
    }
}
