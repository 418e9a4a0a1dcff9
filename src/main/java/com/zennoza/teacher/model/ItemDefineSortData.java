/*
 * Holds one node of a tree of items, linked to its parent by pid, with a depth level, a display
 * name, a count and a child list. The child list is made on first read through getList, and
 * isParent is worked out from that list rather than read from the stored flag.
 */
package com.zennoza.teacher.model;

import java.util.ArrayList;
import java.util.List;

public class ItemDefineSortData implements IData {

	private static final long serialVersionUID = 3L;

	private String id;

	private String pid;

	private String name;

	private List<IData> list;

	private boolean isParent;

	private int level;

	private int dataCount = 0;

	public int getDataCount() {
		return dataCount;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Creates an empty list on first call, so this never returns null and callers can add children
	 * straight to the result.
	 */
	public List<IData> getList() {
		if (list == null) {
			list = new ArrayList<IData>();
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	/**
	 * True only when the list exists and holds at least one entry; calling getList alone leaves
	 * this false.
	 */
	public boolean isParent() {
		return list != null && list.size() > 0;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setList(List<IData> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
