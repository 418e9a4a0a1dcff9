/*
 * Shows a freehand pen path and, optionally, a loaded bitmap that can be dragged with one finger
 * and pinch-zoomed with two, choosing its behaviour from an action mode (Draw, Scroll or Edit).
 * Draw and Scroll input goes through handleScrollOrDraw, and Edit input goes through TouchHandler
 * (registered by the two-argument constructor) or handleEditTouch. Edit gestures call
 * TransformController, which changes and clamps ZoomState and notifies observers; this view's
 * update() then invalidates, so onDraw recomputes where the image lands. PageSize holds the
 * image-to-canvas aspect ratio set by loadImage, and its change makes the controller re-clamp.
 * onMeasure creates the off-screen buffer canvas that clear() and onDraw write to, so a measure
 * pass must come first.
 */
package com.zennoza.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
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

/** Drawing board view that also shows a loaded image which can be panned and zoomed. */
@SuppressLint("DrawAllocation")
public class ImageMatrixView extends ViewGroup implements Observer {

	/**
	 * onInterceptTouchEvent sets STATE_SCROLL once a vertical drag passes the touch slop or a
	 * fling is still running, and any state other than idle makes it intercept.
	 */
	private static final int		STATE_IDLE = 0;
	private static final int		STATE_SCROLL = 1;

	/**
	 * While true, onDraw skips the loaded image and Edit drags stop moving slidex/slidey;
	 * loadImage resets it to false.
	 */
	private boolean					mbInputLock = false;
	/**
	 * Last accepted pen point; touchMove only advances it after a move of at least PAINT_SIZE
	 * pixels on either axis.
	 */
	private float					mf_lastx;
	private float					mf_lasty;
	/**
	 * Page index used by onMeasure to scroll to pageNum * height plus the drag offset; it starts
	 * from mi_firstVisiblePosition, which is 0.
	 */
	private int						mi_pageNum = 0;
	private Scroller				mScroller;
	private int						mi_currentState = STATE_IDLE;
	private int						mTouchSlop;
	private Paint					PaintLine;
	private DefinedScrollView.ACTION_MODE	mACTION_MODE = DefinedScrollView.ACTION_MODE.Draw;
	/**
	 * Serves both as the stroke width and as the minimum finger travel before a new curve segment
	 * is added.
	 */
	private static final int		PAINT_SIZE = 4;
	private int						mi_firstVisiblePosition = 0;
	/**
	 * Vertical scroll in pixels, accumulated from Scroll-mode drags. It is added to touch y so the
	 * path is stored in content coordinates, and the buffer canvas is translated by its negative.
	 */
	private int						mi_scrollOffset = 0;
	private Path					mPath;
	/**
	 * Off-screen copy of the pen path, rebuilt in onMeasure and at the end of a Scroll drag,
	 * starting either white or with myBitmap.
	 */
	private Bitmap					myBufferBitmap;
	private Canvas					myBufferCanvas;
	private Bitmap					myBitmap;
	/**
	 * Image decoded by loadImage; onDraw draws it only while this is non-null.
	 */
	private Bitmap					myFileBitmap;
	private final Paint				mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Both rectangles are filled in onDraw. mRectDst is the on-screen area the image occupies and
	 * also the hit area that one-finger Edit drags test against.
	 */
	private final Rect				mRectSrc = new Rect();
	private final Rect				mRectDst = new Rect();
	private final PageSize			mPageSize;
	private ZoomState				mZoomState;
	private Paint					mBoardPaint;
	/**
	 * Set by loadImage and clear so the next onDraw puts the image centre at the view centre, then
	 * cleared.
	 */
	private boolean					mbCenter = false;
	/**
	 * On-screen centre of the image in pixels, shifted by one-finger Edit drags that land inside
	 * mRectDst.
	 */
	float slidex			= 0;
	float slidey			= 0;
	private TouchHandler			mTouchHandler;
	private TransformController		mTransformController;
	private float					mf_LastMotionY;
	private VelocityTracker			mVelocityTracker;
	/**
	 * Previous primary pointer position. mf_XTwo/mf_YTwo hold the last position of the
	 * highest-index pointer. mi_PointerCount is the pointer count seen at the previous move and
	 * detects switches between one- and two-finger gestures.
	 */
	private float					mf_XDown=-1;
	private float					mf_YDown=-1;
	private float					mf_XTwo=-1;
	private float					mf_YTwo=-1;
	private int						mi_PointerCount=0;

