/*
 * Edits the subject, course date range and class time of a fee class passed in by intent, and
 * hands the edited object back with RESULT_OK. onCreate fills the fields from the class. A picked
 * subject node arrives in onActivityResult, and dates come from a calendar dialog that calls
 * onDateRangeSelected, where isSelectingBegin tells which field to fill. Saving in onClick parses
 * the date texts back with dateFormat, checks the fields in order and finishes only when all
 * checks pass.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CalendarView;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 编辑收费班级的班级信息，结果通过 extral_result 返回
 */
public class FeeClassInfoActivity extends BaseActivity implements CalendarView.DateRangeListener {
	
	private TextView backButton;
	private TextView titleText;
	private TextView commonButton;
	
	//选中科目属性
	private TreeNode selectedNode;
	
	//上课时间
	private EditText classTimeEdit;
	
	//收费班级信息
	private FeeClassInfo feeClassInfo;
	
	//科目 
	private TextView classInfoItem;
	/**
	 * Shows grade and subject, made visible only once both names are non-empty.
	 */
	private TextView classInfoContentText;
	
	//上课开始时间
	private TextView beginDateText;
	
	//上课结束时间
	private TextView endDateText;
	
	/**
	 * dateFormat both displays dates and parses them back from the text views, in onDateRangeSelected
	 * and on save. Changing the pattern in one place only breaks those parses.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	
	private CalendarView calendarView;
	private CustomAlertDialog dateDialog;
	/**
	 * Set just before each calendar dialog opens, true for the begin field and false for the end
	 * field, and read in onDateRangeSelected.
	 */
	private boolean isSelectingBegin;
	
	/**
	 * Month header and arrows of the calendar dialog, replaced each time the dialog is built.
	 */
	private TextView calendarCenterText;
	private TextView calendarLeftText;
	private TextView calendarRightText;
	
	/**
	 * Inflates a fresh calendar view on every call and overwrites calendarView and dateDialog, so
	 * the month arrows and onDateRangeSelected act on the latest dialog. The header starts at the
	 * current month in monthFormat.
	 */
	private void showCalendarDialog() {
		View customView = LayoutInflater.from(this).inflate(R.layout.dialog_calend_view, null);
		
		calendarView = (CalendarView) customView.findViewById(R.id.calendarView);
		calendarCenterText = (TextView) customView.findViewById(R.id.calendar_center);
		calendarLeftText  = (TextView) customView.findViewById(R.id.calendar_left);
		calendarRightText = (TextView) customView.findViewById(R.id.calendar_right);
		
		// The month arrows route to this activity's onClick under calendar_left and
		// calendar_right.
		calendarLeftText.setOnClickListener(this);
		calendarRightText.setOnClickListener(this);
		
		calendarView.setDateRangeListener(this);
		calendarView.showCurrentMonth();
		
		long currentMiles = System.currentTimeMillis();
		calendarCenterText.setText(monthFormat.format(new Date(currentMiles)));
		
		this.dateDialog = new CustomAlertDialog.Builder(this).setTitle("日期").setCustomView(customView).create();
		dateDialog.show();
	}
	
	/**
	 * Request code 2000. With a null info, no extra is added, feeClassInfo stays null and saving
	 * shows the not-found toast.
	 */
	public static void start(Activity activity, FeeClassInfo info){
		Intent intent = new Intent(activity, FeeClassInfoActivity.class);
		if(info != null){
			intent.putExtra("extral_fee_class_info", info);
		}
		activity.startActivityForResult(intent, 2000);
	}
	
