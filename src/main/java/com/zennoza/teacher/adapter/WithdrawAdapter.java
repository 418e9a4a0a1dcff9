/*
 * Shows withdrawal records in a list, one item_withdraw_layout row per WithdrawInfo, each with a
 * status, a date and an amount. getView takes a recycled row's WithdrawViewHolder from the row's
 * default tag. For each non-null record, it rewrites all three texts.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.WithdrawInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class WithdrawAdapter extends BaseAdapter {
	
	private Context context;
	private List<WithdrawInfo> withdraws;
	private LayoutInflater inflater;
	// cell date format
	private SimpleDateFormat dateFormat;

	/**
	 * 构造器
	 */
	public WithdrawAdapter(Context context, List<WithdrawInfo> withdraws) {
		this.context = context;
		this.withdraws = withdraws;
		inflater = LayoutInflater.from(context);
		// Four-digit year, then two-digit month and day, separated by dots, using the device's
		// default locale.
		dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}

	@Override
	public int getCount() {
		return withdraws == null ? 0 : withdraws.size();
	}

	@Override
	public Object getItem(int pos) {
		return withdraws.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw_layout, parent, false);
			holder = new WithdrawViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WithdrawViewHolder) convertView.getTag();
		}
		WithdrawInfo info = withdraws.get(position);
		// A null record leaves a recycled row showing its previous texts.
		if (info != null) {
			TextView statusView = holder.statusView;
			String status = info.getStatus();
			// "SUCCESS" shows "withdrawal succeeded" in dark grey, and "NOT_PAY" shows "withdrawal
			// in progress" in orange. Any other status, including null, shows "withdrawal failed"
			// in red.
			if ("SUCCESS".equals(status)) {
				statusView.setText("提现成功");
				statusView.setTextColor(context.getResources().getColor(R.color.text_color_4a4a4a));
			} else if ("NOT_PAY".equals(status)) {
				statusView.setText("提现中");
				statusView.setTextColor(context.getResources().getColor(R.color.text_color_fea53d));
			} else {
				statusView.setText("提现失败");
				statusView.setTextColor(context.getResources().getColor(R.color.color_ff4c4d));
			}
			// The create time is passed to java.util.Date as epoch milliseconds.
			holder.dateView.setText(dateFormat.format(new Date(info.getCreateTime())));
			// The amount is divided by 100 and prefixed with a dash, so 1250 shows "—12.5" and
			// 1200 shows "—12.0".
			holder.moneyView.setText("—" + info.getActualAmount() * 1.0f / 100);
		}
		return convertView;
	}
	
	/**
	 * Holds a row's three text views, which are looked up once when the row is inflated and kept
	 * in the row's default tag.
	 */
	final class WithdrawViewHolder extends RecyclerView.ViewHolder {

		private TextView statusView;
		private TextView dateView;
		private TextView moneyView;

		public WithdrawViewHolder(View itemView) {
			super(itemView);
			statusView = (TextView) itemView.findViewById(R.id.tv_withdraw_status);
			dateView = (TextView) itemView.findViewById(R.id.tv_transaction_date);
			moneyView = (TextView) itemView.findViewById(R.id.tv_withdraw_money);
		}
	}
	
}
