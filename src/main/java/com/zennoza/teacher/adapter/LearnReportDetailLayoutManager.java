/*
 * Linear layout manager for the report detail list that never scrolls vertically by itself; it
 * keeps a reference to the detail adapter.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * @description: 报告详情LayoutManager，不可纵向滚动
 */
final class LearnReportDetailLayoutManager extends LinearLayoutManager {

	final LearnReportDetailAdapter adapter;

	LearnReportDetailLayoutManager(LearnReportDetailAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public final boolean canScrollVertically() {
		// Always false, so this list does not scroll on vertical drags.
		return false;
	}
}
