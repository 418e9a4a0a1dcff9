/*
 * Feeds a two-level expandable list: each TreeNode in mGroups is a group row, and the entries from
 * its getChildren() are the child rows; every row shows its node's text. Group and child views
 * keep their holder under R.id.tag_first and the bound TreeNode under R.id.tag_second, so code
 * that holds a row view can read back the node it shows. Ids are the group or child positions.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TreeNode;

import java.util.List;

public final class SecondCategoryAdapter extends BaseExpandableListAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<TreeNode> mGroups;

    public SecondCategoryAdapter(Context context, List<TreeNode> groups)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGroups = groups;
    }

    public final Object getChild(int groupPosition, int childPosition)
    {
        // Assumes each group's getChildren() is non-null; the same list backs getChildrenCount and
        // getChildView.
        return mGroups.get(groupPosition).getChildren().get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        TreeNode child;
        TreeNodeViewHolder holder;
        child = mGroups.get(groupPosition).getChildren().get(childPosition);
        if (convertView == null)
        {
            holder = new TreeNodeViewHolder();
            // The layout is inflated with no parent, so the layout_ attributes on its root are
            // ignored and the list supplies default parameters.
            convertView = mInflater.inflate(R.layout.item_recently_knowledege_third_category, null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_recently_knowledge_third_category_name_tv);
            convertView.setTag(R.id.tag_first, holder);
        }
        else
        {
            holder = (TreeNodeViewHolder) convertView.getTag(R.id.tag_first);
        }

        // A null child leaves the recycled text as it was, yet the tag below is still set, to
        // null.
        if (child != null)
        {
            holder.nameView.setText(child.getText());
        }
        // The tag is overwritten on every bind so it matches the node now shown, even on reused
        // views.
        convertView.setTag(R.id.tag_second, child);
        return convertView;
    }

    public final int getChildrenCount(int groupPosition)
    {
        return mGroups.get(groupPosition).getChildren().size();
    }

    public final Object getGroup(int groupPosition)
    {
        return mGroups.get(groupPosition);
    }

    public final int getGroupCount()
    {
        // A null group list counts as empty; the other methods index mGroups without a null check.
        return (mGroups == null) ? 0 : mGroups.size();
    }

    public final long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        TreeNodeViewHolder holder;
        TreeNode node = mGroups.get(groupPosition);
        
        if (convertView == null)
        {
            holder = new TreeNodeViewHolder();
            convertView = mInflater.inflate(R.layout.item_recently_knowledege_second_category, null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_recently_knowledge_point_name_tv);
            convertView.setTag(R.id.tag_first, holder);
        }
        else
        {
            holder = (TreeNodeViewHolder) convertView.getTag(R.id.tag_first);
        }

        holder.nameView.setText(node.getText());
        convertView.setTag(R.id.tag_second, node);
        return convertView;
    }

    public final boolean hasStableIds()
    {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    private final class TreeNodeViewHolder
    {
        boolean checked = false;
        TextView nameView;
    }
}
