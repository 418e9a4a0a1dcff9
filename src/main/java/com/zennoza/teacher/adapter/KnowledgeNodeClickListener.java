/*
 * Handles taps on a group row's check icon in the knowledge tree: it toggles the TreeNode stored
 * on the icon, restyles the row, reports the change through the adapter's OnNodeCheckedListener,
 * and then refreshes the list. It relies on the tags getGroupView sets on the icon: tag_first
 * holds the row holder, tag_second the node, and the plain tag the row view.
 */
package com.zennoza.teacher.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

final class KnowledgeNodeClickListener implements View.OnClickListener {

	final KnowledgeTreeAdapter adapter;

	KnowledgeNodeClickListener(KnowledgeTreeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {

		// If either the row-view tag or the node tag is missing, the tap is ignored.
		if (view.getTag() == null || view.getTag(R.id.tag_second) == null) {
			return;
		}
		TreeNode node = (TreeNode) view.getTag(R.id.tag_second);
		KnowledgeTreeAdapter.KnowledgeTreeViewHolder holder = (KnowledgeTreeAdapter.KnowledgeTreeViewHolder) view.getTag(R.id.tag_first);
		node.setChecked(node.isChecked() ? false : true);
		view.setTag(R.id.tag_second, node);
		View parentView = (View) view.getTag();
		if (node.isChecked()) {
			parentView.setBackgroundResource(R.drawable.knowledge_sec_category_item);
			holder.nameText.setTextColor(Color.WHITE);
			holder.checkIcon.setImageResource(R.drawable.knowledge_selected);
		} else {
			parentView.setBackground(new ColorDrawable(Color.WHITE));
			// On uncheck, the text colour is reset through the holder stored on the row view
			// rather than the one stored on the icon.
			KnowledgeTreeAdapter.KnowledgeTreeViewHolder mholder = (KnowledgeTreeAdapter.KnowledgeTreeViewHolder) parentView.getTag(R.id.tag_first);
			mholder.nameText.setTextColor(Color.BLACK);
			holder.checkIcon.setImageResource(R.drawable.knowledge_unselected);

		}

		parentView.setTag(R.id.tag_first, holder);
		parentView.setTag(R.id.tag_second, node);

		Log.d("lisi", "---------checked:" + node.isChecked() + " content:" + node.getText());
		// The adapter's listener must already be set; notifyDataSetChanged then rebinds the rows,
		// so getGroupView reapplies the styling from the node's new state.
		adapter.listener.onNodeChecked(node.isChecked(), node);
		adapter.notifyDataSetChanged();
	}
}
