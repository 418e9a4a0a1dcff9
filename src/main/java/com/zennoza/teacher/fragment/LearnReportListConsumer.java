/*
 * Handles one page of report history. It stops the load-more indicator, then shows a toast if the
 * page is empty, or appends the page to the fragment's records, advances pageIndex and refreshes
 * the adapter.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class LearnReportListConsumer implements Consumer {
    final LearnReportFragment fragment;

    LearnReportListConsumer(LearnReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(@NonNull Object data) {
        List<LearnReportFragment.LearnReportRecord> dataList = (List<LearnReportFragment.LearnReportRecord>) data;
        if (this.fragment.refreshLayout.isLoading()) {
            this.fragment.refreshLayout.setLoading(false);
        }
        AppLogger.debug("----------dataList.size() = " + dataList.size());
        // With pageIndex 1 an empty result means nothing has loaded yet, so it gets a different
        // toast than an empty later page; pageIndex stays the same, so the next request asks for
        // the same page again.
        if (dataList == null || dataList.isEmpty()) {
            if (this.fragment.pageIndex == 1) {
                this.fragment.showToast("\u6682\u65e0\u62a5\u544a\u6570\u636e");
            } else {
                this.fragment.showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7684\u6570\u636e");
            }
        } else {
            // For example, a first page of five records moves pageIndex from 1 to 2 and puts those
            // five at the end of records.
            this.fragment.pageIndex = this.fragment.pageIndex + 1;
            this.fragment.records.addAll(this.fragment.records.size(), dataList);
            // If notifyDataSetChanged fails, the failure is only logged; records already holds the
            // new page.
            try {
                this.fragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                AppLogger.debug("---------error Message = " + e.getMessage());
            }
        }
    }
}
