/*
 * Shows how the current school uses the service: used and unused counts with a ring view, the
 * teacher number, and a one-week trend line of active students. On create it sets up the chart.
 * When the user's teacher number is nonzero, it shows the teacher-number block and loads usage
 * counts; otherwise it shows an add prompt. The active-student request is sent in both cases.
 * Results are copied into fields in onRequestFinished and signalled to a SchoolDataHandler by
 * event code. Returning with RESULT_OK from the teacher-number screen loads the usage counts
 * again.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.GetUseZennoZaNumberRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SchoolActiveStudentNumRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.MyChartView;
import com.zennoza.teacher.view.RoundRingView;

import java.util.Calendar;
import java.util.HashMap;

public class SchoolDataActivity extends BaseActivity {

	private TextView backView;
	private TextView titleView;
	TextView usedCountView;// 已经使用
	TextView unusedCountView;// 没有使用
	LinearLayout teacherNumberLayout;
	TextView teacherNumberView;
	RoundRingView ringView;
	TextView addTeacherNumberView;
	MyChartView trendChart;
	int totalCount = 60;
	/**
	 * Filled from the usage response.
	 */
	int teacherCount;
	String summaryText;
	/**
	 * Active-student counts keyed by day, filled from the active-number response.
	 */
	HashMap<Calendar, Integer> weekData;
	private Dialog loadingDialog;

	private UserInfo userInfo;

	private Handler handler = new SchoolDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_data);
		backView = (TextView) findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_data);
		usedCountView = (TextView) findViewById(R.id.tv_has_been_use);
		unusedCountView = (TextView) findViewById(R.id.tv_has_not_use);
		teacherNumberLayout = (LinearLayout) findViewById(R.id.ll_teacher_all_number);
		teacherNumberView = (TextView) findViewById(R.id.tv_teacher_number);
		teacherNumberView.setOnClickListener(this);
		ringView = (RoundRingView) findViewById(R.id.round_ring_view);
		addTeacherNumberView = (TextView) findViewById(R.id.tv_add_teacher_number);
		addTeacherNumberView.setOnClickListener(this);
		trendChart = (MyChartView) findViewById(R.id.one_week_trend);
		trendChart.setClickable(false);
		// The chart is set up as a fixed weekly line view: not clickable, no month mode, and
		// offsets scaled to the screen.
		trendChart.resetStep();
		trendChart.disableMonthMode();
		trendChart.setOffsetY(CommonUtils.scaleValue(8));
		trendChart.setBottomPadding(CommonUtils.scaleValue(25));
		trendChart.setStyle(MyChartView.Mstyle.Line);

		userInfo = getCurrentUser();
		// With no current user nothing is requested, and both views keep their layout visibility.
		if (userInfo != null) {
			// A zero teacher number shows only the add prompt and skips the usage request.
			if (userInfo.teaNumber != 0) {
				addTeacherNumberView.setVisibility(View.GONE);
				teacherNumberLayout.setVisibility(View.VISIBLE);
				loadData();
			} else {
				addTeacherNumberView.setVisibility(View.VISIBLE);
				teacherNumberLayout.setVisibility(View.GONE);
			}
			sendRequest(new SchoolActiveStudentNumRequest(userInfo.schoolId));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_add_teacher_number:
		case R.id.tv_teacher_number:
			// Both views open the same editing screen, and request code 1 is the value
			// onActivityResult checks.
			Intent intent = new Intent(SchoolDataActivity.this, updateTeaNumberActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an accepted result with code 1 reloads; cancelling leaves the shown data unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				loadData();
			}
		}
	}

	/**
	 * Builds seven Calendar keys, each the current time minus i whole days for i from 0 to 6, all
	 * mapped to 0. The offset stays within int range: for i = 6 it is 6 × 86,400,000 = 518,400,000
	 * ms. Because the result is a HashMap, iterating it does not give the days in date order.
	 */
	public static HashMap<Calendar, Integer> getLastSevenDays() {
		HashMap<Calendar, Integer> dates = new HashMap<Calendar, Integer>();
		for (int i = 0; i < 7; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() - i * 24 * 60
					* 60 * 1000);
			dates.put(calendar, 0);
		}
		return dates;
	}

	private void loadData() {
		// A dialog is created only when none is held, so a reload after returning does not stack a
		// second one.
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(SchoolDataActivity.this);
			loadingDialog.show();
		}
		sendRequest(new GetUseZennoZaNumberRequest(userInfo.schoolId));
	}

	public final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		switch (requestId) {
		case Event.EVENT_GET_USE_ZENNOZA_NUMBER_SUCCESS:
			// Both counts are stored before the success message is posted.
			if (request instanceof GetUseZennoZaNumberRequest) {
				totalCount = ((GetUseZennoZaNumberRequest) request)
						.getUsedCount();
				teacherCount = ((GetUseZennoZaNumberRequest) request)
						.getTotalCount();
			}
			handler.sendEmptyMessage(Event.EVENT_GET_USE_ZENNOZA_NUMBER_SUCCESS);
			break;
		case Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD:
			// On failure the server's message is kept in summaryText before the code is forwarded.
			if (request instanceof GetUseZennoZaNumberRequest) {
				summaryText = ((GetUseZennoZaNumberRequest) request)
						.getMessage();
			}
			handler.sendEmptyMessage(Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD);
			break;
		case 264:
			// Reads the per-day active numbers into weekData before forwarding the code.
			if (request instanceof SchoolActiveStudentNumRequest) {
				weekData = ((SchoolActiveStudentNumRequest) request)
						.getActiveNumbers();
			}
			handler.sendEmptyMessage(264);
			break;
		case 265:
			handler.sendEmptyMessage(265);
			break;
		default:
			break;
		}
	}
}
