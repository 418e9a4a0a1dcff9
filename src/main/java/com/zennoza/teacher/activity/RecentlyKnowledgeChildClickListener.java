/*
 * Opens the knowledge detail screen when a child row of the expandable tree is tapped, but only if
 * that row's view carries a TreeNode under tag_second.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

final class RecentlyKnowledgeChildClickListener implements ExpandableListView.OnChildClickListener {

    private final RecentlyKnowledgeActivity activity;

    RecentlyKnowledgeChildClickListener(RecentlyKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                      int childPosition, long id) {

        TreeNode treeNode = (TreeNode) v.getTag(R.id.tag_second);
        Log.d("treedev", "------onChildClick--treeNode=" + treeNode);
        if (treeNode != null) {
            Log.d("treedev", "------onChildClick--treeNode=" + treeNode.getText());
            // No extras from the TreeNode are put on the intent; the node is only logged.
            Intent intent = new Intent(activity,
                    RecentlyKnowledgeDetailActivity.class);
            activity.startActivity(intent);
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
