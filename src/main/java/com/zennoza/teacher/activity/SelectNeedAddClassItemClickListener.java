/*
 * Handles taps in SelectNeedAddClassActivity's tree list. Each row view carries its TreeNode under
 * tag_second and its ItemViewHolder under tag_first. A leaf tap toggles its checked state; a tap
 * on any other node highlights that row and remembers it in rootView. In both cases the adapter is
 * then told which node was chosen.
 */
package com.zennoza.teacher.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

final class SelectNeedAddClassItemClickListener implements AdapterView.OnItemClickListener {

    final SelectNeedAddClassActivity activity;

    SelectNeedAddClassItemClickListener(SelectNeedAddClassActivity selectNeedAddClassActivity) {
        activity = selectNeedAddClassActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        TreeNode treeNode = (TreeNode) view.getTag(R.id.tag_second);
        SelectNeedAddClassActivity.ItemViewHolder itemViewHolder = (SelectNeedAddClassActivity.ItemViewHolder) view.getTag(R.id.tag_first);
        // Rows without a TreeNode tag are ignored entirely.
        if (treeNode != null) {
            if (treeNode.isLeaf()) {
                treeNode.setChecked(!treeNode.isChecked());
                view.setTag(R.id.tag_second, treeNode);
            } else {
                // Restores the previously highlighted row to white with black text before
                // highlighting this one.
                if (activity.rootView != null) {
                    activity.rootView.setBackgroundColor(Color.WHITE);
                    ((SelectNeedAddClassActivity.ItemViewHolder) activity.rootView.getTag(R.id.tag_first)).nameView.setTextColor(Color.BLACK);
                }
                view.setBackgroundColor(activity.getResources().getColor(R.color.app_color));
                itemViewHolder.nameView.setTextColor(Color.WHITE);
                // rootView holds only the last highlighted row; tapping that same row again first
                // resets it to white, then highlights it anew.
                activity.rootView = view;
            }
            // Leaves and inner nodes both reach onNodeSelected, after the row's look has been
            // updated.
            activity.treeAdapter.onNodeSelected(treeNode);
        }
    }
}
