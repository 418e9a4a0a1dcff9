/*
 * A ViewGroup that lets the user draw freehand strokes, scroll vertically, or pan and pinch-zoom a
 * content bitmap, depending on its ACTION_MODE. Stroke points from handleTouch and onTouchEvent go
 * into one shared Path, offset by scrollOffset. Edit gestures from handleEditTouch or
 * EditTouchListener go to ZoomPanObserver, which clamps and updates ZoomState. ZoomState notifies
 * this view, whose update invalidates it so that onDraw repaints the bitmap into dstRect and the
 * path onto both the screen and the cache canvas. onMeasure has to run before onDraw, because it
 * creates the cache canvas that drawing writes into.
 */
package com.zennoza.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zennoza.teacher.utils.AppConfig;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.Observable;
import java.util.Observer;

@SuppressLint({ "DrawAllocation" })
public final class HandWriteContainerView extends ViewGroup implements Observer {
	// Runs fling animations; computeScroll applies its position only in Scroll mode, and a touch
	// down stops it.
	private Scroller scroller;
	// Holds SCROLL_STATE_IDLE or SCROLL_STATE_DRAGGING; onInterceptTouchEvent takes the gesture
	// whenever it is not idle.
	private int scrollState;
	// Y of the previous scroll event; each move scrolls by the difference from it, so it is
	// refreshed after every move.
	private float scrollLastY;
	private int touchSlop;
	private VelocityTracker velocityTracker;
	// Page number; onMeasure scrolls to the view height times this value plus scrollOffset.
	private int pageIndex;
	// Running vertical scroll in pixels, summed from Scroll-mode moves. Stroke points add it to
	// the touch y so they are kept in content coordinates.
	private int scrollOffset;
	// When true, the next onDraw that draws contentBitmap centres offsetX and offsetY on the view;
	// clear sets it.
	private boolean needsCenter;
	private Paint bitmapPaint;
	private Paint paint;
	private Path path;
	private float lastX;
	private float lastY;
	// Picture drawn under the strokes into dstRect; onDraw skips it while it is null.
	private Bitmap contentBitmap;
	private ZoomState zoomState;
	private Rect srcRect;
	private Rect dstRect;
	private ZoomPanObserver zoomController;
	private ViewportState viewport;
	private Canvas cacheCanvas;
	// Off-screen copy that onDraw also paints the path into; onMeasure rebuilds it, and so does
	// the end of a Scroll gesture.
	private Bitmap cacheBitmap;
	private HandWriteView.ACTION_MODE mode;
	// While true, onDraw skips the content bitmap, and single-finger moves leave offsetX and
	// offsetY alone.
	private boolean panLocked;
	// Copied at the origin into each new cache bitmap; without it the cache starts white.
	private Bitmap baseBitmap;

	// Starts a new subpath at the point and records it as the anchor for smoothing.
	private void beginStroke(float x, float y) {
		this.path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}

	private void extendStroke(float x, float y) {
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);

