/*
 * Lets the user edit a fee class's price, enrolment cap and registration date range, then returns
 * the edited class to the caller. start launches the screen for a result, and onCreate pre-fills
 * the fields from the passed class. The two date rows open a calendar dialog whose pick comes back
 * through onDateRangeSelected; selectingBegin says which field to fill. Saving parses and
 * validates the inputs, writes them into the same FeeClassInfo object, and on success returns it
 * under "extral_result" with RESULT_OK. Any failed check shows a toast and keeps the screen open.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FeeClassInfo;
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

public class FeeClassPriceActivity extends BaseActivity implements CalendarView.DateRangeListener
{
	private TextView backButton;
	private TextView titleView;
	private TextView saveButton;

	private EditText priceInput;
	private EditText countInput;
	private TextView beginDateView;
	private TextView endDateView;

	/**
	 * True when the dialog was opened from the begin row and false from the end row;
	 * onDateRangeSelected reads it to pick which field to update.
	 */
	private boolean selectingBegin;
	/**
	 * Each opening of the calendar inflates a new layout and dialog and replaces all of these
	 * references.
	 */
	private CustomAlertDialog dateDialog;
	private TextView prevMonthView;
	private TextView nextMonthView;
	private CalendarView calendarView;
	private TextView calendarTitleView;
    private FeeClassInfo feeClassInfo;

    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static void start(Activity activity, FeeClassInfo feeClassInfo)
	{
		Intent intent = new Intent(activity, FeeClassPriceActivity.class);
		// With a null class the extra is omitted; onCreate then leaves the fields blank, and
		// saving shows the not-found toast.
		if(feeClassInfo != null)
		{
			intent.putExtra("extral_fee_class_info", feeClassInfo);
		}
		// The caller's onActivityResult receives request code 1999 together with the RESULT_OK
		// intent built on save.
		activity.startActivityForResult(intent, 1999);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_class_price);

		backButton = (TextView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("定价");

		saveButton = (TextView)findViewById(R.id.btn_common);
		saveButton.setOnClickListener(this);
		saveButton.setText(R.string.save_save);
		saveButton.setVisibility(View.VISIBLE);

		View priceLayout = findViewById(R.id.fee_class_price_input_price_layout);
		// Both input rows reuse the same item layout, so each field is looked up inside its own
		// row container rather than from the activity root.
		priceInput = (EditText)priceLayout.findViewById(R.id.item_detail);
		// number input with decimal point
		priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		TextView priceTitle = (TextView)priceLayout.findViewById(R.id.item_title);
		priceTitle.setText(R.string.fee_class_price_title);

		View countLayout = findViewById(R.id.fee_class_price_input_count_layout);
		countInput = (EditText)countLayout.findViewById(R.id.item_detail);
		TextView countTitle = (TextView)countLayout.findViewById(R.id.item_title);
		countTitle.setText(R.string.fee_class_price_count_title);

		View beginDateLayout = findViewById(R.id.fee_class_price_date_begin_layout);
		beginDateLayout.setOnClickListener(this);
		beginDateView = (TextView)beginDateLayout.findViewById(R.id.item_content);
		TextView beginDateTitle = (TextView)beginDateLayout.findViewById(R.id.item_title);
		beginDateTitle.setText(R.string.reg_class_begin_date_title);

		View endDateLayout = findViewById(R.id.fee_class_price_date_end_layout);
		endDateLayout.setOnClickListener(this);
		endDateView = (TextView)endDateLayout.findViewById(R.id.item_content);
		TextView endDateTitle = (TextView)endDateLayout.findViewById(R.id.item_title);
		endDateTitle.setText(R.string.reg_class_end_date_title);

		Serializable feeClassInfo = getIntent().getSerializableExtra("extral_fee_class_info");
		if(feeClassInfo instanceof FeeClassInfo)
		{
			this.feeClassInfo = (FeeClassInfo)feeClassInfo;
		}

		if(this.feeClassInfo != null)
		{
			// Stored prices are in cents: 1250 becomes 12.5f and shows as "12.5". Zero or negative
			// stored values leave the field blank instead of showing 0.
			if(this.feeClassInfo.regPrice > 0)
			{
				AppLogger.debug("FeeClassPriceActivity--regPrice=" + this.feeClassInfo.regPrice + ",valueOf=" + ((this.feeClassInfo.regPrice * 1.0f) / 100f));
				priceInput.setText(String.valueOf((this.feeClassInfo.regPrice * 1.0f) / 100f));
			}
			if(this.feeClassInfo.regStartTime > 0)
			{
				// Registration times are epoch milliseconds, shown as day only.
				beginDateView.setText(dateFormat.format(new Date(this.feeClassInfo.regStartTime)));
			}
			if(this.feeClassInfo.regEndTime > 0)
			{
				endDateView.setText(dateFormat.format(new Date(this.feeClassInfo.regEndTime)));
			}
			if(this.feeClassInfo.numberLimit > 0)
			{
				countInput.setText(String.valueOf(this.feeClassInfo.numberLimit));
			}
		}
	}

	private void showCalendarDialog()
	{
		// The month arrows are wired to this activity's onClick, which rewrites the title from the
		// month string CalendarView returns.
		View calendarLayout = LayoutInflater.from(this).inflate(R.layout.dialog_calend_view, null);
		calendarView = (CalendarView)calendarLayout.findViewById(R.id.calendarView);
		calendarTitleView = (TextView)calendarLayout.findViewById(R.id.calendar_center);
		prevMonthView = (TextView)calendarLayout.findViewById(R.id.calendar_left);
		nextMonthView = (TextView)calendarLayout.findViewById(R.id.calendar_right);
		
		prevMonthView.setOnClickListener(this);
		nextMonthView.setOnClickListener(this);
		
		calendarView.setDateRangeListener(this);
		calendarView.showCurrentMonth();
		long currentTimeMillis = System.currentTimeMillis();
		// The title starts at the current month, matching showCurrentMonth above.
		calendarTitleView.setText(monthFormat.format(new Date(currentTimeMillis)));
		
		dateDialog = new CustomAlertDialog.Builder(this).setTitle("日期").setCustomView(calendarLayout).create();
		dateDialog.show();
	}

	/**
	 * Only endDate is used as the picked day. A day before the start of today is refused with a
	 * toast, and the dialog stays open. For the begin field, the day must not come after the
	 * stored end date. For the end field, the day must come after the begin date, and the same day
	 * is refused. A refusal inside these checks, or a ParseException on the stored text, still
	 * reaches the dismiss at the end.
	 */
	@Override
	public final void onDateRangeSelected(Date startDate, Date endDate)
	{
		if(endDate.before(new Date(CommonUtils.getDayStartMillis(Calendar.getInstance().getTime()))))
		{
			showToast("不能早于当天");
		}
		else
		{
			String currDate;
			if(selectingBegin)
			{
				currDate = endDateView.getText().toString();
				// An empty end field means there is no upper bound yet, so any day from today on
				// is accepted.
				if(TextUtils.isEmpty(currDate))
				{
					beginDateView.setText(dateFormat.format(endDate));
				}
				else
				{
					try
					{
						if(endDate.after(dateFormat.parse(currDate)))
						{
							showToast("开始时间不能晚于结束时间");
						}
						else
						{
							beginDateView.setText(dateFormat.format(endDate));
						}
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
                // The begin text is non-empty here, because onClick will not open the dialog for
                // the end row until a begin date is set.
                currDate = beginDateView.getText().toString();
				try
				{
                    if(endDate.before(dateFormat.parse(currDate)) || CommonUtils.isSameDay(dateFormat.parse(currDate), endDate))
                    {
                        showToast("结束时间不能早于或等于开始时间");
                    }
                    else
                    {
                        endDateView.setText(dateFormat.format(endDate));
                    }
				}
				catch(ParseException e)
				{
					e.printStackTrace();
				}
			}
			
			dateDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		AppLogger.debug("--FeeClassPriceActivity--onActivityResult--requestCode=" + requestCode + ",data=" + data);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_back:
			// Hides the soft keyboard before leaving so it does not linger over the previous
			// screen.
			toggleKeyboard(false);
			finish();
			break;
		case R.id.btn_common:
			toggleKeyboard(false);
			
			boolean isOk = false;
			AppLogger.debug("FeeClassInfo--buildResult--bb-feeClassInfo=" + feeClassInfo);
			if(feeClassInfo == null)
			{
				showToast("未找到收费班级信息");
			}
			else
			{
				String price = priceInput.getText().toString();
				String count = countInput.getText().toString();
				
				// price is stored in cents
				if(!TextUtils.isEmpty(price))
				{
					try
					{
						feeClassInfo.regPrice = Math.round(Float.parseFloat(price) * 100);
					}
					catch(NumberFormatException e)
					{
						feeClassInfo.regPrice = 0;
					}
				}
				else
					{
					feeClassInfo.regPrice = 0;
					}
				AppLogger.debug("FeeClassInfo--buildResult--feeClassInfo.regPrice=" + feeClassInfo.regPrice);
				// Values are written into feeClassInfo as they are parsed, so the early breaks
				// below leave regPrice already updated on the object. A cap below orderedNum is
				// refused so it can never fall under current enrolments. An empty count becomes 0
				// and fails the later check.
				if(!TextUtils.isEmpty(count))
				{
					int number;
					try
					{
						number = Integer.parseInt(count);
					}
					catch(NumberFormatException e)
					{
						showToast("未填写报名人数上限");
						break;
					}
					if(number < feeClassInfo.orderedNum)
	                {
	                    showToast("人数上限不能低于已报名人数");
	                    break;
	                }
					else
					{
						feeClassInfo.numberLimit = number;
					}
				}
				else
				{
					feeClassInfo.numberLimit = 0;
				}
                // When parseViewDate returns null, the previously stored time on the object is
                // kept.
                Date beginDate = CommonUtils.parseViewDate(beginDateView, dateFormat);
                if(beginDate != null)
                {
                	feeClassInfo.regStartTime = CommonUtils.getDayStartMillis(beginDate);
                }
                Date endDate = CommonUtils.parseViewDate(endDateView, dateFormat);
                if(endDate != null)
                {
                	feeClassInfo.regEndTime = CommonUtils.getDayEndMillis(endDate);
                }
                
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
                AppLogger.debug("Fee--format------regStartTime=" + sdf.format(new Date(feeClassInfo.regStartTime)));
                AppLogger.debug("Fee--format------regEndTime=" + sdf.format(new Date(feeClassInfo.regEndTime)));
                
                // The checks run in order and only the first failure is shown; price, both times
                // and the cap must all be positive to succeed.
                if(feeClassInfo.regPrice <= 0)
                {
                	showToast("最低定价一分");
                }
                else if(feeClassInfo.regStartTime <= 0)
                {
                	showToast("未指定开始日期");
                }
                else if(feeClassInfo.regEndTime <= 0)
                {
                	showToast("未指定截止日期");
                }
                else if(feeClassInfo.numberLimit <= 0)
                {
                	showToast("未填写报名人数上限");
                }
                else
                {
                	isOk = true;
                	AppLogger.debug("FeeClassInfo--buildResult--ee-feeClassInfo=" + feeClassInfo);
                }
			}
			
			if(isOk)
			{
				Intent intent = new Intent();
				// The mutated object itself is returned as the result extra.
				intent.putExtra("extral_result", feeClassInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			break;
		case R.id.calendar_left:
			// The returned month string is split on '-', and its first two parts become the year
			// and month in the title.
			String currentDate = calendarView.previousMonth();
			String[] prev = currentDate.split("-");
			calendarTitleView.setText(prev[0] + "年" + prev[1] + "月");
			break;
		case R.id.calendar_right:
			String nextDate = calendarView.nextMonth();
			String[] next = nextDate.split("-");
			calendarTitleView.setText(next[0] + "年" + next[1] + "月");
			break;
		case R.id.fee_class_price_date_begin_layout:
			// The begin date can be picked at any time, while the end row requires a begin date
			// first.
			selectingBegin = true;
			showCalendarDialog();
			
			break;
		case R.id.fee_class_price_date_end_layout:
			if(TextUtils.isEmpty(beginDateView.getText().toString()))
			{
				showToast("请先选择开始时间");
			}
			else
			{
				selectingBegin = false;
				showCalendarDialog();
			}
			break;
		}
	}

	/**
	 * Does nothing with protocol request results.
	 */
	@Override
	public final void onRequestFinished(int resultType, ProtocolRequest request)
	{
		
	}

}
