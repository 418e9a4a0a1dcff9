/*
 * Serializable tree node with a text and value, a parent link, a child list, and UI state:
 * expanded, checked, checkbox, icon and topic count. Level, ancestry and collapsed state are
 * worked out by walking parent links. add() does not set the child's parent, so callers must call
 * setParent themselves for getLevel, isParent and isParentCollapsed to see the link.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形结构
 */
public class TreeNode implements Serializable{

    private int id;
	private String text;

    private String value;

	private boolean isExpanded;

	private int icon;

    private TreeNode parent;
	private List<TreeNode> children = new ArrayList<TreeNode>();
	private boolean isChecked = false;
    private boolean hasCheckBox = true; 
	private int topicCount = 0;
    
	/**
	 * New nodes start expanded, with icon -1, id 0, a checkbox, unchecked, and a topic count of 0.
	 */
	public TreeNode(String text, String value) {
		this.icon = -1;
		isExpanded = true;
		this.text = text;
		this.value = value;
	}

    /**
     * TreeNode does not override equals, so the contains check compares references, and adding the
     * same instance twice keeps one copy.
     */
    public void add(TreeNode child) {

        if(!children.contains(child))
            children.add(child);
    }

    public void clear()
    {
        children.clear();
    }

	public List<TreeNode> getChildren() {

		return children;
	}

	public int getIcon() {

		return icon;
	}

	public int getId() {

		return id;
	}

	/**
	 * Counts parent links up to the root: root 0, child 1, grandchild 2.
	 */
	public int getLevel() {

		return (parent == null) ? 0 : parent.getLevel() + 1;
	}

	public TreeNode getParent() {

		return parent;
	}

	public String getText() {

		return text;
	}
    
	public int getTopicCount() {
		
		return topicCount;
	}

    public String getValue() {

        return value;
    }

	public boolean hasCheckBox() {

		return hasCheckBox;
	}

    public boolean isChecked()
    {
        return isChecked;
    }

	public boolean isExpanded() {

		return isExpanded;
	}

    public boolean isLeaf()
    {
        return children.size() > 0 ? false: true;
    }

	/**
	 * Returns true when the given node is any ancestor, not only the direct parent; a root returns
	 * false.
	 */
	public boolean isParent(TreeNode parent) {

		if (this.parent == null)
			return false;
		else if (this.parent.equals(parent))
			return true;
		else
			return this.parent.isParent(parent);
	}

	/**
	 * For a non-root node, returns true as soon as any ancestor is collapsed. The node's own
	 * isExpanded counts only when it is the root. Example: root expanded, child collapsed, so a
	 * grandchild gets true.
	 */
	public boolean isParentCollapsed() {

		if (parent == null)
			return !isExpanded;
		else
			return !parent.isExpanded() ? true : parent.isParentCollapsed();
	}

	public boolean isRoot() {

		return parent == null;
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException.
	 */
	public void remove(int index) {

		children.remove(index);
	}

    public void remove(TreeNode child) {
        if(children.contains(child))
            children.remove(child);
    }

    public void setCheckBox(boolean hasCheckBox)
    {
        this.hasCheckBox = hasCheckBox;
    }

    public void setChecked(boolean checked)
    {
        this.isChecked = checked;
    }

	/**
	 * Stores the caller's list itself rather than a copy, so later changes through either
	 * reference affect this node.
	 */
	public void setChildren(List<TreeNode> children) {

		this.children = children;
	}

	public void setExpanded(boolean isExpanded) {

		this.isExpanded = isExpanded;
	}

	public void setIcon(int icon) {

		this.icon = icon;
	}

    public void setId(int id) {
        this.id = id;
    }

	public void setParent(TreeNode parent) {

		this.parent = parent;
	}

	public void setText(String text) {

		this.text = text;
	}
    
	public void setTopicCount(int topicCount) {
		
		this.topicCount = topicCount;
	}

    public void setValue(String value) {

        this.value = value;
    }

}
