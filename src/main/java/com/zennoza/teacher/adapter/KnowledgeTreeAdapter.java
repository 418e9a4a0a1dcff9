/*
 * Expandable-list adapter that shows TreeNodes as groups and each node's children as child rows,
 * styling every row from its node's checked state. Group rows have a check icon wired to
 * KnowledgeNodeClickListener, which toggles the node and calls back through OnNodeCheckedListener;
 * child rows only display their state. The node list starts null and only getGroupCount guards
 * against that, so setNodes must come before other lookups. Each row view keeps its holder under
 * tag_first and its node under tag_second.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

import java.util.List;

public final class KnowledgeTreeAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TreeNode> nodes;
	/**
	 * Package-private so KnowledgeNodeClickListener can call it; that listener calls it without
	 * checking for null, so it must be set before any group check icon is tapped.
	 */
	OnNodeCheckedListener listener;

	public KnowledgeTreeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.nodes = null;
	}

	public final TreeNode getNode(int id) {
		return this.nodes.get(id);
	}

	public final void setOnNodeCheckedListener(OnNodeCheckedListener onNodeCheckedListener) {
		this.listener = onNodeCheckedListener;
	}

	/**
	 * The new list is kept by reference and every row is refreshed.
	 */
	public final void setNodes(List<TreeNode> nodes) {
		this.nodes = nodes;
		notifyDataSetChanged();
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		TreeNode node = this.nodes.get(groupPosition);
		// A child entry may be null; getChildView shows such an entry with the select-all label.
		node = (TreeNode) node.getChildren().get(childPosition);
		return node;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TreeNode node = this.nodes.get(groupPosition);
		node = (TreeNode) node.getChildren().get(childPosition);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_select_knowledege_third_category, parent, false);
		}
		KnowledgeTreeViewHolder holder;
		// A new holder is made only for views that lack one, but its view fields are looked up
		// again on every bind.
		if (convertView.getTag(R.id.tag_first) == null) {
			holder = new KnowledgeTreeViewHolder();
		} else {
			holder = (KnowledgeTreeViewHolder) convertView.getTag(R.id.tag_first);
		}

		holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
		if (node != null) {
			holder.nameText.setText(node.getText());
		} else {
			holder.nameText.setText(R.string.item_select_all);
		}
		holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_selected);

		// Child rows never show the check icon; only the background and text colour mark a checked
		// child.
		holder.checkIcon.setVisibility(View.GONE);
		// A child is drawn as checked only when it is a leaf, so a checked non-leaf child looks
		// unchecked.
		if (node != null && node.isLeaf() && node.isChecked()) {
			convertView.setBackgroundResource(R.drawable.knowledge_sec_category_item);
			holder.nameText.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.drawable.knowledge_sec_category_bg);
			holder.nameText.setTextColor(Color.BLACK);
		}

		convertView.setTag(R.id.tag_first, holder);
		convertView.setTag(R.id.tag_second, node);
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Requires a non-null list, a non-null group node and a non-null children list.
		return this.nodes.get(groupPosition).getChildren().size();
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getNode(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.nodes == null ? 0 : this.nodes.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TreeNode node = this.nodes.get(groupPosition);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_select_second_category_aa, parent, false);
		}
		KnowledgeTreeViewHolder holder;
		if (convertView.getTag(R.id.tag_first) == null) {
			holder = new KnowledgeTreeViewHolder();
		} else {
			holder = (KnowledgeTreeViewHolder) convertView.getTag(R.id.tag_first);
		}

		holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
		holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_selected_arrow);

		if (node != null) {
			holder.nameText.setText(node.getText());
		} else {
			holder.nameText.setText(R.string.item_select_all);
		}

		holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_selected);
		// A new listener is attached on every bind and replaces the one from the view's previous
		// use.
		holder.checkIcon.setOnClickListener(new KnowledgeNodeClickListener(this));
		holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_selected_arrow);
		if (isExpanded) {
			holder.arrowIcon.setImageResource(R.drawable.knowledge_sec_category_arrow_down);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.knowledge_sec_category_arrow_right);
		}
		// The arrow is hidden for null nodes and for leaves, so only groups that can expand show
		// it.
		holder.arrowIcon.setVisibility(node == null || node.isLeaf() ? View.GONE : View.VISIBLE);
		Log.d("zhangsan", "--knowledge-----getGroupView-----arrow ="
				+ (holder.arrowIcon.getVisibility() == View.VISIBLE ? true : false));

		if (node != null && node.isChecked()) {
			convertView.setBackgroundResource(R.drawable.knowledge_sec_category_item);
			holder.checkIcon.setImageResource(R.drawable.knowledge_selected);
			holder.nameText.setTextColor(Color.WHITE);

		} else {
			convertView.setBackgroundResource(R.drawable.knowledge_sec_category_bg);
			holder.checkIcon.setImageResource(R.drawable.knowledge_unselected);
			holder.nameText.setTextColor(Color.BLACK);

		}

		convertView.setTag(R.id.tag_first, holder);
		convertView.setTag(R.id.tag_second, node);
		// The icon carries the holder, the node and the row view, which lets the click listener
		// restyle the row without a position lookup.
		holder.checkIcon.setTag(R.id.tag_first, holder);
		holder.checkIcon.setTag(R.id.tag_second, node);
		holder.checkIcon.setTag(convertView);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	public final class KnowledgeTreeViewHolder {

		TextView nameText;

		ImageView checkIcon;

		public ImageView arrowIcon;
	}

	/**
	 * Called after a group node's check state is toggled, with the new state and the node.
	 */
	public static abstract interface OnNodeCheckedListener {

		public abstract void onNodeChecked(boolean checked, TreeNode node);
	}
}
