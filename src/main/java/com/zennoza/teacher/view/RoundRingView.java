/*
 * Draws a circular progress ring with a percentage in its centre. The constructor reads colours
 * and dp sizes from XML attributes into two paints; setProgress clamps the value and redraws.
 * onDraw draws the full background circle, then the centred text, then a progress arc clockwise
 * from the top. Both centre coordinates come from the width, so the drawing is laid out for a
 * square view.
 */
package com.zennoza.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zennoza.teacher.R;

/**
 * 圆形进度条
 */
public class RoundRingView extends View {
	private int progress = 0;
	private int max = 100;

	// 圆环颜色
	private int ringColor;
	// 圆环进度颜色
	private int progressColor;
	// 圆环宽度
	private int strokeWidth;
	// 中间文字颜色
	private int textColor;
	// 中间进度百分比字符串的字体大小
	private int textSize;

	private Paint textPaint;// 画字
	private Paint ringPaint;// 画圆弧

	public RoundRingView(Context context) {
		this(context, null);
	}

	public RoundRingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取自定义属性
		TypedArray mTyped = context.obtainStyledAttributes(attrs,
				R.styleable.as);
		ringColor = mTyped.getColor(1,
				getResources().getColor(R.color.app_color));
		progressColor = mTyped.getColor(0,
				getResources().getColor(R.color.has_use_progress_color));
		textColor = mTyped.getColor(3,
				getResources().getColor(R.color.has_use_progress_color));
		// The size is read as a plain integer and treated as dp, so the default 12 becomes 24px at
		// density 2.0.
		textSize = mTyped.getInt(4, 12);
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textSize, getResources()
						.getDisplayMetrics());
		// The default ring width of 40dp becomes 80px at density 2.0.
		strokeWidth = mTyped.getInt(2, 40);

		strokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources()
						.getDisplayMetrics());

		mTyped.recycle();

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true); // 消除锯齿
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Neither redraws nor re-clamps the current progress.
	 */
	public final void setMax(int max) {
		this.max = max;
	}

	public final void setProgress(int progress) {
		// Negative values are ignored and values above max are clamped, so with max 100, setting
		// 150 stores 100.
		if (progress < 0) {
			return;
		}

		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			invalidate();
		}

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ringPaint.setColor(ringColor);

		// 获取圆心x坐标
		int center = getWidth() / 2;
		// 圆环半径
		int radius = (getWidth() - strokeWidth) / 2;
		// 画圆
		canvas.drawCircle(center, center, radius, ringPaint);

		// The percentage truncates, so progress 1 of max 3 shows 33%.
		int percent = (int) (((float) progress / (float) max) * 100);// 中间的进度百分比
		int textWidth = (int) textPaint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// 画百分比文字
		canvas.drawText(percent + "%", center - textWidth / 2, center
				+ textSize / 2, textPaint);

		if (progress > 0) {
			// 画圆弧 ，画圆环的进度
			ringPaint.setColor(progressColor);
			// 用于定义的圆弧的形状和大小的界限
			RectF oval = new RectF(center - radius, center - radius, center
					+ radius, center + radius);
			// Starts at -90 degrees, which is 12 o'clock; the integer sweep for progress 25 of 100
			// is 90 degrees.
			canvas.drawArc(oval, -90, (progress * 360) / max, false, ringPaint); // 根据进度画圆弧
		}
	}
}