		// Moves under 4 pixels on both axes are ignored, so the anchor stays put until the finger
		// travels far enough.
		if ((dx >= 4.0F) || (dy >= 4.0F)) {
			// Curves with the previous point as control and the midpoint as end. From last (0,0)
			// to new (10,0) this gives control (0,0) and end (5,0), and (10,0) becomes the anchor.
			this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F,
					(this.lastY + y) / 2.0F);
			this.lastX = x;
			this.lastY = y;
		}
	}

	private void finishStroke(float x, float y) {
		// A straight segment joins the last midpoint to the lift-off point.
		this.path.lineTo(x, y);
	}

	// Prepares for fresh content: strokes are removed, the cache is filled white, the bitmap is
	// dropped, and the next bitmap drawn is recentred.
	public final void clear() {
		this.needsCenter = true;
		// The cache exists only after onMeasure has run.
		if (cacheCanvas != null) {
			this.cacheCanvas.drawColor(-1);
		}
		this.contentBitmap = null;
		if (this.path != null) {
			this.path.reset();
		}
		invalidate();
	}

	// Handles Scroll and Draw gestures for a caller that forwards events; in Edit mode it does
	// nothing, because that mode goes through handleEditTouch.
	public final void handleTouch(MotionEvent event) {

		if (mode != HandWriteView.ACTION_MODE.Edit) {
			if (mode == HandWriteView.ACTION_MODE.Scroll) {
				// Velocity is recorded only in Scroll mode, with one tracker obtained once and
				// then reused.
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
			}
			int action = event.getAction();
			float currentY = event.getY();
			float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Down
				if (mode == HandWriteView.ACTION_MODE.Scroll) {
					// Scroll
					if (!scroller.isFinished()) {
						// A touch down stops a running fling so the finger takes over from the
						// current position.
						scroller.abortAnimation();
					}
					scrollLastY = currentY;
				} else {
					if (mode == HandWriteView.ACTION_MODE.Draw) {
						// Adding scrollOffset keeps the point in content coordinates: a touch at y
						// 100 with scrollOffset 300 starts the stroke at y 400.
						beginStroke(x, currentY + scrollOffset);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Move
				if (mode == HandWriteView.ACTION_MODE.Scroll) {
					// Scroll
					int dy = (int) (scrollLastY - currentY);
					// dy is positive when the finger moves up. Going from y 500 to 480 gives dy
					// 20, which grows the offset and scrolls 20 pixels further.
					scrollOffset += dy;
					scrollLastY = currentY;
					scrollBy(0, dy);
				} else {
					if (mode == HandWriteView.ACTION_MODE.Draw) {
						extendStroke(x, currentY + scrollOffset);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// UP
				if (mode == HandWriteView.ACTION_MODE.Scroll) {
					// Scroll
					this.cacheBitmap = Bitmap.createBitmap(
							CommonUtils.scaleValue(640), 
							CommonUtils.scaleValue(360),
							Bitmap.Config.ARGB_8888);
					this.cacheCanvas = new Canvas(cacheBitmap);
					// The new cache is translated by -scrollOffset, so strokes stored in content
					// coordinates land at their on-screen place in it.
					this.cacheCanvas.translate(0.0F, -scrollOffset);
					
					if (baseBitmap == null) {
						this.cacheCanvas.drawColor(Color.WHITE);
					} else {
						this.cacheCanvas.drawBitmap(baseBitmap, 0, 0, paint);
					}
					invalidate();
				} else {
					if (mode == HandWriteView.ACTION_MODE.Draw) {
						finishStroke(x, scrollOffset + currentY);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture puts the intercept state back to idle.
				scrollState = SCROLL_STATE_IDLE;
				break;
			}
		}
	}

	// Does the same as EditTouchListener.onTouch but on this view's own fields: one finger pans,
	// and two fingers pinch-zoom around their midpoint.
	public final void handleEditTouch(View view, MotionEvent motionEvent) {
		if (this.mode == HandWriteView.ACTION_MODE.Edit) {
		
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				activePointers = 1;
				lastTouchX = motionEvent.getX();
				lastTouchY = motionEvent.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = motionEvent.getX();
				float y = motionEvent.getY();
				final int points = motionEvent.getPointerCount();
				if (1 == points) {
					// When a pinch ends and one finger stays down, the anchor is reset to that
					// finger, so the pan does not jump by the distance to the lifted pointer.
					if (1 != activePointers) {
						lastTouchX = x;
						lastTouchY = y;
					}
					activePointers = 1;
					float dx = x - lastTouchX;
					float dy = y - lastTouchY;
					// Deltas become fractions of the view size and are negated, so panBy moves the
					// normalized offsets against the finger's direction.
					dx /= view.getWidth();
					dy /= view.getHeight();
					zoomController.panBy(-dx, -dy);
					
					// The bitmap's screen centre follows the finger in pixels only while the touch
					// is inside the drawn bitmap and panning is unlocked.
					if(dstRect.contains((int)x, (int)y)&&!panLocked) {
						offsetX += (x - lastTouchX); 
						offsetY += (y - lastTouchY);
					}
					
				} else {
					// The first multi-pointer move only records the last pointer as the second
					// finger; zooming starts with the next move.
					if (1 == activePointers) {
						secondTouchX = motionEvent.getX(points - 1);
						secondTouchY = motionEvent.getY(points - 1);
						activePointers = points;
					} else {
						float secX = motionEvent.getX(points - 1);
						float secY = motionEvent.getY(points - 1);
						double delta_1 = EditTouchListener.distance(lastTouchX, lastTouchY,
								secondTouchX, secondTouchY);
						double delta_2 = EditTouchListener.distance(x, y, secX, secY);
						double distanceDelta = delta_2 - delta_1;
						float width = view.getWidth();

						// The zoom factor is 20 raised to the spacing change over the view width.
						// Spreading 100 pixels on a 1000-pixel view gives about 1.35, pinching by
						// 100 gives about 0.74, and no change gives 1.
						float zoom = (float) (distanceDelta / width);
						zoom = (float) Math.pow(20, zoom);
						// The zoom centre is the midpoint between the fingers, as a fraction of
						// the view size.
						float relZoomX = ((x + secX) / 2) / view.getWidth();
						float relZoomY = ((y + secY) / 2) / view.getHeight();
						zoomController.zoomAt(zoom, relZoomX, relZoomY);

						secondTouchX = secX;
						secondTouchY = secY;
					}
				}
				// Both branches end by storing the primary pointer as the reference for the next
				// move.
				lastTouchX = x;
				lastTouchY = y;
				break;
			}
			case MotionEvent.ACTION_UP:
				break;
			}
		}
	}

	public final void setPanLocked(boolean locked) {
		this.panLocked = locked;
		// Redraws at once, because onDraw hides the content bitmap while locked.
		invalidate();
	}
	
	@Override
	public final void computeScroll() {
		// postInvalidate makes computeScroll run again on the next frame until the scroller
		// finishes.
		if ((scroller.computeScrollOffset())
				&& (mode == HandWriteView.ACTION_MODE.Scroll)) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no bitmap, no zoom state, or panning locked, only the path is drawn.
		if ((contentBitmap == null) || (zoomState == null) || panLocked) {
		} else {
			final float scale = this.viewport.getScale();
			int w1 = this.getWidth();
			int h1 = this.getHeight();
			int w2 = this.contentBitmap.getWidth();
			int h2 = this.contentBitmap.getHeight();
			float zoomX = this.zoomState.getOffsetX();
			float zoomY = this.zoomState.getOffsetY();
			float fitWidth  = this.zoomState.getFitWidth(scale);
			float fitHeight  = this.zoomState.getFitHeight(scale);
			float w = fitWidth*w1/w2;
			float h = fitHeight*h1/h2;
		
			this.srcRect.left = (int) (zoomX * w2 - w1 / (w*2));
			this.srcRect.top = (int) (zoomY * h2 - h1 / (h*2));
	
			this.srcRect.right = (int) (w1 / w + srcRect.left);
			this.srcRect.bottom = (int) (h1 / h + srcRect.top);
	
			// Centring happens on the first bitmap draw after clear; after that, moves change
			// offsetX and offsetY directly.
			if (this.needsCenter) {
				this.offsetX = (getWidth() / 2);
				this.offsetY = (getHeight() / 2);
				this.needsCenter = false;
			}
	
			// dstRect is the bitmap scaled by getFitHeight(scale) and centred on offsetX, offsetY.
			// A 400×200 bitmap at factor 0.5 centred at (540,360) spans left 440, top 310, right
			// 640, bottom 410.
			this.dstRect.left = ((int) this.offsetX
					- (int) (w2 * this.zoomState.getFitHeight(scale)) / 2);
	
			this.dstRect.top = ((int) this.offsetY
					- (int) (h2 * this.zoomState.getFitHeight(scale)) / 2);

			this.dstRect.right = ((int) (w2 * this.zoomState.getFitHeight(scale)) + this.dstRect.left);
			
			this.dstRect.bottom = ((int) (h2 * this.zoomState.getFitHeight(scale)) + this.dstRect.top);
	
			// A null source rectangle stretches the whole bitmap into dstRect.
			canvas.drawBitmap(this.contentBitmap, null, this.dstRect,
					this.bitmapPaint);
		}
		// The path is drawn on every pass to both screen and cache; the cache line depends on
		// onMeasure having created cacheCanvas.
		canvas.drawPath(this.path, this.paint);
		this.cacheCanvas.drawPath(this.path, this.paint);
	}

	// In Scroll mode the view takes the gesture once dragging begins, in Edit mode it never takes
	// it, and in Draw mode the default ViewGroup rule decides.
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean b = false;
		if (mode == HandWriteView.ACTION_MODE.Scroll) {
			// While AppConfig.interceptDisabled is set, children keep every event.
			if (!AppConfig.interceptDisabled) {
				int action = event.getAction();
				// Once dragging has begun, later moves are taken without testing the slop again.
				if ((action == MotionEvent.ACTION_MOVE)
						&& (scrollState != SCROLL_STATE_IDLE)) {
					b = true;
				} else {
					float y = event.getY();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						scrollLastY = y;
						// A down during a running fling counts as dragging, so the fling is caught
						// at once.
						scrollState = scroller.isFinished() ? SCROLL_STATE_IDLE
								: SCROLL_STATE_DRAGGING;
						break;
					case MotionEvent.ACTION_MOVE:
						// A drag starts only when the vertical move exceeds touchSlop: with a slop
						// of 16, a 20-pixel move starts one and a 10-pixel move does not.
						if ((int) Math.abs(scrollLastY - y) > touchSlop) {
							scrollState = SCROLL_STATE_DRAGGING;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						scrollState = SCROLL_STATE_IDLE;
						break;
					}
					b = scrollState != SCROLL_STATE_IDLE;
				}
			}
		} else {
			if (mode != HandWriteView.ACTION_MODE.Edit) {
				b = super.onInterceptTouchEvent(event);
			}
		}
		return b;
	}

	// Stacks visible children from the top at the left edge, each at its measured size. GONE
	// children take no space, so heights 200 and 300 give tops 0 and 200.
	@Override
	protected final void onLayout(boolean b, int l, int t, int r, int b1) {
		Log.d("zhangsan", "---------------onLayout");
		int childTop = 0;
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			int visibility = child.getVisibility();

			if (visibility != View.GONE) {
				int childHeight = child.getMeasuredHeight();
				child.layout(0, childTop, child.getMeasuredWidth(), childTop
						+ childHeight);
				childTop += childHeight;
			}
		}

	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			// Every child gets the same specs as this view.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Restores the scroll position after measuring: height 800, pageIndex 1 and scrollOffset
		// 50 scroll to y 850.
		scrollTo(0, height * this.pageIndex + this.scrollOffset);
		MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		// Each measure pass replaces the cache bitmap, with the same translation and fill as at
		// the end of a scroll.
		this.cacheBitmap = Bitmap.createBitmap(
				CommonUtils.scaleValue(640), 
				CommonUtils.scaleValue(360),
				Bitmap.Config.ARGB_8888);
		this.cacheCanvas = new Canvas(cacheBitmap);
		this.cacheCanvas.translate(0.0F, -scrollOffset);
		
		if (baseBitmap == null) {
			this.cacheCanvas.drawColor(Color.WHITE);
		} else {
			this.cacheCanvas.drawBitmap(baseBitmap, 0, 0, paint);
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		Log.d("zhangsan", "---onTouchEvent---------ImageMatrixView:"+mode);
		// Only Edit mode is handled; in other modes the method returns false and the event is not
		// consumed here.
		if (mode != HandWriteView.ACTION_MODE.Edit) {
			return false;
		}
		if (mode == HandWriteView.ACTION_MODE.Scroll) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
		}
		int action = event.getAction();
		float currentY = event.getY();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Down
			if (mode == HandWriteView.ACTION_MODE.Scroll) {
				// Scroll
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				scrollLastY = currentY;
			} else {
				if (mode == HandWriteView.ACTION_MODE.Draw) {
					beginStroke(x, currentY + scrollOffset);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Move
			if (mode == HandWriteView.ACTION_MODE.Scroll) {
				// Scroll
				int dy = (int) (scrollLastY - currentY);
				scrollOffset += dy;
				scrollLastY = currentY;
				scrollBy(0, dy);
			} else {
				if (mode == HandWriteView.ACTION_MODE.Draw) {
					extendStroke(x, currentY + scrollOffset);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// UP
			if (mode == HandWriteView.ACTION_MODE.Scroll) {
				// Scroll
				this.cacheBitmap = Bitmap.createBitmap(
						CommonUtils.scaleValue(640), 
						CommonUtils.scaleValue(360),
						Bitmap.Config.ARGB_8888);
				this.cacheCanvas = new Canvas(cacheBitmap);
				this.cacheCanvas.translate(0.0F, -scrollOffset);
				
				if (baseBitmap == null) {
					this.cacheCanvas.drawColor(Color.WHITE);
				} else {
					this.cacheCanvas.drawBitmap(baseBitmap, 0, 0, paint);
				}
			} else {
				if (mode == HandWriteView.ACTION_MODE.Draw) {
					finishStroke(x, scrollOffset + currentY);
				invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollState = SCROLL_STATE_IDLE;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public final void update(Observable observable, Object data) {
		// ZoomState calls this when an offset or the scale has really changed; onDraw then reads
		// the new values.
		invalidate();
	}

	private static final int SCROLL_STATE_IDLE = 0;

	private static final int SCROLL_STATE_DRAGGING = 1;// 拖动

	// Builds the drawing tools and links the zoom objects: this view observes zoomState, and
	// zoomController changes zoomState while reading the screen scale from viewport. The starting
	// mode is Draw.
	protected HandWriteContainerView(Context context) {
		super(context);
		// A ViewGroup skips onDraw by default; clearing this flag lets the strokes and the bitmap
		// render.
		setWillNotDraw(false);
		this.scroller = new Scroller(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Filtering smooths the bitmap when dstRect scales it.
		this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.BLACK);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		// Strokes are 4-pixel black lines with round joins and caps.
		this.paint.setStrokeWidth(4.0F);
		this.path = new Path();
		this.srcRect = new Rect();
		this.dstRect = new Rect();
		this.viewport = new ViewportState();
		this.zoomState = new ZoomState();
		this.zoomState.addObserver(this);
		this.zoomController = new ZoomPanObserver();
		this.zoomController.viewport = this.zoomState;
		this.zoomController.viewportScale = this.viewport;
		this.mode = HandWriteView.ACTION_MODE.Draw;
	}
	
	// Holds the screen scale passed to ZoomState's fit methods.
	private final class ViewportState extends Observable {
		private float scale;

		public final float getScale() {
			return this.scale;
		}
	}

	// Pan position as fractions of the content, where clampOffset keeps 0.5 as the centre, plus
	// the zoom scale. Setters mark a change only when the value differs, so notifyObservers
	// reaches the view only after a real change.
	private final class ZoomState extends Observable {
		private float offsetX;
		private float offsetY;
		private float scale;

		public final float getOffsetX() {
			return this.offsetX;
		}

		public final float getOffsetY() {
			return this.offsetY;
		}

		public final float getScale() {
			return this.scale;
		}

		/**
		 * Returns the smaller of the scale and scale times the argument: scale 2 and argument 0.5
		 * give min(2, 1) = 1.
		 */
		public final float getFitWidth(float width) {
			return Math.min(this.scale, this.scale * width);
		}

		/**
		 * Divides instead of multiplying: scale 2 and argument 4 give min(2, 0.5) = 0.5.
		 */
		public final float getFitHeight(float height) {
			return Math.min(this.scale, this.scale / height);
		}

		public final void setOffsetX(float offsetX) {
			if (offsetX != this.offsetX) {
				this.offsetX = offsetX;
				setChanged();
			}
		}

		public final void setOffsetY(float offsetY) {
			if (offsetY != this.offsetY) {
				this.offsetY = offsetY;
				setChanged();
			}
		}

		public final void setScale(float scale) {
			if (scale != this.scale) {
				this.scale = scale;
				setChanged();
			}
		}
	}

	// Applies pan and zoom deltas to ZoomState and keeps it within limits. Each public call clamps
	// and then notifies ZoomState's observers.
	private static final class ZoomPanObserver implements Observer {
		private ZoomState viewport;
		private ViewportState viewportScale;
		/**
		 * Half of (f − 1)/f, floored at 0: f 2 gives 0.25, and f 1 or less gives 0.
		 */
		private static float dampingFactor(float foo) {
			float bar = (float) 0.5 * ((foo - 1) / foo);
			return Math.max(0, bar);
		}
		
		@Override
		public void update(Observable observable, Object data) {
			clampScale();
			clampOffset();
		}

		private void clampScale() {
			// Scale is kept between 0.4 and 16.
			if (this.viewport.getScale() < 0.4f) {
				this.viewport.setScale(0.4f);
			} else if (this.viewport.getScale() > 16.0f) {
				this.viewport.setScale(16.0f);
			}
		}

		private void clampOffset() {
			float screenScale = this.viewportScale.getScale();
			
			float maxOffsetFactorX = this.viewport.getFitWidth(screenScale);
			float maxOffsetFactorY = this.viewport.getFitHeight(screenScale);
			
			// Offsets may move dampingFactor away from 0.5. A fit factor of 2 allows 0.25 to 0.75,
			// and a factor of 1 or less pins the offset to 0.5.
			float minOffsetX = 0.5F - dampingFactor(maxOffsetFactorX);
			float maxOffsetX = 0.5F + dampingFactor(maxOffsetFactorX);
			
			float minOffsetY = 0.5F - dampingFactor(maxOffsetFactorY);
			float maxOffsetY = 0.5F + dampingFactor(maxOffsetFactorY);
			
			if (this.viewport.getOffsetX() < minOffsetX) {
				this.viewport.setOffsetX(minOffsetX);
			}
			
			if (this.viewport.getOffsetX() > maxOffsetX) {
				this.viewport.setOffsetX(maxOffsetX);
			}
			
			if (this.viewport.getOffsetY() < minOffsetY) {
				this.viewport.setOffsetY(minOffsetY);
			}
			
			if (this.viewport.getOffsetY() > maxOffsetY) {
				this.viewport.setOffsetY(maxOffsetY);
			}

		}

		public final void zoomAt(float deltaZoom, float zoomX, float zoomY) {
			
			float screenScale = this.viewportScale.getScale();

			float oldFitHeight = this.viewport.getFitWidth(screenScale);
			float oldFitWidth  = this.viewport.getFitHeight(screenScale);
			
			this.viewport.setScale(this.viewport.getScale() * deltaZoom);
			
			clampScale();
			
			// New fit factors are read after clamping, so the shift reflects the zoom that was
			// actually applied.
			float newFitHeight = this.viewport.getFitWidth(screenScale);
			float newFitWidth  = this.viewport.getFitHeight(screenScale);
			
			// The offset shifts by (1/old − 1/new) times the focus's distance from the centre.
			// Going from fit 1 to fit 2 with focus x 1.0 moves offsetX by 0.5 × 0.5 = 0.25, and a
			// centred focus moves nothing.
			float dX = 1f / oldFitHeight - 1f / newFitHeight;
			float dY = 1f / oldFitWidth  - 1f / newFitWidth;

			dX *= (zoomX - 0.5f);
			dY *= (zoomY - 0.5f);
			
			this.viewport.setOffsetX(this.viewport.getOffsetX() + dX);
			this.viewport.setOffsetY(this.viewport.getOffsetY() + dY);

			clampOffset();
			// A single notification after all setters reports the whole zoom as one change.
			this.viewport.notifyObservers();
		}

		public final void panBy(float dX, float dY) {
			float screenScale = this.viewportScale.getScale();

			// Dividing by the fit factor makes a drag cover less content when zoomed in: dX 0.1 at
			// fit 2 becomes 0.05.
			dX /= this.viewport.getFitWidth(screenScale);
			dY /= this.viewport.getFitHeight(screenScale);
			this.viewport.setOffsetX(this.viewport.getOffsetX() + dX);
			this.viewport.setOffsetY(this.viewport.getOffsetY() + dY);
			
			clampOffset();
			this.viewport.notifyObservers();
		}
	}

	// Pans and pinch-zooms the content while the owner is in edit mode
	private static final class EditTouchListener implements View.OnTouchListener {
		/**
		 * The view whose mode, touch fields and offsets this listener reads and changes, so it
		 * shares gesture state with handleEditTouch.
		 */
		HandWriteContainerView owner;
		private ZoomPanObserver zoomController;

		/**
		 * Straight-line distance: (0,0) and (3,4) give 5.
		 */
		public static double distance(float x1, float y1, float x2, float y2) {
			return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
		}

		@Override
		public final boolean onTouch(View view, MotionEvent motionEvent) {
			// Outside Edit mode the event is passed on; in Edit mode every event is consumed,
			// including ups.
			if (owner.mode != HandWriteView.ACTION_MODE.Edit) {
				return false;
			}
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				owner.activePointers = 1;
				owner.lastTouchX = motionEvent.getX();
				owner.lastTouchY = motionEvent.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = motionEvent.getX();
				float y = motionEvent.getY();
				final int points = motionEvent.getPointerCount();
				if (1 == points) {
					if (1 != owner.activePointers) {
						owner.lastTouchX = x;
						owner.lastTouchY = y;
					}
					owner.activePointers = 1;
					float dx = (x - owner.lastTouchX) / view.getWidth();
					float dy = (y - owner.lastTouchY) / view.getHeight();
					zoomController.panBy(-dx, -dy);

					if (owner.dstRect.contains((int) x, (int) y) && !owner.panLocked) {
						owner.offsetX += (x - owner.lastTouchX);
						owner.offsetY += (y - owner.lastTouchY);
					}
				} else if (1 == owner.activePointers) {
					owner.secondTouchX = motionEvent.getX(points - 1);
					owner.secondTouchY = motionEvent.getY(points - 1);
					owner.activePointers = points;
				} else {
					float secX = motionEvent.getX(points - 1);
					float secY = motionEvent.getY(points - 1);
					double delta_1 = distance(owner.lastTouchX, owner.lastTouchY,
							owner.secondTouchX, owner.secondTouchY);
					// The spacing change over the view width is the exponent of 20, as in
					// handleEditTouch.
					float zoom = (float) ((distance(x, y, secX, secY) - delta_1) / view.getWidth());
					zoomController.zoomAt((float) Math.pow(20, zoom),
							(x + secX) / 2.0F / view.getWidth(),
							(y + secY) / 2.0F / view.getHeight());
					owner.secondTouchX = secX;
					owner.secondTouchY = secY;
				}
				owner.lastTouchX = x;
				owner.lastTouchY = y;
				break;
			}
			default:
				break;
			}
			return true;
		}
	}
	
	// Primary pointer position at the previous edit event.
	private float lastTouchX;
	private float lastTouchY;
	// Screen point, in pixels, on which onDraw centres the content bitmap.
	float offsetX;
	float offsetY;
	// Pointer count seen at the last edit move: 1 means panning, more means pinching.
	private int    activePointers;
	
	// Previous position of the last pointer in a pinch, compared with its new position to get the
	// spacing change.
	private float secondTouchX;
	private float secondTouchY;
}
