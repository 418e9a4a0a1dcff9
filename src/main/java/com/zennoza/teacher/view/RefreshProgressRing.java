/*
 * Draws the refresh indicator inside a clip rectangle set by setBounds: while idle, a static
 * circle sized by scale; while running, a looping pattern of growing circles in four colours on a
 * 2000 ms cycle. start and stop record timestamps and request a redraw, and draw keeps posting
 * invalidations while animating. After stop, a 1000 ms closing phase runs before draw returns to
 * the static state.
 */
package com.zennoza.teacher.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

final class RefreshProgressRing {
	private View view;

	private final Paint paint = new Paint();
	private final RectF bounds = new RectF();
	private static final Interpolator interpolator = new FastOutSlowInInterpolator();

	private long startTime;
	private long stopTime;
	private float scale;
	private boolean running;
    private Rect clipRect = new Rect();

    private int ringColor1;
    private int ringColor2;
    private int ringColor3;
    private int ringColor4;

    public RefreshProgressRing(View view) {
		this.view = view;
		// Defaults are black at decreasing alpha; setColors replaces all four.
		this.ringColor1 = 0xB3000000;
		this.ringColor2 = 0x80000000;
		this.ringColor3 = 0x4D000000;
		this.ringColor4 = 0x1A000000;
	}

	/**
	 * 画一个圆
	 */
	private void drawCircleAt(Canvas c, float x, float y, int color, float tx) {
		paint.setColor(color);
		c.save();
		c.translate(x, y);
        float t = interpolator.getInterpolation(tx);
		c.scale(t, t);
		// The radius is x, half the clip width, so after scaling by t the circle drawn has radius
		// x * t around the translated point.
		c.drawCircle(0f, 0f, x, paint);
		c.restore();
	}

	/**
	 * 画静止的一个圆
	 * x = width / 2
	 * y = bottom - height / 2;
	 */
	private void drawStaticCircle(Canvas c, int x, int y) {
		paint.setColor(ringColor1);
		// The radius grows with scale and reaches half the clip width at scale 1.
		c.drawCircle(x, y, x * scale, paint);
	}

	/**
	 * Calls while already running are ignored, so the cycle timing is not restarted.
	 */
	final void start() {
		if (!running) {
			scale = 0;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			running = true;
			view.postInvalidate();
		}
	}

	final void setScale(float scale) {
		this.scale = scale;
		startTime = 0;
		ViewCompat.postInvalidateOnAnimation(view);
	}

	final void setBounds(int top, int right, int bottom) {
		// left is always 0, so the centre x used in draw is half the given right edge.
		this.clipRect.left = 0;
		this.clipRect.top = top;
		this.clipRect.right = right;
		this.clipRect.bottom = bottom;
	}

	final void setColors(int ringColor1, int ringColor2, int ringColor3, int ringColor4) {
		this.ringColor1 = ringColor1;
		this.ringColor2 = ringColor2;
		this.ringColor3 = ringColor3;
		this.ringColor4 = ringColor4;
	}

	final void draw(Canvas c) {
		int width = clipRect.width();
		int height = clipRect.height();
		int x = width / 2;
		// y is the vertical centre of the clip, e.g. top 100 and bottom 300 give y 200.
		int y = clipRect.bottom - height / 2;
		// Save the canvas so we can clip the drawing.
		int restoreCount = c.save();
		c.clipRect(clipRect);
		// Static drawing needs the ring to be idle with no closing phase pending, and draws a
		// circle only for a scale in (0, 1].
		if (!running && stopTime <= 0) {
            //draw static
			// We're not in the running state, so just draw a static circle at our current scale.
			if (scale > 0 && scale <= 1f) {
                drawStaticCircle(c, x, y);
			}
		} else {
            //draw dynamic
            long cur = AnimationUtils.currentAnimationTimeMillis();
            //2000ms为一个动画周期
            long gap = (cur - startTime) % 2000;
            // id counts completed 2000 ms cycles; only the first cycle (id 0) uses a fixed
            // background colour.
            long id = (cur - startTime) / 2000;
            // tx maps each cycle onto 0 to just under 100, e.g. 1300 ms into a cycle gives 65.
            float tx = gap / 20f;
            boolean drawingStartCircle = false;
            if (!running) {
                // Once 1000 ms have passed, stopTime is cleared and no further invalidate is
                // posted, so the next frame that draws shows the static state.
                if (cur - stopTime >= 1000) {
                    stopTime = 0;
                    c.restoreToCount(restoreCount);
                    return;
                }
                //动画进度
                float tp = (cur - stopTime) % 1000 / 10f / 100f;
                //重新绘制效的边界
                float for1Pi = interpolator.getInterpolation(tp) * x;
                // The band spans from y 0 to the height and widens from the centre, e.g. 500 ms
                // after stop tp is 0.5 and the half-width is the interpolated 0.5 times x.
                bounds.set(x - for1Pi, 0, for1Pi + x, height);
                // Drawing from here until the restore goes into this layer, which is composited
                // with alpha 0.
                c.saveLayerAlpha(bounds, 0, 0);
                drawingStartCircle = true;
            }
			if (id == 0) {
				c.drawColor(ringColor1);
			} else {
				if (tx >= 0 && tx < 25) {
					c.drawColor(ringColor4);
				} else if (tx >= 25 && tx < 50) {
					c.drawColor(ringColor1);
				} else if (tx >= 50 && tx < 75) {
					c.drawColor(ringColor2);
				} else {
					c.drawColor(ringColor3);
				}
			}
			// Each window spans 50 tx units and feeds 0 to 1 into drawCircleAt. The first
			// ringColor1 window starts at 0.5, continuing the last window (tx 75 to 100, 0 to 0.5)
			// across the cycle boundary. At tx 60, ringColor3 gets 0.7 and ringColor4 gets 0.2.
			if (tx >= 0 && tx <= 25) {
				drawCircleAt(c, x, y, ringColor1, (25 + tx) * 2 / 100f);
			}
			if (tx >= 0 && tx <= 50) {
				drawCircleAt(c, x, y, ringColor2, 2 * tx / 100f);
			}
			if (tx >= 25 && tx <= 75) {
				drawCircleAt(c, x, y, ringColor3, (tx - 25) * 2 / 100f);
			}
			if (tx >= 50 && tx <= 100) {
				drawCircleAt(c, x, y, ringColor4, (tx - 50) * 2 / 100f);
			}
			if (tx >= 75 && tx <= 100) {
				drawCircleAt(c, x, y, ringColor1, (tx - 75) * 2 / 100f);
			}
            //-----------------------------------
            if (scale > 0 && drawingStartCircle) {
                //恢复Canvas的堆栈数量
                c.restoreToCount(restoreCount);
                // Restoring first discards the layer, so the stopping circle is drawn normally on
                // top, clipped again to the bounds.
                restoreCount = c.save();
                c.clipRect(clipRect);
                // draw the stopping circle
                drawStaticCircle(c, x, y);
            }
			// Requests the next frame, which keeps the pattern moving while running or closing.
			ViewCompat.postInvalidateOnAnimation(this.view);
		}
		// Balances the save taken above or the re-save, so the canvas leaves draw in its original
		// state.
		c.restoreToCount(restoreCount);
	}

	final void stop() {
		if (running) {
			scale = 0;
			// Starts the 1000 ms closing phase handled in draw.
			stopTime = AnimationUtils.currentAnimationTimeMillis();
			running = false;
			view.postInvalidate();
		}
	}
}
