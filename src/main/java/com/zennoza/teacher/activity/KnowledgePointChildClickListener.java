/*
 * Handles taps on a child row of the second-level catalogue list. A leaf child has its check
 * toggled and is added to selectedNodes. The parent group node is unchecked, the adapter redraws,
 * and returning true consumes the click.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

final class KnowledgePointChildClickListener implements ExpandableListView.OnChildClickListener {
    final KnowledgePointActivity activity;

    KnowledgePointChildClickListener(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The node is read from the row view's tag_second tag.
        TreeNode treeNode = (TreeNode) v.getTag(R.id.tag_second);
        if (treeNode.isLeaf()) {
            boolean checked;
            if (treeNode.isChecked()) {
                checked = false;
            } else {
                checked = true;
            }
            treeNode.setChecked(checked);
            v.setTag(R.id.tag_second, treeNode);
        }
        // The parent group node is unchecked on every child tap, whether or not the child is a
        // leaf.
        this.activity.secondCatalogAdapter.getNode(groupPosition).setChecked(false);
        if (treeNode.isLeaf() && !this.activity.selectedNodes.contains(treeNode)) {
            this.activity.selectedNodes.add(treeNode);
        }
        this.activity.secondCatalogAdapter.notifyDataSetChanged();
        return true;
    }
}
