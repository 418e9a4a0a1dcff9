/*
 * Carries one page of search results: the total count as text, plus the list of result items.
 */
package com.zennoza.teacher.model;

import java.util.List;

public class SearchResponseData implements IData {

	private static final long serialVersionUID = 1L;
	
	// 总条数
	private String total;
	// 数据列表
	private List<IData> list;

	
	
	public List<IData> getList() {
		return list;
	}

	/**
	 * Empties the current list in place and does nothing when no list has been set.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
	}

	public void setList(List<IData> list) {
		this.list = list;
	}
	
	
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
