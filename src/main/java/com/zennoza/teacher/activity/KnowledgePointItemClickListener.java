/*
 * Handles taps on the first-level knowledge list. A leaf row only toggles its node's check. A
 * branch row toggles its check and becomes the activity's placeholderView. It also opens the slide
 * view's right pane if closed and loads the branch's children into secondCatalogAdapter. The
 * first-level adapter redraws in both cases.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

import java.util.List;

final class KnowledgePointItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgePointActivity activity;

    KnowledgePointItemClickListener(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The row's node is read from its tag_second tag.
        TreeNode treeNode = (TreeNode) view.getTag(R.id.tag_second);
        view.getTag(R.id.tag_first);
        if (treeNode.isLeaf()) {
            boolean checked;
            if (treeNode.isChecked()) {
                checked = false;
            } else {
                checked = true;
            }
            treeNode.setChecked(checked);
            view.setTag(R.id.tag_second, treeNode);
        } else {
            boolean checked;
            if (treeNode.isChecked()) {
                checked = false;
            } else {
                checked = true;
            }
            treeNode.setChecked(checked);
            // Remembering this row lets the second-level group listener uncheck its node and the
            // tag listener reset its colours later.
            this.activity.placeholderView = view;
            KnowledgePointActivity.ItemSelectAdapter itemAdapter = this.activity.adapter;
            if (treeNode.isLeaf()) {
                if (this.activity.slideView.isRightOpen()) {
                    this.activity.slideView.closeRight();
                }
                itemAdapter.notifyDataSetChanged();
            } else {
                if (!this.activity.slideView.isRightOpen()) {
                    this.activity.slideView.openRight();
                }
                List<TreeNode> children = treeNode.getChildren();
                // The right pane then lists this branch's children, which the group and child
                // listeners act on through secondCatalogAdapter.
                this.activity.secondCatalogAdapter.setNodes(children);
            }
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
