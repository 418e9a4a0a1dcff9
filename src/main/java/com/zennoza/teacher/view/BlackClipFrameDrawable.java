/*
 * Draws a one-pixel stroked black rectangle inset from its bounds by half the clip_left image's
 * size. setBounds(Rect) first grows the requested rect by that same half size, so the line falls
 * on the requested edges. getBorderWidth and getBorderHeight report twice the clip_left size. Only
 * the Rect overload of setBounds is widened.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zennoza.teacher.R;

public final class BlackClipFrameDrawable extends Drawable {

	private Paint paint;
	private Context context;

	private Drawable leftClip, rightClip, topClip, bottomClip;

	public BlackClipFrameDrawable(Context context) {
		paint = new Paint();
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // setColor after setARGB replaces the whole color, alpha included, so the stroke is opaque
        // black.
        paint.setColor(Color.BLACK);
		
		this.context = context;
		
		this.leftClip = this.context.getResources().getDrawable(R.drawable.clip_left);
		this.topClip = this.context.getResources().getDrawable(R.drawable.clip_top);
		this.rightClip = this.context.getResources().getDrawable(R.drawable.clip_right);
		this.bottomClip = this.context.getResources().getDrawable(R.drawable.clip_bottom);
	}

	public final int getBorderWidth() {
		return leftClip.getIntrinsicWidth() * 2;
	}

	public final int getBorderHeight() {
		return leftClip.getIntrinsicHeight() * 2;
	}

	@Override
	public final void draw(Canvas canvas) {
		int left = this.getBounds().left;
		int top = this.getBounds().top;
		int right = this.getBounds().right;
		int bottom = this.getBounds().bottom;

		// A 20 x 30 clip_left and bounds 0,0,100,100 give the rectangle 10,15,90,85.
		Rect r = new Rect(left + leftClip.getIntrinsicWidth() / 2, top
				+ leftClip.getIntrinsicHeight() / 2, right
				- leftClip.getIntrinsicWidth() / 2, bottom
				- leftClip.getIntrinsicHeight() / 2);
		canvas.drawRect(r, paint);
	}

	@Override
	public final int getOpacity() {
		// 0 equals PixelFormat.UNKNOWN.
		return 0;
	}

	/**
	 * 使用しない
	 */
	@Override
	public final void setAlpha(int alpha) {

	}

	/**
	 * 使用しない
	 */
	@Override
	public final void setColorFilter(ColorFilter cf) {

	}

	@Override
	public final void setBounds(Rect bounds) {
		// With a 20 x 30 clip_left, 10,10,50,50 becomes 0,-5,60,65, which draw insets back to
		// 10,10,50,50.
		super.setBounds(new Rect(bounds.left - leftClip.getIntrinsicWidth() / 2,
				bounds.top - leftClip.getIntrinsicHeight() / 2,
				bounds.right + leftClip.getIntrinsicWidth() / 2, bounds.bottom
						+ leftClip.getIntrinsicHeight() / 2));
	}

}
