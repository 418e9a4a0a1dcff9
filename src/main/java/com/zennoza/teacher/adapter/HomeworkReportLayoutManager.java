/*
 * Linear layout manager whose list never scrolls vertically by itself; it keeps a reference to the
 * report adapter.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * @description: 不可纵向滚动的LayoutManager
 */
final class HomeworkReportLayoutManager extends LinearLayoutManager {

	final HomeworkReportAdapter reportAdapter;

	HomeworkReportLayoutManager(HomeworkReportAdapter reportAdapter, Context context) {
		super(context);
		this.reportAdapter = reportAdapter;
	}

	@Override
	public final boolean canScrollVertically() {
		// Returning false turns off vertical scrolling no matter how tall the content is.
		return false;
	}
}