	/**
	 * Builds the page size, scroller, touch slop, paints and transform controller, but registers
	 * no touch listener.
	 */
	public ImageMatrixView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		// Must exist before setPageSize below, which subscribes the controller to it.
		mPageSize = new PageSize();


		mScroller = new Scroller(context);
		mi_pageNum = mi_firstVisiblePosition;
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		initResidentPaint();

		mTransformController = new TransformController();
		mTouchHandler = new TouchHandler();
		mTouchHandler.setController(mTransformController);
		// Subscribing this view means every notifyObservers call on the controller's ZoomState
		// ends in update() and a redraw.
		setZoomState(mTransformController.getZoomState());
		
		// translate and zoomAt read the ratio from this PageSize, so it has to be attached before
		// any Edit gesture.
		mTransformController.setPageSize(mPageSize);
	}

	/**
	 * Detaches from the previous model before attaching, so the view never listens to two zoom
	 * states at once.
	 */
	private void setZoomState(ZoomState zoomState) {

	    if (mZoomState != null)
	        mZoomState.deleteObserver(this);

	    mZoomState = zoomState;
	    mZoomState.addObserver(this);

	    invalidate();

	}

	/**
	 * Runs the three-argument constructor, then builds the paint, path, controller and touch
	 * handler again, replacing those made there. It also registers the TouchHandler as the touch
	 * listener.
	 */
	public ImageMatrixView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initResidentPaint();
		 mTransformController = new TransformController();
		      mTouchHandler = new TouchHandler();
		      mTouchHandler.setController(mTransformController);
		      setZoomState(mTransformController.getZoomState());
		      setOnTouchListener(mTouchHandler);

		// The replacement controller needs the same PageSize to read the ratio and to re-clamp on
		// size changes.
		mTransformController.setPageSize(mPageSize);
	}

	/** Path drawing helpers */
	private void touchDown(final float eventX, final float eventY) {
		mPath.moveTo(eventX, eventY);
		mf_lastx = eventX;
		mf_lasty = eventY;
	}

	private void touchMove(final float eventX, final float eventY) {
		final float dx = Math.abs(eventX - mf_lastx);
		final float dy = Math.abs(eventY - mf_lasty);
		// Example: last point (100,100). A move to (102,103) is ignored; a move to (105,101)
		// passes because dx = 5 ≥ 4.
		if (dx >= PAINT_SIZE || dy >= PAINT_SIZE) {
			// The control point is the previous finger position and the end point is the midpoint,
			// (102.5,100.5) in the example, which smooths the stroke into curves.
			mPath.quadTo(mf_lastx, mf_lasty, (eventX + mf_lastx) / 2,
					(eventY + mf_lasty) / 2);
			mf_lastx = eventX;
			mf_lasty = eventY;
		}
	}

	/**
	 * Pen: black, anti-aliased, round joins and caps, 4 px wide. mBoardPaint is red with
	 * dithering.
	 */
	private void initResidentPaint() {
		PaintLine = new Paint();
		PaintLine.setAntiAlias(true);
		PaintLine.setDither(true);
		PaintLine.setColor(0xFF000000);
		PaintLine.setStyle(Paint.Style.STROKE);
		PaintLine.setStrokeJoin(Paint.Join.ROUND);
		PaintLine.setStrokeCap(Paint.Cap.ROUND);
		PaintLine.setStrokeWidth(PAINT_SIZE);
		mPath = new Path();
		mBoardPaint = new Paint(Paint.DITHER_FLAG);
		mBoardPaint.setColor(Color.RED);
	}

	/**
	 * Finishes the last half segment from the previous midpoint to where the finger lifted.
	 */
	private void touchUp(final float eventX,final float eventY) {
		mPath.lineTo(eventX, eventY);
	}

	public final void clear() {
		// myBufferCanvas is created in onMeasure, so clear must run after the first measure pass.
		Log.d("yang","\t---ImageMatrixView--clear-myPath="+ mPath);
		mbCenter = true;
		myBufferCanvas.drawColor(Color.WHITE);
		// With no file bitmap, onDraw skips the image branch and draws only the pen path.
		myFileBitmap = null;
		mPath.reset();
		invalidate();
	}

	/**
	 * Does nothing in Edit mode. In Scroll mode vertical drags scroll the view; in Draw mode
	 * events extend the path in content coordinates.
	 */
	public final void handleScrollOrDraw(final MotionEvent event){
		if (mACTION_MODE != DefinedScrollView.ACTION_MODE.Edit){
			if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {
				// The tracker is obtained lazily and only in Scroll mode; each event is then added
				// to it.
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}

				mVelocityTracker.addMovement(event);
			}

			// getAction keeps the pointer-index bits, so secondary-pointer actions match none of
			// the cases and are ignored.
			final int action = event.getAction();
			final float y = event.getY();
			final float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {

					// Stops a running fling so the finger takes over at once.
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}

					mf_LastMotionY = y;
				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchDown(x, y + mi_scrollOffset);
					invalidate();

				}

				break;

			case MotionEvent.ACTION_MOVE:

				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {
					// Example: last y 300, now 280, gives 20; the view scrolls by 20 px and
					// mi_scrollOffset grows by 20. The int cast drops fractions on each move.
					final int yMotionOffset = (int) (mf_LastMotionY - y);
					mi_scrollOffset += yMotionOffset;

					mf_LastMotionY = y;
					scrollBy(0, yMotionOffset);

				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchMove(x, y + mi_scrollOffset);
					invalidate();
				}


				break;

			case MotionEvent.ACTION_UP:

				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {

					// Rebuilds the buffer after the drag, translated by the new offset so it
					// shares the path's content coordinates.
					myBufferBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
					myBufferCanvas = new Canvas(myBufferBitmap);
					myBufferCanvas.translate(0, -mi_scrollOffset);
					if (myBitmap == null) {
						myBufferCanvas.drawColor(Color.WHITE);
					} else {
						myBufferCanvas.drawBitmap(myBitmap, 0, 0,
								PaintLine);
					}

					invalidate();
					
				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchUp(x, y + mi_scrollOffset);
					invalidate();
				}
				break;

			// Only resets the intercept state; a path in progress is kept.
			case MotionEvent.ACTION_CANCEL:
				mi_currentState = STATE_IDLE;
				break;
			}

		}
		
	}

	/**
	 * Same drag and pinch logic as TouchHandler.onTouch, driving mTransformController; acts only
	 * in Edit mode.
	 */
	public final void handleEditTouch(View v,MotionEvent event) {

		if(mACTION_MODE==DefinedScrollView.ACTION_MODE.Edit){
			final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mi_PointerCount=1;
				mf_XDown = event.getX();
				mf_YDown = event.getY();

				break;
				
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				 // With one finger, re-anchor when the previous move had two pointers, so the drag
				 // does not jump by the gap between fingers.
				 if((1==event.getPointerCount())){
					 if(1!=mi_PointerCount){
						 mf_XDown = x;
						 mf_YDown = y;
					 }
					 mi_PointerCount=1;
						// Example: a 50 px move right on a 500 px view gives dx = 0.1;
						// translate(-0.1, …) moves the camera left, so the image follows the
						// finger.
						float dx = (x - mf_XDown) / v.getWidth();
						float dy = (y - mf_YDown) / v.getHeight();
						mTransformController.translate(-dx, -dy);

						// mRectDst comes from the last onDraw, so the hit test uses where the
						// image was last drawn.
						if (mRectDst.contains((int) x, (int) y)) {
						if (!mbInputLock) {
							slidex = x - mf_XDown + slidex;
							slidey = y - mf_YDown + slidey;
						}
					} 
					

				} else{
					
					// First move with a second finger only records that finger's position as the
					// baseline; zooming starts on the next move.
					if(1==mi_PointerCount){
					 mf_XTwo = event.getX(event.getPointerCount()-1);
					 mf_YTwo = event.getY(event.getPointerCount()-1);
					 mi_PointerCount=event.getPointerCount();
					 
					}
					else{// use multi-touch for two points scale
						float xtwo = event.getX(event.getPointerCount()-1);
						float ytwo = event.getY(event.getPointerCount()-1);
						
						// Distance between the previous primary and second points, compared with
						// the current pair.
						double distance_before=Math.sqrt(Math.pow((mf_XDown-mf_XTwo), 2) + Math.pow((mf_YDown-mf_YTwo),2));
						double distance_after=Math.sqrt(Math.pow((x-xtwo), 2) + Math.pow((y-ytwo),2));

						// Example: view 1000 px wide, spread grows from 200 to 300 px: diff 0.1,
						// factor 20^0.1 ≈ 1.35. The same shrink gives ≈ 0.74, and no change gives
						// 1.
						float distanceDiff=(float)((distance_after-distance_before)/v.getWidth());
						float scaleFactor = (float)Math.pow(20,distanceDiff);

						// The zoom focus is the midpoint of the two pointers, as fractions of the
						// view size.
						mTransformController.zoomAt(scaleFactor, (x+xtwo)/2/v.getWidth(), (y+ytwo)/2/v.getHeight());

						mf_XTwo = xtwo;
						mf_YTwo = ytwo;
						
						

					}
								
				}

				// Runs after both one- and two-finger moves, making the current primary point the
				// baseline for the next move.
				mf_XDown = x;
				mf_YDown = y;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Only stores the mode; no redraw is requested.
	 */
	public final void setActionMode(final DefinedScrollView.ACTION_MODE action_mode) {
		mACTION_MODE = action_mode;
	}

	/** Loads the image at the given path and switches to edit mode. */
	public final void loadImage(final String filePath) {
		mbCenter = true;
		mbInputLock = false;
		// If the file can't be decoded, decodeFile returns null and the next line throws a
		// NullPointerException.
		myFileBitmap = BitmapFactory.decodeFile(filePath);

		// Uses the current view size. Example: view 800x400 (ratio 2.0), image 400x400 (ratio
		// 1.0), gives a page ratio of 0.5.
		mPageSize.setImageSize(getWidth(), getHeight(), myFileBitmap.getWidth(), myFileBitmap.getHeight());
		// Reaches observers only if the ratio changed; the controller then re-clamps zoom and pan.
		mPageSize.notifyObservers();

		// Later touches now pan and zoom the image instead of drawing.
		mACTION_MODE = DefinedScrollView.ACTION_MODE.Edit;

		invalidate();
	}

	/**
	 * While locked, onDraw leaves out the image; the invalidate shows the change at once.
	 */
	public final void setInputLock(final boolean inputLock) {
		mbInputLock = inputLock;
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Applies scroller positions only in Scroll mode, and postInvalidate keeps the animation
		// stepping.
		if (mScroller.computeScrollOffset()) {
			if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll){
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
			}
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// The image is drawn only when loaded, a zoom state exists and input is not locked. The
		// path is drawn after it so strokes sit on top.
		if (myFileBitmap != null) {
			
			final PageSize pageSize = mPageSize;
			final float ratio = pageSize.getRatio();
			if ((mZoomState != null)&&(!mbInputLock)){

				final int canvasWidth = getWidth();
				final int canvasHeight = getHeight();

				final int imageWidth = myFileBitmap.getWidth();
				final int imageHeight = myFileBitmap.getHeight();

				final float panX = mZoomState.getOffsetX();
				final float panY = mZoomState.getOffsetY();
				// Scaled size times the canvas-to-image pixel ratio gives screen pixels per image
				// pixel on each axis.
				final float zoomX = mZoomState.getScaledWidth(ratio)
						* canvasWidth / imageWidth;
				final float zoomY = mZoomState.getScaledHeight(ratio)
						* canvasHeight / imageHeight;

				// Source window of image pixels centred on the pan point, one view size wide and
				// high in image pixels.
				mRectSrc.left = (int) (panX * imageWidth - canvasWidth
						/ (zoomX * 2));
				mRectSrc.top = (int) (panY * imageHeight - canvasHeight
						/ (zoomY * 2));
				mRectSrc.right = (int) (mRectSrc.left + canvasWidth / zoomX);
				mRectSrc.bottom = (int) (mRectSrc.top + canvasHeight / zoomY);

				// The centring request is consumed once; after that, drags own slidex and slidey.
				if(mbCenter){
					slidex = getWidth()/2;
					slidey = getHeight()/2;
					mbCenter=false;
				}
				// One factor is used for both axes, which keeps the aspect. Example: image
				// 400x300, factor 1, centre (400,240), gives left 200, top 90, right 600, bottom
				// 390.
				mRectDst.left = (int)slidex - (int)(imageWidth * mZoomState.getScaledHeight(ratio))/2;
				mRectDst.top = (int)slidey - (int)(imageHeight * mZoomState.getScaledHeight(ratio))/2;
				mRectDst.right = (int) (imageWidth * mZoomState.getScaledHeight(ratio)) + mRectDst.left;
				mRectDst.bottom = (int) (imageHeight * mZoomState.getScaledHeight(ratio)) + mRectDst.top;
				// A null source rectangle draws the whole bitmap scaled into mRectDst.
				canvas.drawBitmap(myFileBitmap, null, mRectDst, mPaint);
				Log.d("jiangbiao","--ImageMatrixView--ondraw------mPaint="+mPaint+",mRectDst="+mRectDst+",myBitmap"+myFileBitmap);
			}

		}

		canvas.drawPath(mPath, PaintLine);
		// Also writes the path into the buffer, which must already exist from onMeasure.
		myBufferCanvas.drawPath(mPath, PaintLine);
	
	}



	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Scroll mode takes gestures from children once a drag passes the slop; Edit never
		// intercepts; Draw defers to the superclass. AppConfig.interceptDisabled turns
		// interception off in Scroll mode.
		boolean intercept=false;
		if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll){
			int action; 
			if (AppConfig.interceptDisabled)
			{
				intercept= false;
			}
			else{

			action = ev.getAction();
			// Once scrolling has started, every later move is intercepted without further checks.
			if (action == MotionEvent.ACTION_MOVE && mi_currentState != STATE_IDLE)
			{
				intercept = true;
			}
			else
			{
				float y = ev.getY();
				switch (action)
				{
				default:
					break;

				case MotionEvent.ACTION_DOWN:
						mf_LastMotionY = y;
						// A down during an unfinished fling counts as scrolling, so the view
						// catches it.
						if (mScroller.isFinished())
							mi_currentState = STATE_IDLE;
						else
							mi_currentState = STATE_SCROLL;
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mi_currentState = STATE_IDLE;
					break;

				case MotionEvent.ACTION_MOVE:
					// mf_LastMotionY isn't updated on moves here, so the distance is measured from
					// the down point. Example: slop 16, down at 300, now 283, gives 17 > 16, so
					// scrolling starts.
					if ((int)Math.abs(mf_LastMotionY - y) > mTouchSlop)
						mi_currentState = STATE_SCROLL;
					break;
				}

				if (mi_currentState != STATE_IDLE)
					intercept = true;
				else {
					intercept = false;
				}
				
			}
			}
		} else if(mACTION_MODE==DefinedScrollView.ACTION_MODE.Edit)
		{			
			intercept = false;
		}else
		{
			intercept = super.onInterceptTouchEvent(ev);
		}
		
		return intercept;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		Log.d("jiangbiao","---------------onLayout");
		// Stacks visible children top to bottom at the left edge using their measured sizes; GONE
		// children take no space.
		int childTop;
		int childBottom;

		childTop = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				childBottom = childTop + child.getMeasuredHeight();
				final int childLeft = 0;
				final int childRight = childLeft + child.getMeasuredWidth();
				child.layout(childLeft, childTop, childRight, childBottom);
				childTop = childBottom;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		final int specSize1 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		// The second call with the real spec sets the final measured size, overriding this one.
		super.onMeasure(widthMeasureSpec, specSize1);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Each child gets the parent's specs unchanged, so full-height children stack as
			// pages.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}

		// With page 0 this scrolls by the drag offset only.
		scrollTo(0, (mi_pageNum * height) + mi_scrollOffset);

		final int myWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int myHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Every measure pass replaces the buffer and drops what was drawn into it; mPath still
		// holds the strokes, and the next onDraw redraws them into the new buffer.
		myBufferBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
		myBufferCanvas = new Canvas(myBufferBitmap);
		myBufferCanvas.translate(0, -mi_scrollOffset);

		if (myBitmap == null) {
			myBufferCanvas.drawColor(Color.WHITE);
		} else {
			myBufferCanvas.drawBitmap(myBitmap, 0, 0, PaintLine);
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		// Only delegates; sizing work happens in onMeasure.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// In Edit mode it returns true so the gesture's later events keep arriving. When the
		// TouchHandler listener returns true, Android does not call this method for that event.
		boolean isHandled = false;
		Log.d("jiangbiao", "---onTouchEvent---------ImageMatrixView:"+mACTION_MODE);
		// Only edit mode consumes the event here; the scroll and draw branches below never run in that mode.
		if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Edit){
			if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}

				mVelocityTracker.addMovement(event);
			}

			final int action = event.getAction();
			final float y = event.getY();
			final float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {

					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}

					mf_LastMotionY = y;
				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchDown(x, y + mi_scrollOffset);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {
					final int yMotionOffset = (int) (mf_LastMotionY - y);
					mi_scrollOffset += yMotionOffset;

					mf_LastMotionY = y;
					scrollBy(0, yMotionOffset);

				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchMove(x, y + mi_scrollOffset);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Scroll) {

					myBufferBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
					myBufferCanvas = new Canvas(myBufferBitmap);
					myBufferCanvas.translate(0, -mi_scrollOffset);
					if (myBitmap == null) {
						myBufferCanvas.drawColor(Color.WHITE);
					} else {
						myBufferCanvas.drawBitmap(myBitmap, 0, 0,
								PaintLine);
					}

				}else if (mACTION_MODE == DefinedScrollView.ACTION_MODE.Draw) {
					touchUp(x, y + mi_scrollOffset);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				mi_currentState = STATE_IDLE;
				break;
			}
			isHandled = true;
		}
		return isHandled;
	}

	@Override
	public void update(final Observable observable, final Object data) {
		invalidate();
	}

	/**
	 * Recycles each bitmap that exists and clears its field, so onDraw then skips the image
	 * branch.
	 */
	public final void recycleBitmaps() {
		if (myBufferBitmap != null) {
			myBufferBitmap.recycle();
			myBufferBitmap = null;
		}

		if (myFileBitmap != null) {
			myFileBitmap.recycle();
			myFileBitmap = null;
		}

		if (myBitmap != null) {
			myBitmap.recycle();
			myBitmap = null;
		}

	}
	/**
	 * Edit-mode touch listener. Outside Edit mode it returns false, so the view's own handling
	 * runs. It needs setController before its first move.
	 */
	private final class TouchHandler implements View.OnTouchListener {

	    public double distance(final float x1, final float y1,
	            final float x2, final float y2) {
	        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	    }

	    private TransformController transformController;

	    @Override
	    public final boolean onTouch(View v,final MotionEvent event) {

	    	Log.d("jiangbiao","----onTouch--------ImageMatrixView:"+String.valueOf(mACTION_MODE));
	    	if(mACTION_MODE!=DefinedScrollView.ACTION_MODE.Edit)
	        {
	        	return false;
	        }
	        
	    	final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mi_PointerCount=1;
				mf_XDown = event.getX();
				mf_YDown = event.getY();

				break;
				
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				 if((1==event.getPointerCount())){
					 if(1!=mi_PointerCount){
						 mf_XDown = x;
						 mf_YDown = y;
					 }
					 mi_PointerCount=1;
						float dx = (x - mf_XDown) / v.getWidth();
						float dy = (y - mf_YDown) / v.getHeight();
						// Uses the controller given through setController, not the view's field.
						transformController.translate(-dx, -dy);

						if (mRectDst.contains((int) x, (int) y)) {
						if (!mbInputLock) {
							slidex = x - mf_XDown + slidex;
							slidey = y - mf_YDown + slidey;
						}
					} 
					

				} else{
					
					if(1==mi_PointerCount){
					 mf_XTwo = event.getX(event.getPointerCount()-1);
					 mf_YTwo = event.getY(event.getPointerCount()-1);
					 mi_PointerCount=event.getPointerCount();
					 
					}
					else{// use multi-touch for two points scale
						float xtwo = event.getX(event.getPointerCount()-1);
						float ytwo = event.getY(event.getPointerCount()-1);
						
						double distance_before=Math.sqrt(Math.pow((mf_XDown-mf_XTwo), 2) + Math.pow((mf_YDown-mf_YTwo),2));
						double distance_after=Math.sqrt(Math.pow((x-xtwo), 2) + Math.pow((y-ytwo),2));

						float distanceDiff=(float)((distance_after-distance_before)/v.getWidth());
						float scaleFactor = (float)Math.pow(20,distanceDiff);

						transformController.zoomAt(scaleFactor, (x+xtwo)/2/v.getWidth(), (y+ytwo)/2/v.getHeight());

						mf_XTwo = xtwo;
						mf_YTwo = ytwo;
						
						

					}
								
				}

				// Saving the primary point after a pinch step makes the next before-distance use
				// both updated points.
				mf_XDown = x;
				mf_YDown = y;
				break;
			default:
				break;
			}
	        // Consumes every Edit-mode event, including down, so the whole gesture is delivered
	        // here.
	        return true;
	    }

	    public final void setController(
	            final TransformController transformController) {
	        this.transformController = transformController;
	    }

	}

	/**
	 * <p>Overall, the transform controller:</p>
	 * <ul>
	 * <li>handles changes to the pan and zoom factors</li>
	 * <li>ensures the new values are valid, before modifying the ZoomState</li>
	 * <li>notifies any Observers of changes in the ZoomState</li>
	 * </ul>
	 * <p>Changes to the page size re-clamp the pan and zoom values.</p>
	 */
	private final class TransformController implements Observer {

	    /**
	     * Shared with the view through getZoomState. Zoom starts at 0; when loadImage changes the
	     * ratio, update() runs clampZoom and raises it to MIN_ZOOM.
	     */
	    private final ZoomState zoomState = new ZoomState();

	    private static final float MIN_ZOOM = 1.0f;
	    private static final float MAX_ZOOM = 16.0f;

	    /**
	     * Both bounds are 0.5, so the allowed pan range is the image centre plus or minus the edge
	     * margin.
	     */
	    private static final float MIN_PAN = +0.5f;
	    private static final float MAX_PAN = +0.5f;

	    /**
	     * @param zoom zoom factor
	     * @return distance from centre which guarantees edge offscreen
	     */
	    private float edgeMargin(final float zoom) {

	        // edge = 0.5 +/- 0.5 * ((zoom - 1) / zoom)
	        return Math.max(0.0f, 0.5f * ((zoom - 1.0f) / zoom));

	    }

	    /**
	     * Adjusts only the zoom, so pan must be clamped after it.
	     */
	    private void clampZoom() {

	        if (zoomState.getZoom() < MIN_ZOOM)
	            zoomState.setZoom(MIN_ZOOM);
	        else if (zoomState.getZoom() > MAX_ZOOM)
	            zoomState.setZoom(MAX_ZOOM);

	    }

	    /**
	     * Keeps the view centre within the range where the page edges stay
	     * off-screen. Call clampZoom first, because the zoom affects the limit.
	     */
	    private void clampPan() {

	        // Scaled sizes give the zoom per axis after fitting the image's aspect to the canvas.
	        final float ratio = pageSize.getRatio();
	        final float scaledWidth = zoomState.getScaledWidth(ratio);
	        final float scaledHeight = zoomState.getScaledHeight(ratio);

	        // Example: zoom 1 gives margin 0, pinning the offset at 0.5; zoom 2 gives 0.25, range
	        // [0.25, 0.75]; zoom 4 gives 0.375, range [0.125, 0.875].
	        final float clampZoomX = edgeMargin(scaledWidth);
	        final float clampZoomY = edgeMargin(scaledHeight);

	        final float minX = MIN_PAN - clampZoomX;
	        final float maxX = clampZoomX + MAX_PAN;
	        final float minY = MIN_PAN - clampZoomY;
	        final float maxY = clampZoomY + MAX_PAN;

	        // Each axis is clamped on its own, against both its lower and upper bound.
	        if (zoomState.getOffsetX() < minX)
	            zoomState.setOffsetX(minX);
	        if (zoomState.getOffsetX() > maxX)
	            zoomState.setOffsetX(maxX);
	        if (zoomState.getOffsetY() < minY)
	            zoomState.setOffsetY(minY);
	        if (zoomState.getOffsetY() > maxY)
	            zoomState.setOffsetY(maxY);

	    }

	    public final ZoomState getZoomState() {
	        return zoomState;
	    }

	    /**
	     * @param distanceX pan, as a fraction of the view width; positive moves camera right
	     * @param distanceY pan, as a fraction of the view height; positive moves camera down
	     */
	    public final void translate(final float distanceX, final float distanceY) {

	        final float ratio = pageSize.getRatio();

	        // Dividing by the scaled size makes pan slower when zoomed in: at scale 2, a 0.1-width
	        // drag moves the offset by 0.05.
	        final float deltaX = distanceX / zoomState.getScaledWidth(ratio);
	        zoomState.setOffsetX(zoomState.getOffsetX() + deltaX);

	        final float deltaY = distanceY / zoomState.getScaledHeight(ratio);
	        zoomState.setOffsetY(zoomState.getOffsetY() + deltaY);

	        clampPan();

	        // Observers hear about it only if a setter marked a change.
	        zoomState.notifyObservers();
        }
	    /**
	     * @param scaleFactor zoom-in if greater than 1.0, else zoom-out
	     */
	    public final void zoomAt(final float scaleFactor,
	            final float width, final float height) {

	        // Find the point on the image that is currently under the focus.
	        final float ratio = pageSize.getRatio();
	        final float oldScaledWidth = zoomState.getScaledWidth(ratio);
	        final float oldScaledHeight = zoomState.getScaledHeight(ratio);
	        // Multiplies the zoom, clamps it, then shifts the offset so the image point under the
	        // focus stays near it.
	        zoomState.setZoom(zoomState.getZoom() * scaleFactor);
	        // Clamping before reading the new sizes means the correction uses the real zoom; at a
	        // limit, old equals new and the shift is 0.
	        clampZoom();
	        final float newScaledWidth = zoomState.getScaledWidth(ratio);
	        final float newScaledHeight = zoomState.getScaledHeight(ratio);

	        // Example: ratio 1, focus x 0.75, zoom 1 to 2: (1 - 0.5) * 0.25 = 0.125, so the offset
	        // goes from 0.5 to 0.625, inside [0.25, 0.75].
	        final float deltaX = (1.0f / oldScaledWidth - 1.0f
	                / newScaledWidth) * (width - 0.5f);
	        zoomState.setOffsetX(zoomState.getOffsetX() + deltaX);

	        final float deltaY = (1.0f / oldScaledHeight - 1.0f
	                / newScaledHeight) * (height - 0.5f);
	        zoomState.setOffsetY(zoomState.getOffsetY() + deltaY);

	        clampPan();

	        zoomState.notifyObservers();

	    }

	    /** Assists in concordance between page pixels and target pixels */
	    private PageSize pageSize;

	    public final void setPageSize(final PageSize pageSize) {
	        // Unsubscribes from the old PageSize, so only the current one triggers re-clamping.
	        if (this.pageSize != null)
	            this.pageSize.deleteObserver(this);
	        this.pageSize = pageSize;
	        this.pageSize.addObserver(this);
	    }

	    @Override
	    public final void update(final Observable observable, final Object data) {
	        // A new ratio changes the scaled sizes, so zoom is clamped first and then pan.
	        clampZoom();
	        clampPan();
	    }

	}

	/**
	 * The ZoomState class is a model of how the image is being
	 * zoomed and panned by the user.
	 */
	private final class ZoomState extends Observable {

	    /**
	     * Zoom multiplier.
	     */
	    private float zoom;
	    /**
	     * Pan centre as a fraction of the image size; onDraw multiplies it by the pixel size, and
	     * 0.5 is the image centre.
	     */
	    private float offsetX;
	    private float offsetY;

	    public final float getZoom() {
	        return zoom;
	    }

	    public final float getOffsetX() {
	        return offsetX;
	    }

	    public final float getOffsetY() {
	        return offsetY;
	    }

	    public final float getScaledWidth(final float ratio) {
	        // Example: zoom 2, ratio 0.5 gives width min(2, 1) = 1 and height min(2, 4) = 2; the
	        // relatively shorter axis is scaled down by the ratio.
	        return Math.min(zoom, zoom * ratio);
	    }

	    public final float getScaledHeight(final float ratio) {
	        return Math.min(zoom, zoom / ratio);
	    }

	    /**
	     * Marks the state as changed if the value differs.
	     */
	    public final void setOffsetX(final float offsetX) {
	        // An equal value leaves the changed flag alone, so notifyObservers stays silent.
	        if (offsetX != this.offsetX) {
	            this.offsetX = offsetX;
	            setChanged();
	        }
	    }

	    /**
	     * Marks the state as changed if the value differs.
	     */
	    public final void setOffsetY(final float offsetY) {
	        if (offsetY != this.offsetY) {
	            this.offsetY = offsetY;
	            setChanged();
	        }
	    }

	    /**
	     * Marks the state as changed if the value differs.
	     * @param zoom [MIN_ZOOM..MAX_ZOOM]
	     */
	    public final void setZoom(final float zoom) {
	        if (zoom != this.zoom) {
	            this.zoom = zoom;
	            setChanged();
	        }
	    }

	}
	/**
	 * PageSize holds the ratio of the image aspect to the canvas aspect,
	 * which the pan/zoom system uses to fit the image.
	 */
	private final class PageSize extends Observable {

	    /**
	     * 0 until setImageSize first runs.
	     */
	    private float ratio;

	    public final float getRatio() {
	        return ratio;
	    }

	    /**
	     * Marks the state as changed if the ratio differs.
	     * @param imageWidth fullsized bitmap width, in pixels
	     * @param imageHeight fullsized bitmap height, in pixels
	     */
	    public final void setImageSize(final float canvasWidth,
	            final float canvasHeight, final float imageWidth,
	            final float imageHeight) {
	        final float canvasRatio = canvasWidth / canvasHeight;
	        final float imageRatio = imageWidth / imageHeight;
	        // Image aspect over canvas aspect: 1 when they match, below 1 when the image is
	        // relatively narrower.
	        final float newRatio = imageRatio / canvasRatio;
	        if (newRatio != ratio) {
	            ratio = newRatio;
	            setChanged();
	        }
	    }

	}
}
