/*
 * Flattens ReportScoreInfo months into one ListView. Each month gives a header row followed by one
 * row per exam in its exam data. getCount, getItem and getItemViewType each walk the months with a
 * running offset, so all three must agree on that layout. getView uses the type to choose between
 * two layouts and holder classes, and isEnabled makes only exam rows clickable.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ReportScoreInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

/**
 * @Description: 学情报告的考试列表的适配器
 */
public final class AnalysisReportListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<ReportScoreInfo> reports;
	private Context context;

	public AnalysisReportListAdapter(Context context,
			List<ReportScoreInfo> dates) {
		this.context = context;
		this.reports = dates;
		this.inflater = LayoutInflater.from(context);
		AppLogger.debug("ReportListAdapter---dates=" + dates);
	}

	@Override
	public final int getCount() {
		// Count is months plus all exams; a month with null exam data adds just its header. For
		// example, months with 2, null and 1 exams give 3 + 3 = 6 rows.
		int size = 0;
		if (reports != null) {
			for (int i = 0; i < reports.size(); i++) {
				List<ReportScoreInfo.ExamDataBean> sDates = reports.get(i)
						.getExamData();
				if (sDates != null) {
					size += sDates.size();
				}
			}
			size += reports.size();
		}
		return size;
	}

	@Override
	public final Object getItem(int position) {
		Object item = null;

		// skip is the position of the current month's header. For the 2, null, 1 example, position
		// 5 passes offsets 0 and 3, reaches the third month at skip 4, and becomes 5 after the
		// header; since 5 < 1 + 5, it returns that month's exam 0.
		int skip = 0;
		for (int index = 0; index < reports.size(); index++) {
			ReportScoreInfo m = reports.get(index);

			if (skip == position) {
				item = m.getMonth();
				break;
			}

			List<ReportScoreInfo.ExamDataBean> sDates = m.getExamData();
			if (sDates == null) {
				skip++;
			} else {
				skip++;

				if (position < (sDates.size() + skip)) {
					return sDates.get(position - skip);
				} else {
					skip += sDates.size();
				}
			}
		}

		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// 0月份头 1 普通
		AppLogger.debug("ReportListAdapter---getViewTypeCount");
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {

		int skip = 0;
		// A position equal to a header's offset is type 0; any other position, even one past the
		// end, falls through to type 1.
		for (int index = 0; index < reports.size(); index++) {
			if (position == skip) {
				return 0;
			}

			skip++;
			List<ReportScoreInfo.ExamDataBean> sDates = reports.get(index)
					.getExamData();
			if (sDates != null) {
				skip += sDates.size();
			}
		}

		return 1;
	}

	@Override
	public final boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		Object item = getItem(position);
		if (viewType == 0) {
			AppLogger.debug("ReportListAdapter---getView position=" + position
					+ ",itemViewType=" + "月份" + ",item=" + item);
		} else {
			AppLogger.debug("ReportListAdapter---getView position=" + position
					+ ",itemViewType=" + "报告" + ",item=" + item);
		}
		// getViewTypeCount reports two types, so ListView only hands back a convertView inflated
		// for the same type, and the tag cast matches its holder.
		switch (viewType) {
		case 0:// 0 月份
			ViewHolderMonth holderMonth;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_report_list_month, parent, false);
				holderMonth = new ViewHolderMonth(convertView);
				convertView.setTag(holderMonth);
			} else {
				holderMonth = (ViewHolderMonth) convertView.getTag();
			}
			String month = (String) item;
			if (!TextUtils.isEmpty(month)) {
				holderMonth.reportTitle.setText(month);
			}
			break;
		case 1:// 1 报告
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_report_list_normal, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReportScoreInfo.ExamDataBean sl = (ReportScoreInfo.ExamDataBean) item;
			if (sl != null) {
				holder.reportTitle.setText(sl.getExamName());
				holder.reportSubtitle.setText(sl.getCreateTime());
			}
			break;
		}
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.report_title)
		TextView reportTitle;
		@BindView(R.id.report_subtitle)
		TextView reportSubtitle;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * This holder binds only report_title, which the month layout shares by id with the exam
	 * layout.
	 */
	class ViewHolderMonth {
		@BindView(R.id.report_title)
		TextView reportTitle;

		ViewHolderMonth(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
