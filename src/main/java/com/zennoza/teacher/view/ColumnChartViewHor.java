/*
 * Draws a horizontal bar chart in which each main entry becomes a bar in the upper half of its
 * slot, with its value beside it and a shortened label below, and an optional comparison bar fills
 * the lower half. setData must be called first, because it sizes the rectangle arrays that onDraw
 * fills. onDraw also returns early until onSizeChanged has stored a nonzero size. The hit
 * rectangles recorded during drawing are tested in onTouchEvent when the finger lifts. A hit opens
 * a detail activity with that entry's label and value, plus class, student and date extras when
 * the host is ClassDetailActivity.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.activity.ClassDetailActivity;
import com.zennoza.teacher.activity.RecentlyKnowledgeDetailActivity;
import com.zennoza.teacher.common.ColumnChartData;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ColumnChartViewHor extends View {

	private List<ColumnChartData> mainData;
	private List<ColumnChartData> compareData;
	private List<StudentInfo> students;

	/**
	 * Pixels per unit of value; onDraw resets it to 10 on every pass and then shrinks it so the
	 * longest bar fits.
	 */
	private float barScale = 10;
	private float barGap = 0;

	/**
	 * Horizontal space kept at the left for labels; onDraw also uses it to cap label length in
	 * characters.
	 */
	private static final float LABEL_WIDTH = CommonUtils.scaleValue(70);
	public static final float BAR_HEIGHT = CommonUtils.scaleValue(30);
	private static final int PADDING_START = CommonUtils.scaleValue(20);
	private static final int PADDING_END = CommonUtils.scaleValue(20);

	private int viewWidth;
	private int viewHeight;

	/**
	 * Top edge of the bar being drawn; it only has meaning during an onDraw pass.
	 */
	private float currentY;

	private Paint paint = new Paint();
	private Rect[] mainRects = null;
	/**
	 * Hit areas filled by onDraw and matched by index against mainData in onTouchEvent.
	 */
	private Rect[] touchRects = null;
	private int textSize = CommonUtils.scaleValue(10);
	private Rect textBounds = new Rect();
	private Rect[] compareRects = null;

	private Rect selectedRect;
	private Context context;

	private float downY = -1;
	private boolean touchDown;

	public ColumnChartViewHor(Context context) {
		super(context, null);
		this.context = context;
	}

	public ColumnChartViewHor(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}

	public ColumnChartViewHor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public final void setStudents(List<StudentInfo> students) {
		this.students = students;
	}

	public final void setCompareData(List<ColumnChartData> compareData) {
		this.compareData = compareData;
		invalidate();
	}

	/**
	 * Each array is sized to the new data so onDraw can fill it by index. Any compare list must
	 * have at least as many entries, because onDraw reads it with the same index.
	 */
	public final void setData(List<ColumnChartData> data) {
		this.mainData = data;
		mainRects = new Rect[data.size()];
		compareRects = new Rect[data.size()];
		touchRects = new Rect[data.size()];
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mainData == null || mainData.size() == 0 || viewWidth == 0 || viewHeight == 0)
			return;
		if (compareData != null)
			for (int i = 0; i < compareData.size(); i++) {
				ColumnChartData data = compareData.get(i);
			}
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		float max = 0;
		float compareMax = 0;
		// Resetting here keeps a scale shrunk for earlier, larger data from carrying into this
		// pass.
		barScale = 10;
		try {
			for (int i = 0; i < mainData.size(); i++) {
				ColumnChartData data = mainData.get(i);
				max = Float.parseFloat(data.getValue()) > max ? Float.parseFloat(data.getValue()) : max;
			}
			if (compareData != null) {
				for (int i = 0; i < mainData.size(); i++) {
					ColumnChartData data = compareData.get(i);
					compareMax = Float.parseFloat(data.getValue()) > compareMax ? Float.parseFloat(data
							.getValue())
							: compareMax;
				}
			}
			// Halve the scale until the longest bar fits into the view width
			while ((barScale * max + LABEL_WIDTH + PADDING_START + PADDING_END) > viewWidth) {
				// For example, if max is 100 and the label and paddings take 110 px of a 400 px
				// view, scale 10 needs 1110 px, 5 needs 610 px and 2.5 needs 360 px, so the
				// halving stops at 2.5.
				barScale = barScale / 2;
				// The floor ends the loop when the view is too narrow for any usable scale.
				if (barScale < 0.001)
					break;
			}
			// This pass can only shrink the scale further, so main and compare bars share one
			// scale and both fit.
			if (compareMax != 0)
				while ((barScale * compareMax + LABEL_WIDTH + PADDING_START + PADDING_END) > viewWidth) {
					barScale = barScale / 2;
					if (barScale < 0.001)
						break;
				}

		} catch (Exception e) {
			// If any value fails to parse as a float, the scale becomes 0 and every bar collapses
			// to the label edge.
			barScale = 0;
		}

		// Draw bars
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Cap.SQUARE);
		paint.setTextSize(textSize);
		// The bars share the leftover height evenly across one more gap than there are bars. For
		// example, a 300 px view with four 30 px bars gives (300 - 120) / 5 = 36 px.
		barGap = (viewHeight - mainData.size() * BAR_HEIGHT) / (mainData.size() + 1);
		if (barGap < 2)
			barGap = 2;

		for (int i = 0; i < mainData.size(); i++) {
			ColumnChartData data = mainData.get(i);
			// The first bar sits one gap below the top, and each later bar sits one gap plus one
			// full bar height below the one before.
			if (i == 0) {
				currentY = barGap;
			} else {
				currentY += barGap + BAR_HEIGHT;
			}
			Rect rect = new Rect();
			rect.left = (int) (LABEL_WIDTH + PADDING_START);
			rect.top = (int) (currentY);
			rect.bottom = (int) (currentY + BAR_HEIGHT / 2);
			rect.right = (int) (LABEL_WIDTH + (barScale == 0 ? 0 : Float.parseFloat(data.getValue()) * barScale) + PADDING_START);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Cap.SQUARE);
			// A color value of 0 counts as unset and falls back to gray.
			if (data.getColorValue() != 0) {
				paint.setColor(data.getColorValue());
			} else {
				paint.setColor(Color.GRAY);
			}
			mainRects[i] = rect;

			// The hit area covers the whole slot height and reaches 500 px past the bar end, so
			// taps on the value text or the compare bar also count.
			Rect touchRect = new Rect(rect);
			touchRect.left = rect.left;
			touchRect.right += 500;
			touchRect.bottom += BAR_HEIGHT / 2;
			touchRects[i] = touchRect;
			canvas.drawRect(rect, paint);

			// Draw compare bars
			if (compareData != null) {
				ColumnChartData compare = compareData.get(i);
				Rect cr = new Rect();
				cr.left = rect.left;
				cr.top = (int) (rect.top + BAR_HEIGHT / 2);
				cr.right = (int) (rect.left + (barScale == 0 ? 0 : Float.parseFloat(compare.getValue()) * barScale));
				cr.bottom = (int) (rect.bottom + BAR_HEIGHT / 2);
				if (compare.getColorValue() != 0) {
					paint.setColor(compare.getColorValue());
				} else {
					paint.setColor(Color.GRAY);
				}
				canvas.drawRect(cr, paint);
				compareRects[i] = cr;
				paint.setColor(Color.GRAY);
				// Draw compare value
				paint.setTextAlign(Align.LEFT);
				// The compare value is drawn a quarter bar height right of the compare bar, with
				// its baseline on that bar's bottom edge.
				canvas.drawText(compare.getValue(), cr.right + BAR_HEIGHT / 4, cr.bottom, paint);
			}

			// Draw main value
			paint.setColor(Color.GRAY);
			paint.getTextBounds(data.getValue(), 0, data.getValue().toCharArray().length, textBounds);
			paint.setTextAlign(Align.LEFT);
			// The baseline is placed one text height below the bar top, so the text lines up with
			// the top of the bar.
			canvas.drawText(data.getValue(), rect.right + BAR_HEIGHT / 3, currentY + textBounds.height(),
					paint);

			// Draw tag
			paint.setTextAlign(Align.LEFT);
			String drawTag = data.getLabel();
			// This assumes each character needs about textSize pixels. For example, a label width
			// of 70 with text size 10 gives maxLen 6, so a longer label keeps 5 characters plus
			// "...".
			int maxLen = (int) (LABEL_WIDTH / textSize) - 1;
			if (drawTag.length() > maxLen) {
				drawTag = drawTag.substring(0, maxLen - 1) + "...";
			}
			canvas.drawText(drawTag, textSize, rect.bottom + rect.height() / 2, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Until the first layout both values are 0, and onDraw draws nothing.
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP starts an action. Returning true for every event keeps the whole gesture
		// coming to this view.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDown = true;
				AppLogger.debug("--column--ACTION_DOWN-onTouchEventonTouchEvent-getY=" + event.getY());
				downY = event.getY();

				break;
			case MotionEvent.ACTION_CANCEL:
				AppLogger.debug("--column--ACTION_CANCEL--getY=" + event.getY());
				selectedRect = null;
				break;
			case MotionEvent.ACTION_UP:
				AppLogger.debug("--column--ACTION_UP--getY=" + event.getY());
				if (touchRects == null)
					break;
				int count = touchRects.length;
				// The first rectangle that contains the lift point wins, and the inner break stops
				// the search after one launch.
				for (int i = 0; i < count; i++) {
					if (touchRects[i] == null)
						continue;
					AppLogger.debug("--ColumnChartViewHor--onTouchEvent--left=" + touchRects[i].left
							+ ",top=" + touchRects[i].top + ",right=" + touchRects[i].right + ",bottom="
							+ touchRects[i].bottom);
					if (touchRects[i].contains((int) event.getX(), (int) event.getY())) {
						selectedRect = touchRects[i];
						ColumnChartData dataKnowledge = mainData.get(i);
						AppLogger.debug("--ColumnChartViewHor--onTouchEvent--dataKnowledge----getLabel="
								+ dataKnowledge.getLabel());
						Intent intent = new Intent(context, RecentlyKnowledgeDetailActivity.class);
						intent.putExtra("key_knowledge", dataKnowledge.getLabel());
						intent.putExtra("key_knowledge_count", dataKnowledge.getValue());
						// The extra data is added only when hosted by ClassDetailActivity. There
						// the view's tag must be a String or null, because it is cast to String.
						if (context instanceof ClassDetailActivity) {
							intent.putExtra("key_classInfo",
									((ClassDetailActivity) context).getClassInfo());
							intent.putExtra("key_studentInfo", (Serializable) students);
							intent.putExtra("key_date", (String) getTag());
							// The timeline flag is true only while the pager shows its first tab.
							if (((ClassDetailActivity) context).topicTabPager.getCurrentItem() == 0) {
								AppLogger
										.debug("--ColumnChartViewHor--onTouchEvent--getCurrentItem--0000--timeline-----getTag="
												+ getTag());
								intent.putExtra("key_is_timeline", true);
							} else {
								intent.putExtra("key_is_timeline", false);
								AppLogger
										.debug("--ColumnChartViewHor--onTouchEvent--getCurrentItem--1111-timeline-----");
							}
						}
						context.startActivity(intent);
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchDown = false;
				float delt = downY - event.getY();
				AppLogger.debug("--column--ACTION_MOVE-onTouchEventonTouchEvent-getY=" + event.getY()
						+ ",delt=" + delt);

				break;

			default:
				break;
		}
		return true;
	}
}
