/*
 * Collects feedback text and submits it. The submit button hides the keyboard, rejects empty text
 * and checks the network before sending a FeedBackRequest with the user's phone number. The
 * success and failure results are forwarded to ContactUsHandler as event codes.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.FeedBackRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class ContactUsActivity extends BaseActivity {
	private TextView backButton;
	private TextView titleView;
	private TextView commonButton;
	private EditText feedbackContent;

	/**
	 * Receives the feedback result codes forwarded by onRequestFinished.
	 */
	private Handler handler = new ContactUsHandler(this);

	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
		case Event.EVENT_FEED_BACK_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_FEED_BACK_SUCCESS);
			break;
		case Event.EVENT_FEED_BACK_FAILED:
			handler.sendEmptyMessage(Event.EVENT_FEED_BACK_FAILED);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					feedbackContent.getWindowToken(), 0);
			finish();
			break;
		case R.id.btn_common:
			feedbackContent.getWindowToken();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					feedbackContent.getWindowToken(), 0);
			String content = feedbackContent.getText().toString();
			// Empty text only shows a toast and keeps the screen open; no request is sent.
			if (TextUtils.isEmpty(content)) {
				this.showToast("请输入您想反馈的内容!");
				return;
			}
			// Without a network the screen closes after the toast, and the typed text is
			// discarded.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.no_network));
				finish();
				return;
			}
			UserInfo user = getCurrentUser();
			// With no signed-in user the request carries an empty phone number.
			String phoneNumber = "";
			if (user != null) {
				phoneNumber = user.phoneNumber;
			}
			// The last argument is a fixed feedback category label; the result comes back through
			// onRequestFinished.
			sendRequest(new FeedBackRequest(this, content, phoneNumber, "功能意见"));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_us);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("联系我们");

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		commonButton = (TextView) findViewById(R.id.btn_common);
		commonButton.setText("确定");
		commonButton.setVisibility(View.VISIBLE);
		commonButton.setOnClickListener(this);

		feedbackContent = (EditText) findViewById(R.id.feedback_content);
	}
}