	/**
	 * Nothing here sends a request, so results are ignored.
	 */
	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
	}

	/**
	 * Only toDate is used as the picked day.
	 */
	@Override
	public final void onDateRangeSelected(Date fromDate, Date toDate) {
		// A day before the start of today is rejected, and the early return leaves the dialog
		// open.
		Calendar calendar = Calendar.getInstance();
		long currentWorkMills = CommonUtils.getDayStartMillis(calendar.getTime());
		
		if (toDate.before(new Date(currentWorkMills))) {
			showToast("不能早于当天");
			return;
		}
		
		// Begin is accepted when no end is set yet or when it is not after the end, so a begin
		// equal to the end passes.
		if (isSelectingBegin) {
			String endDateString = endDateText.getText().toString();
			if (TextUtils.isEmpty(endDateString)) {
				beginDateText.setText(this.dateFormat.format(toDate));
			} else {
				
				try {
					Date endDate = this.dateFormat.parse(endDateString);
					if (toDate.after(endDate)) {
						showToast("开始日期不能晚于截止日期");
					} else {
						beginDateText.setText(this.dateFormat.format(toDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			
			// End must be strictly after begin, so the same day is rejected. The end picker only
			// opens once the begin text is non-empty, which gives this parse text to read.
			String beginDateString = beginDateText.getText().toString();
			try {
				Date begingDate = this.dateFormat.parse(beginDateString);
				if (toDate.before(begingDate)||CommonUtils.isSameDay(this.dateFormat.parse(beginDateString),toDate)) {
					showToast("截止日期不能早于或等于开始日期");
				} else {
					endDateText.setText(this.dateFormat.format(toDate));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Also reached after a rejection toast or a parse failure, so those cases close the
		// dialog; only the before-today case keeps it open.
		dateDialog.dismiss();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
			// Request 3 returns a TreeNode under checkNode: the node's text is the subject and its
			// parent's text the grade, shown as grade then subject.
			case 3:
				Serializable serializableExtra = data.getSerializableExtra("checkNode");
				if (serializableExtra instanceof TreeNode) {
					selectedNode = (TreeNode) serializableExtra;
					String className = selectedNode.getText();
					String gradeName = selectedNode.getParent().getText();
					if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(gradeName)) {
						classInfoContentText.setVisibility(View.VISIBLE);
						classInfoContentText.setText(gradeName + " " + className);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cleared by any failed save check; only the save branch reads it.
		boolean canSubmit = true;
		switch (v.getId()) {
		//---------------------标题栏----------------------------
		case R.id.btn_back:
			toggleKeyboard(false);
			finish();
			break;
		case R.id.btn_common:
			toggleKeyboard(false);
			
			if(this.feeClassInfo == null){
				showToast("未找到收费班级信息");
				canSubmit = false;
				
			}else{
				
				// Subject and grade are overwritten only when a node with a parent was picked;
				// otherwise the incoming values stay.
				if(this.selectedNode != null && this.selectedNode.getParent() != null){
					feeClassInfo.subjectName = selectedNode.getText();
					feeClassInfo.grade = selectedNode.getParent().getText();
				}
				
				//开始时间
				Date beginDate = CommonUtils.parseViewDate(this.beginDateText,this.dateFormat);
				// Begin is stored as the start of its day and end as the end of its day, so a
				// course that starts and ends on one day spans that whole day. A null parse result
				// stores 0, which the checks below reject.
				if(beginDate != null){
					feeClassInfo.startTime = CommonUtils.getDayStartMillis(beginDate);
				}else{
					feeClassInfo.startTime = 0;
				}
				
				//结束时间
				Date endDate = CommonUtils.parseViewDate(this.endDateText,this.dateFormat);
				if(endDate != null){
					feeClassInfo.endTime = CommonUtils.getDayEndMillis(endDate);
				}else{
					feeClassInfo.endTime = 0;
				}
				// Checks run in order start, end, class time, and only the first failure is
				// toasted. Values already written to feeClassInfo stay on it even when saving
				// stops.
				if(feeClassInfo.startTime <=0){
					showToast("未指定开始日期");
					canSubmit = false;
					
				}else if(feeClassInfo.endTime <=0){
					showToast("未指定截止日期");
					canSubmit = false;
					
				}else{
					
					String classTime = this.classTimeEdit.getText().toString().trim();
					if(TextUtils.isEmpty(classTime)){
						showToast("请输入上课时间");
						canSubmit = false;
						
					}else{
						feeClassInfo.classTime = classTime;
					}
				}
			}
			
			// The edited object goes back under extral_result, the key named in the class comment.
			if(canSubmit){
				Intent intent = new Intent();
				AppLogger.debug("FeeClassInfoActivity--buildResult--feeClassInfo="+feeClassInfo);
				intent.putExtra("extral_result", feeClassInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		//---------------------end----------------------------
			
		//选择班级
		case R.id.charge_class_info_class_info:
			SelectNeedAddClassActivity.start(this, getString(R.string.text_fee_class_info_select_title));
			break;
			
		//选择上课开始时间
		case R.id.charge_class_info_date_begin_layout:
			this.isSelectingBegin = true;
			showCalendarDialog();
			break;
			
		//选择上课截止时间
		case R.id.charge_class_info_date_end_layout:
			// The end picker is refused until a begin date is shown.
			String beginDateString = beginDateText.getText().toString();
			if (TextUtils.isEmpty(beginDateString)) {
				showToast("请先选择开始时间");
			} else {
				this.isSelectingBegin = false;
				showCalendarDialog();
			}
			break;
			
		//月份切换
		case R.id.calendar_left:
			// The month string is split on the dash, and its first and second parts are shown as
			// year and month.
			String[] previous = this.calendarView.previousMonth().split("-");
			this.calendarCenterText.setText(previous[0] + "年" + previous[1] + "月");
			break;
		case R.id.calendar_right:
			String[] next = this.calendarView.nextMonth().split("-");
			this.calendarCenterText.setText(next[0] + "年" + next[1] + "月");
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_class_info);
		
		//------------------------标题栏-------------------------------
		this.backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		this.titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("班级信息");
		
		this.commonButton = (TextView) findViewById(R.id.btn_common);
		commonButton.setOnClickListener(this);
		commonButton.setText(R.string.save_save);
		commonButton.setVisibility(View.VISIBLE);
		//------------------------end----------------------------------
		
		//选择收费班级
		this.classInfoItem = ((TextView) findViewById(R.id.charge_class_info_class_info));
		classInfoItem.setOnClickListener(this);
		
		//收费班级文字提示
		this.classInfoContentText = ((TextView) findViewById(R.id.charge_class_info_class_info_content));
		
		//上课开始时间
		View beginDateLayout = findViewById(R.id.charge_class_info_date_begin_layout);
		beginDateLayout.setOnClickListener(this);
		// Both date rows share one row layout, with the date text in item_content and the label in
		// item_title.
		this.beginDateText = ((TextView) beginDateLayout.findViewById(R.id.item_content));
		
		TextView beginDateTitle = ((TextView) beginDateLayout.findViewById(R.id.item_title));
		beginDateTitle.setText(R.string.class_begin_date_title);
		
		//上课结束时间
		View endDateLayout = findViewById(R.id.charge_class_info_date_end_layout);
		endDateLayout.setOnClickListener(this);
		this.endDateText = ((TextView) endDateLayout.findViewById(R.id.item_content));
		
		TextView endDateTitle = ((TextView) endDateLayout.findViewById(R.id.item_title));
		endDateTitle.setText(R.string.class_end_data_title);
		
		//上课时间       
		View classTimeLayout = findViewById(R.id.class_time_layout);
		TextView classTimeTitle = ((TextView) classTimeLayout.findViewById(R.id.item_title));
		classTimeTitle.setText(R.string.text_class_time);
		this.classTimeEdit = (EditText) classTimeLayout.findViewById(R.id.item_detail);
		
		//-----------------------------------------------------------
		
		Intent intent = getIntent();
		// Read under the key used by start. A missing or wrong-typed extra leaves feeClassInfo
		// null.
		Serializable feeClassSerial = intent.getSerializableExtra("extral_fee_class_info");
		if(feeClassSerial instanceof FeeClassInfo){
			this.feeClassInfo = (FeeClassInfo) feeClassSerial;
		}
		AppLogger.debug("FeeClassInfoActivity---initData---feeClassInfo="+feeClassInfo);
		
		if(feeClassInfo != null){
			//更新各个view数值
			if(feeClassInfo.startTime>0){
				// Non-positive times leave their date fields empty.
				beginDateText.setText(dateFormat.format(new Date(feeClassInfo.startTime)));
			}
			if(feeClassInfo.endTime>0){
				endDateText.setText(dateFormat.format(new Date(feeClassInfo.endTime)));
			}
			
			// The subject line is shown only when both grade and subject are non-empty, matching
			// the rule in onActivityResult.
			if(!TextUtils.isEmpty(feeClassInfo.grade) && !TextUtils.isEmpty(feeClassInfo.subjectName)){
				this.classInfoContentText.setVisibility(View.VISIBLE);
				this.classInfoContentText.setText(feeClassInfo.grade+" "+feeClassInfo.subjectName);
			}
		
			if(!TextUtils.isEmpty(feeClassInfo.getClassTime())){
				this.classTimeEdit.setText(feeClassInfo.getClassTime());
			}
		}
	}

}
