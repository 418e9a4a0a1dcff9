/*
 * Draws a horizontal dashed line across the vertical middle of the view, with a filled dot centred
 * on each end. The dots' radius is half the view height, so only their inner halves are visible.
 * The colours and stroke width come from the R.styleable.G attributes. onSizeChanged stores the
 * size that onDraw uses.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.zennoza.teacher.R;

public class DashedLineView extends View {

	private int width;
	private int height;

	private int lineColor = 0xfff8f8f8;
	private int strokeWidth = 3;
	private Paint paint = new Paint();

	private final Path path = new Path();
	/**
	 * The dash pattern is 25 px on and 20 px off, with a phase of 1 px.
	 */
	private final PathEffect dashEffect = new DashPathEffect(new float[] { 25,
			20 }, 1);
	private int radius, dotColor = 0xfff4f4f4;

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the only constructor, so the view can only be created with an AttributeSet, such
		// as from a layout file.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.G);
		lineColor = a.getColor(
				1,
				lineColor);
		strokeWidth = a.getDimensionPixelSize(
				2,
				strokeWidth);
		dotColor = a.getColor(0,
				dotColor);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);
		path.moveTo(0, height / 2);
		path.lineTo(width, height / 2);

		paint.setPathEffect(dashEffect);
		canvas.drawPath(path, paint);

		paint.setColor(dotColor);
		paint.setStyle(Paint.Style.FILL);
		// The circles are centred at y = radius and at x = 0 and x = width, so the view's edges
		// cut each one in half.
		canvas.drawCircle(0, radius, radius, paint);
		canvas.drawCircle(width, radius, radius, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		// The radius is half the height rounded, for example a height of 7 gives 3.5, rounded to
		// 4.
		radius = (int) Math.round(1.0 * this.height / 2);

	}
}
