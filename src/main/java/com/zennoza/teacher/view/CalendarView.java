package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar: a row of weekday names over six weeks of days, Sunday first, with the days
 * of the neighbouring months greyed. A finger pressed on one day and lifted on another picks the
 * days between them (a tap picks one day); the range is drawn and reported to the
 * DateRangeListener as the starts of its first and last days. The month is changed with
 * previousMonth and nextMonth, which return the new month as "yyyy-M".
 */
public class CalendarView extends View {

	public interface DateRangeListener {
		/** Both dates are at 00:00 local time; they are equal when one day was tapped. */
		void onDateRangeSelected(Date startDate, Date endDate);
	}

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 7;

	/** First day of the month shown. */
	private final Calendar month = Calendar.getInstance();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int accentColor;

	private DateRangeListener dateRangeListener;
	private Date downDate;
	private Date startDate;
	private Date endDate;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		accentColor = getResources().getColor(R.color.app_color);
		setMonth(Calendar.getInstance());
	}

	public final void setDateRangeListener(DateRangeListener listener) {
		this.dateRangeListener = listener;
	}

	/** Shows the month of today. */
	public final void showCurrentMonth() {
		setMonth(Calendar.getInstance());
	}

	/** Shows the month after the one shown and returns it as "yyyy-M", e.g. "2017-10". */
	public final String nextMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return monthText();
	}

	/** Shows the month before the one shown and returns it as "yyyy-M". */
	public final String previousMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return monthText();
	}

	private void setMonth(Calendar day) {
		month.clear();
		month.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
		invalidate();
	}

	private String monthText() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	/** The day drawn in the first cell: the Sunday on or before the 1st. */
	private Calendar firstCell() {
		Calendar first = (Calendar) month.clone();
		first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
		return first;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / 7;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / (float) ROWS;
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;

		textPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEKDAYS[i], cellWidth * (i + 0.5f), cellHeight / 2f - textOffset, textPaint);
		}

		long today = dayStart(Calendar.getInstance()).getTime();
		Calendar day = firstCell();
		for (int cell = 0; cell < 42; cell++) {
			float cx = cellWidth * (cell % 7 + 0.5f);
			float cy = cellHeight * (cell / 7 + 1.5f);
			long time = day.getTimeInMillis();
			boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
			boolean selected = startDate != null && time >= startDate.getTime() && time <= endDate.getTime();
			if (selected) {
				fillPaint.setColor(accentColor);
				canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.45f, fillPaint);
				textPaint.setColor(Color.WHITE);
			} else if (time == today) {
				textPaint.setColor(accentColor);
			} else {
				textPaint.setColor(inMonth ? 0xFF333333 : 0xFFCCCCCC);
			}
			canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - textOffset, textPaint);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Date date = dateAt(event.getX(), event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downDate = date;
				return true;
			case MotionEvent.ACTION_UP:
				if (downDate != null && date != null) {
					boolean forward = !date.before(downDate);
					startDate = forward ? downDate : date;
					endDate = forward ? date : downDate;
					invalidate();
					if (dateRangeListener != null) {
						dateRangeListener.onDateRangeSelected(startDate, endDate);
					}
				}
				downDate = null;
				return true;
			case MotionEvent.ACTION_CANCEL:
				downDate = null;
				return true;
			default:
				return true;
		}
	}

	/** The day under the point, or null on the weekday row or outside the view. */
	private Date dateAt(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		int column = (int) (x / (getWidth() / 7f));
		int row = (int) (y / (getHeight() / (float) ROWS)) - 1;
		if (column < 0 || column > 6 || row < 0 || row > 5) {
			return null;
		}
		Calendar day = firstCell();
		day.add(Calendar.DAY_OF_MONTH, row * 7 + column);
		return day.getTime();
	}

	private static Date dayStart(Calendar calendar) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return day.getTime();
	}
}
