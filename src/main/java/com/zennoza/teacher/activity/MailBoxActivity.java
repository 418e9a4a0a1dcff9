/*
 * Lists the current user's mailbox messages. onCreate sets up the list with an empty
 * MailBoxAdapter. Only when there is a current user does it show a loading dialog and send a
 * MailBoxRequest with that user's id and type. onRequestFinished stores the result in displayList
 * and posts the success or failure event to MailBoxHandler.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MailBoxInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.MailBoxRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 信箱：当前用户的个人消息，每条为内容和时间。MailBoxRequest 的结果由 MailBoxHandler 显示。
 */
public class MailBoxActivity extends BaseActivity {

	ListView listView;
	View emptyView;
	Dialog mailLoadingDialog;
	MailBoxAdapter adapter;
	/**
	 * Written by onRequestFinished before the success message is posted, so the handler sees the
	 * new list.
	 */
	List<MailBoxInfo> displayList = new ArrayList<MailBoxInfo>();
	private Handler handler = new MailBoxHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_box);
		TextView backView = (TextView) findViewById(R.id.btn_back);
		backView.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.text_mail_box);
		listView = (ListView) findViewById(R.id.lsv_mail_box);
		emptyView = findViewById(R.id.empty_view_layout);
		adapter = new MailBoxAdapter(this);
		listView.setAdapter(adapter);
		UserInfo user = getCurrentUser();
		// Without a current user no request is sent and no dialog is shown, so the list stays
		// empty.
		if (user != null) {
			mailLoadingDialog = DialogUtils.createLoadingDialog(this);
			mailLoadingDialog.show();
			sendRequest(new MailBoxRequest(String.valueOf(user.userId), user.userType));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
			case Event.EVENT_GET_MAILBOX_SUCCESS:
				List<MailBoxInfo> mails = ((MailBoxRequest) request).getMailBoxes();
				// A null result becomes an empty list, so the adapter's getCount never meets null.
				displayList = mails != null ? mails : new ArrayList<MailBoxInfo>();
				handler.sendEmptyMessage(Event.EVENT_GET_MAILBOX_SUCCESS);
				break;
			case Event.EVENT_GET_MAILBOX_FAILED:
				handler.sendEmptyMessage(Event.EVENT_GET_MAILBOX_FAILED);
				break;
			default:
				break;
		}
	}

	/** One row a message: its content and when it came. */
	static final class MailBoxAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		/**
		 * Year-month-day and 24-hour time. The formatter is kept per adapter and used only from
		 * getView.
		 */
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		/**
		 * Empty at first, so getCount is 0 before setData is called.
		 */
		private List<MailBoxInfo> mails = new ArrayList<MailBoxInfo>();

		MailBoxAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		final void setData(List<MailBoxInfo> mails) {
			// The list is kept as given, not copied, and a null would make getCount throw.
			this.mails = mails;
		}

		@Override
		public int getCount() {
			return mails.size();
		}

		@Override
		public Object getItem(int position) {
			return mails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position serves as its id, so ids follow the list order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the list offers one, and only new rows are inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_mail_box, parent, false);
			}
			MailBoxInfo mail = mails.get(position);
			((TextView) convertView.findViewById(R.id.tv_mail_content)).setText(mail.content);
			((TextView) convertView.findViewById(R.id.tv_mail_time)).setText(dateFormat.format(new Date(mail.createTime)));
			return convertView;
		}
	}
}
