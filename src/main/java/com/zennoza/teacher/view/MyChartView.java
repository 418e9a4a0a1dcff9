package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zennoza.teacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A line chart of daily counts: one point per day, in date order, over a y axis from 0 to max
 * with a grid line every step. Days are labelled under the axis ("5日"; "5月" in month mode) and
 * the y unit ("道", "人") is written above the axis labels.
 */
public class MyChartView extends View {

	public enum Mstyle {
		Line
	}

	private static final int DEFAULT_MAX = 10;
	private static final int DEFAULT_STEP = 2;

	private static final class Step {
		final long time;
		final String label;
		final int value;

		Step(long time, String label, int value) {
			this.time = time;
			this.label = label;
			this.value = value;
		}
	}

	/** Points by the index they were added under; drawn in date order. */
	private final TreeMap<Integer, Step> steps = new TreeMap<Integer, Step>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Mstyle style = Mstyle.Line;
	private int max = DEFAULT_MAX;
	private int step = DEFAULT_STEP;
	private String xUnit = "日";
	private String yUnit = "";
	private boolean showValues;
	private boolean monthMode = true;
	private int offsetY;
	private int bottomPadding;

	public MyChartView(Context context) {
		this(context, null);
	}

	public MyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		linePaint.setColor(getResources().getColor(R.color.color_fea53d));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		gridPaint.setColor(0xFFE5E5E5);
		gridPaint.setStrokeWidth(density);
		textPaint.setColor(getResources().getColor(R.color.text_clear_color_96));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
		bottomPadding = (int) (25 * density);
	}

	public final void setStyle(Mstyle style) {
		this.style = style;
		invalidate();
	}

	/** Space above the top grid line, in pixels. */
	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		invalidate();
	}

	/** Space under the x axis for the day labels, in pixels. */
	public final void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		invalidate();
	}

	/** Labels days by their day of month instead of their month. */
	public final void disableMonthMode() {
		monthMode = false;
		invalidate();
	}

	/** Drops all points and returns the axis to 0..10 in steps of 2. */
	public final void resetStep() {
		steps.clear();
		max = DEFAULT_MAX;
		step = DEFAULT_STEP;
		invalidate();
	}

	/** Drops all points; the axis stays. */
	public final void clearStep() {
		steps.clear();
		invalidate();
	}

	/** Sets the point under index to the day at timeMillis with the given count. */
	public final void addStep(int index, long timeMillis, int value) {
		steps.put(index, new Step(timeMillis, null, value));
		invalidate();
	}

	/**
	 * Replaces the points with the map's entries. Keys are days (Calendar or Date) or labels;
	 * values are the counts. The axis runs from 0 to max with a grid line every step.
	 */
	public final void setChartData(Map<?, Integer> data, int max, int step, String xUnit,
			String yUnit, boolean showValues) {
		steps.clear();
		int index = 0;
		for (Map.Entry<?, Integer> entry : data.entrySet()) {
			Object key = entry.getKey();
			int value = entry.getValue() == null ? 0 : entry.getValue();
			if (key instanceof Calendar) {
				steps.put(index++, new Step(((Calendar) key).getTimeInMillis(), null, value));
			} else if (key instanceof Date) {
				steps.put(index++, new Step(((Date) key).getTime(), null, value));
			} else {
				steps.put(index++, new Step(0, String.valueOf(key), value));
			}
		}
		this.max = max > 0 ? max : DEFAULT_MAX;
		this.step = step > 0 ? step : DEFAULT_STEP;
		this.xUnit = xUnit == null ? "" : xUnit;
		this.yUnit = yUnit == null ? "" : yUnit;
		this.showValues = showValues;
		invalidate();
	}

	private List<Step> sortedSteps() {
		List<Step> list = new ArrayList<Step>(steps.values());
		Collections.sort(list, new Comparator<Step>() {
			@Override
			public int compare(Step a, Step b) {
				if (a.label != null && b.label != null) {
					return a.label.compareTo(b.label);
				}
				return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
			}
		});
		return list;
	}

	private String labelOf(Step s) {
		if (s.label != null) {
			return s.label;
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(s.time);
		return monthMode ? (day.get(Calendar.MONTH) + 1) + "月" : day.get(Calendar.DAY_OF_MONTH) + xUnit;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Step> points = sortedSteps();
		// The axis grows by whole steps when a count is above max.
		int top = max;
		for (Step s : points) {
			while (s.value > top) {
				top += step;
			}
		}
		float textHeight = textPaint.descent() - textPaint.ascent();
		float left = textPaint.measureText(String.valueOf(top)) + textHeight;
		float right = getWidth() - textHeight;
		float chartTop = offsetY + textHeight * 1.5f;
		float chartBottom = getHeight() - bottomPadding;
		if (right <= left || chartBottom <= chartTop) {
			return;
		}

		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(yUnit, left - textHeight / 2, offsetY + textHeight, textPaint);
		for (int value = 0; value <= top; value += step) {
			float y = chartBottom - (chartBottom - chartTop) * value / top;
			canvas.drawLine(left, y, right, y, gridPaint);
			canvas.drawText(String.valueOf(value), left - textHeight / 2, y + textHeight / 3, textPaint);
		}
		if (points.isEmpty()) {
			return;
		}

		textPaint.setTextAlign(Paint.Align.CENTER);
		float gap = points.size() > 1 ? (right - left) / (points.size() - 1) : 0;
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Step s = points.get(i);
			float x = points.size() > 1 ? left + gap * i : (left + right) / 2;
			float y = chartBottom - (chartBottom - chartTop) * s.value / top;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			canvas.drawText(labelOf(s), x, chartBottom + textHeight, textPaint);
			if (showValues) {
				canvas.drawText(String.valueOf(s.value), x, y - textHeight / 2, textPaint);
			}
		}
		if (style == Mstyle.Line) {
			canvas.drawPath(path, linePaint);
		}
		linePaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < points.size(); i++) {
			float x = points.size() > 1 ? left + gap * i : (left + right) / 2;
			float y = chartBottom - (chartBottom - chartTop) * points.get(i).value / top;
			canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
		}
		linePaint.setStyle(Paint.Style.STROKE);
	}
}
