/*
 * Single selection for tree nodes in SelectNeedAddClassActivity. The activity's checkedNode field
 * holds the one checked node or null. This listener keeps each node's checked flag in step with
 * that field and then redraws the adapter.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.TreeNode;

// Toggles the checked tree node: selects the tapped node, moves the selection
// to it from another node, or unchecks it when the checked node is tapped again.
final class TreeNodeClickListener implements View.OnClickListener {
    final SelectNeedAddClassActivity.SecondCatalogAdapter adapter;
    final TreeNode node;

    TreeNodeClickListener(SelectNeedAddClassActivity.SecondCatalogAdapter adapter, TreeNode node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.activity.checkedNode == null) {
            adapter.activity.checkedNode = node;
            adapter.activity.checkedNode.setChecked(true);
            adapter.notifyDataSetChanged();
        } else if (adapter.activity.checkedNode != null) {
            // Nodes are compared by their own text and their parent's text, not by reference, so
            // both nodes must have a parent. For example, X/A checked and X/B tapped moves the
            // check to B, while X/A tapped again goes to the else branch.
            if (!adapter.activity.checkedNode.getParent().getText().equals(node.getParent().getText()) ||
                    !adapter.activity.checkedNode.getText().equals(node.getText())) {
                adapter.activity.checkedNode.setChecked(false);
                adapter.activity.checkedNode = node;
                adapter.activity.checkedNode.setChecked(true);
            } else {
                if (adapter.activity.checkedNode.isChecked()) {
                    adapter.activity.checkedNode.setChecked(false);
                    // Clearing the field sends the next tap through the first branch, which
                    // selects afresh.
                    adapter.activity.checkedNode = null;
                } else {
                    adapter.activity.checkedNode.setChecked(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
