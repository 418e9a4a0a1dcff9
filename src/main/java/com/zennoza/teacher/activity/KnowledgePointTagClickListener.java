/*
 * Toggles a first-level knowledge row when its tag view is clicked, keeping the row's look and the
 * selection list in step. The clicked view carries the node under tag_second, the row's ViewHolder
 * under tag_first, and the row view itself as its plain tag. A checked row gets the highlighted
 * background, white text and the selected icon, and becomes placeholderView. An unchecked row
 * resets the previously remembered row and shows the unselected icon. selectedNodes then gains or
 * loses the node, and the adapter redraws.
 */
package com.zennoza.teacher.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

final class KnowledgePointTagClickListener implements View.OnClickListener {
    final KnowledgePointActivity.ItemSelectAdapter adapter;

    KnowledgePointTagClickListener(KnowledgePointActivity.ItemSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @TargetApi(16)
    public void onClick(View view) {
        // Clicks on views lacking either tag are ignored.
        if (view.getTag() != null && view.getTag(R.id.tag_second) != null) {
            TreeNode checkedNode = (TreeNode) view.getTag(R.id.tag_second);
            KnowledgePointActivity.ViewHolder holder = (KnowledgePointActivity.ViewHolder) view.getTag(R.id.tag_first);
            boolean checked;
            if (checkedNode.isChecked()) {
                checked = false;
            } else {
                checked = true;
            }
            checkedNode.setChecked(checked);
            view.setTag(R.id.tag_second, checkedNode);
            View v = (View) view.getTag();
            if (checkedNode.isChecked()) {
                v.setBackgroundResource(R.drawable.knowledge_sec_category_item);
                holder.nameView.setTextColor(Color.WHITE);
                this.adapter.activity.placeholderView = v;
                holder.selectedIcon.setImageResource(R.drawable.knowledge_selected);
            } else {
                if (this.adapter.activity.placeholderView != null) {
                    // The reset applies to the row held in placeholderView, which may differ from
                    // the row just unchecked. setBackground needs API 16, which the TargetApi
                    // annotation on this method declares.
                    this.adapter.activity.placeholderView.setBackground(new ColorDrawable(Color.WHITE));
                    ((KnowledgePointActivity.ViewHolder) this.adapter.activity.placeholderView.getTag(R.id.tag_first)).nameView.setTextColor(Color.BLACK);
                }
                holder.selectedIcon.setImageResource(R.drawable.knowledge_unselected);
            }
            v.setTag(R.id.tag_first, holder);
            v.setTag(R.id.tag_second, checkedNode);
            if (checkedNode.isChecked()) {
                if (!this.adapter.activity.selectedNodes.contains(checkedNode)) {
                    this.adapter.activity.selectedNodes.add(checkedNode);
                }
            } else if (this.adapter.activity.selectedNodes.contains(checkedNode)) {
                this.adapter.activity.selectedNodes.remove(checkedNode);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
