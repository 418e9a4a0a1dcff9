/*
 * Draws a white one-pixel frame inset by half the clip_left size, plus four clip images at their
 * intrinsic sizes. clip_left sits at the frame's top-left, clip_top at top-right, clip_bottom at
 * bottom-left and clip_right at bottom-right. setBounds(Rect) grows the given rect by half of
 * clip_left's size, so the frame line sits on the requested edges. getBorderWidth and
 * getBorderHeight report twice that size.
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

/**
 * クリップ表示用。
 */
public final class WhiteClipFrameDrawable extends Drawable {

	private Paint paint;
	private Context context;

	private Drawable leftClip, rightClip, topClip, bottomClip;

	public WhiteClipFrameDrawable(Context context) {
		paint = new Paint();
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // setColor after setARGB replaces the whole color, alpha included, so the frame is opaque
        // white.
        paint.setColor(Color.WHITE);
		
		this.context = context;
		
		this.leftClip = this.context.getResources().getDrawable(R.drawable.clip_left);
		this.topClip = this.context.getResources().getDrawable(R.drawable.clip_top);
		this.rightClip = this.context.getResources().getDrawable(R.drawable.clip_right);
		this.bottomClip = this.context.getResources().getDrawable(R.drawable.clip_bottom);
	}

	/**
	 * クリップ幅を返す。
	 */
	public final int getBorderWidth() {
		// 40 for a 20 px wide clip_left.
		return leftClip.getIntrinsicWidth() * 2;
	}

	/**
	 * クリップ高さを返す。
	 */
	public final int getBorderHeight() {
		return leftClip.getIntrinsicHeight() * 2;
	}

	@Override
	public final void draw(Canvas canvas) {
		int left = this.getBounds().left;
		int top = this.getBounds().top;
		int right = this.getBounds().right;
		int bottom = this.getBounds().bottom;
		
		// A 20 x 30 clip_left with bounds 0,0,200,100 gives the frame 10,15,190,85.
		Rect r = new Rect(left + leftClip.getIntrinsicWidth() / 2, top
				+ leftClip.getIntrinsicHeight() / 2, right
				- leftClip.getIntrinsicWidth() / 2, bottom
				- leftClip.getIntrinsicHeight() / 2);
		canvas.drawRect(r, paint);
		
		// In the same example, clip_left goes to 10,15,30,45, the frame's top-left corner.
		leftClip.setBounds(left + leftClip.getIntrinsicWidth() / 2, top
				+ leftClip.getIntrinsicHeight() / 2, left
				+ leftClip.getIntrinsicWidth() + leftClip.getIntrinsicWidth()
				/ 2, top + leftClip.getIntrinsicHeight()
				+ leftClip.getIntrinsicHeight() / 2);
		leftClip.draw(canvas);
		
		// Placed at the top-right, with both the right and top insets at half of clip_top's width.
		// A 20 x 30 clip_top with right 200 and top 0 gives 170,10,190,40.
		topClip.setBounds(right - topClip.getIntrinsicWidth()
				- topClip.getIntrinsicWidth() / 2, top + topClip.getIntrinsicWidth() / 2,
				right - topClip.getIntrinsicWidth() / 2, top + topClip.getIntrinsicHeight()
						+ topClip.getIntrinsicWidth() / 2);
		topClip.draw(canvas);
		
		// Placed at the bottom-left: offset from the left by half of clip_top's width and from the
		// bottom by half its own height.
		bottomClip.setBounds(left + topClip.getIntrinsicWidth() / 2, bottom
				- bottomClip.getIntrinsicHeight()
				- bottomClip.getIntrinsicHeight() / 2, left
				+ bottomClip.getIntrinsicWidth() + topClip.getIntrinsicWidth()
				/ 2, bottom - bottomClip.getIntrinsicHeight() / 2);
		bottomClip.draw(canvas);
		
		// Placed at the bottom-right, inset by half its own width and height.
		rightClip.setBounds(right - rightClip.getIntrinsicWidth()
				- rightClip.getIntrinsicWidth() / 2, bottom
				- rightClip.getIntrinsicHeight() - rightClip.getIntrinsicHeight()
				/ 2, right - rightClip.getIntrinsicWidth() / 2, bottom
				- rightClip.getIntrinsicHeight() / 2);
		rightClip.draw(canvas);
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
	public final void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public final void setBounds(Rect bounds) {
		// Grows the requested rect by half of clip_left's size on each side, so the frame drawn by
		// draw lands on the requested edges. The int overload is not widened.
		super.setBounds(new Rect(bounds.left - leftClip.getIntrinsicWidth() / 2,
				bounds.top - leftClip.getIntrinsicHeight() / 2,
				bounds.right + leftClip.getIntrinsicWidth() / 2, bounds.bottom
						+ leftClip.getIntrinsicHeight() / 2));
	}

}
