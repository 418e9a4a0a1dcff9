/*
 * Handles taps on a group row of the second-level catalogue list. It first unchecks the
 * first-level row remembered in placeholderView. It then updates the tapped node: a leaf toggles,
 * and a branch becomes checked with all its children unchecked. Groups that have children expand
 * or collapse. Finally it records the position in selectedPosition, adds the node to selectedNodes
 * once, and consumes the click.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

import java.util.List;

final class KnowledgePointGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final KnowledgePointActivity activity;

    KnowledgePointGroupClickListener(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        TreeNode deepNode = (TreeNode) v.getTag(R.id.tag_second);
        // placeholderView is set by the first-level item and tag listeners; here its node is
        // unchecked and the first-level list redrawn.
        if (this.activity.placeholderView != null) {
            ((TreeNode) this.activity.placeholderView.getTag(R.id.tag_second)).setChecked(false);
            this.activity.adapter.notifyDataSetChanged();
        }
        if (deepNode.isLeaf()) {
            boolean checked;
            if (deepNode.isChecked()) {
                checked = false;
            } else {
                checked = true;
            }
            deepNode.setChecked(checked);
        } else {
            // A tapped branch is set checked rather than toggled, and each of its children is
            // unchecked.
            deepNode.setChecked(true);
            List<TreeNode> children = deepNode.getChildren();
            if (children != null && children.size() > 0) {
                for (TreeNode child : children) {
                    child.setChecked(false);
                }
            }
        }
        v.setTag(R.id.tag_second, deepNode);
        TreeNode secondNode = this.activity.secondCatalogAdapter.getNode(groupPosition);
        if (!secondNode.isLeaf()) {
            if (this.activity.secondCatalogList.isGroupExpanded(groupPosition)) {
                this.activity.secondCatalogList.collapseGroup(groupPosition);
            } else {
                this.activity.secondCatalogList.expandGroup(groupPosition);
                // Expanding also unchecks the group's own node; collapsing leaves the check as set
                // above.
                secondNode.setChecked(false);
            }
        }
        this.activity.selectedPosition = groupPosition;
        if (!this.activity.selectedNodes.contains(deepNode)) {
            this.activity.selectedNodes.add(deepNode);
        }
        this.activity.secondCatalogAdapter.notifyDataSetChanged();
        return true;
    }
}
