/*
 * A vertically scrolling ViewGroup with three modes: Draw smooths finger strokes into paths,
 * Scroll drags the content vertically, and Edit pans and pinch-zooms a decoded image. Every stroke
 * and the image are also rendered into an offscreen cache bitmap, which getCacheBitmap returns.
 * Edit gestures go from ZoomTouchListener to ZoomController, which clamps and writes ZoomState.
 * The view observes ZoomState and invalidates, while the controller observes ImageSizeModel so
 * that a new image aspect re-clamps scale and centre. The cache canvas is created in onMeasure, so
 * clearAll and onDraw expect a measure pass to have run first.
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

import com.zennoza.teacher.common.PenBoardTouchCallback;
import com.zennoza.teacher.utils.AppConfig;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("DrawAllocation")
public class DefinedScrollView extends ViewGroup implements Observer {
	
	private Scroller scroller;
	private boolean locked = false;  // 锁定时不再绘制载入的图片
	private int pageIndex = 0;  // 页码
	/**
	 * Multiplied by the measured height in onMeasure to choose the scroll start; it starts equal
	 * to pageIndex, which is 0, so there only scrollOffset moves the content.
	 */
	private int pageIndexOffset;   // 所要显示的页数
	/**
	 * Nonzero once a Scroll-mode gesture counts as a drag; onInterceptTouchEvent returns true
	 * while it is set.
	 */
	private int dragging = 0; // 是否正在 drag中
	private int touchSlop; // touchSlop is distance between first touch and first move
	private ACTION_MODE mode = ACTION_MODE.Draw;
	/**
	 * Accumulated vertical scroll in pixels; Draw-mode points add it to y so strokes are stored in
	 * content coordinates, and each new cache canvas is translated by its negative.
	 */
	private int scrollOffset = 0;

	private float lastTouchY;
	private Paint paint;
	private PenBoardTouchCallback touchCallback;
	private VelocityTracker velocityTracker;
	private Bitmap backgroundBitmap; //背景图片

	private ZoomController zoomController;
	private ZoomTouchListener touchListener;
	private ZoomState zoomState;
	private ImageMatrixView imageMatrixView;
	
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	/**
	 * Besides placing the image in the cache, ZoomTouchListener hit-tests it to decide whether a
	 * one-finger drag moves the image.
	 */
	private final Rect dstRect = new Rect();  // where the image should be rendered
	private final ImageSizeModel imageSizeModel =new ImageSizeModel(); // 图片与视图的宽高比
	
	/**
	 * Set by loadImage and clearAll; the next onDraw recentres the image on the view middle before
	 * painting it.
	 */
	private boolean redrawPending = false;  // 需要把图片重新定位到中心并绘制
	/**
	 * Set whenever the cache bitmap is rebuilt, so the next onDraw paints the image again at the
	 * current offset without recentring.
	 */
	private boolean drawPending = false;  // 刷新 标志位
	private Bitmap sourceBitmap;
	private Path path;
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	/**
	 * Finished strokes and the paint each was drawn with; index i of one list belongs to index i
	 * of the other, and onDraw relies on that pairing.
	 */
	List<Paint> paints = new ArrayList<Paint>();
	List<Path> paths = new ArrayList<Path>();

	/**
	 * Image centre in view pixels; onDraw recentres it when redrawPending is set, and one-finger
	 * Edit drags inside dstRect move it.
	 */
	float offsetX = 0;
	float offsetY = 0;
	/**
	 * Last accepted Draw-mode point in content coordinates, used as the control point for
	 * quadratic smoothing.
	 */
	private float lastDrawX;
	private float lastDrawY;

	/** 画笔模式
	 */
	public enum ACTION_MODE {
		Draw, Scroll, Edit
	}
	
	/**
	 * Only this constructor installs ZoomTouchListener as the touch listener. setZoomState
	 * detaches the view from the state built by the three-argument call before it observes the new
	 * controller's state.
	 */
	public DefinedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaint();
		
		this.zoomController = new ZoomController();
		this.touchListener = new ZoomTouchListener();
		this.touchListener.setController(this.zoomController);
		this.setZoomState(this.zoomController.getZoomState());
		this.setOnTouchListener(this.touchListener);
		this.zoomController.setImageSizeModel(this.imageSizeModel);
	}

	public DefinedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		scroller = new Scroller(context);
		pageIndexOffset = pageIndex;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  // 用于检测 是否是拖拽
		initPaint();
		
		this.zoomController = new ZoomController();
		this.touchListener = new ZoomTouchListener();
		this.touchListener.setController(this.zoomController);
		this.setZoomState(this.zoomController.getZoomState());
		this.zoomController.setImageSizeModel(this.imageSizeModel);
	}
	
	/**
	 * Moves the view's observer registration to the new state, so only one ZoomState triggers
	 * invalidation.
	 */
	private void setZoomState(ZoomState state) {
		if (this.zoomState != null){
			zoomState.deleteObserver(this);
		}
		this.zoomState = state;
		this.zoomState.addObserver(this);
		this.invalidate();
	}
	

	/**
	 * 初始化画笔
	 */
	 private void initPaint(){  // 初始化画笔
		paint = new Paint();  //这些是系统类 
		paint.setAntiAlias(true); //抗锯齿
		paint.setDither(true);//防抖动
		paint.setColor(Color.BLACK);  
		paint.setStyle(Paint.Style.STROKE);  // 画线的话使用这个
		paint.setStrokeJoin(Paint.Join.ROUND);  // 拐角弧
		paint.setStrokeCap(Paint.Cap.ROUND);    // 线条端点为圆形
		paint.setStrokeWidth(4);
		path = new Path();
	}
	
	public final ACTION_MODE getMode() {
		return mode;
	}
	

	/**
	 * Archives the current path with a copy of the current paint, then starts a fresh path.
	 * Earlier strokes keep their width and only later strokes use the new one; setPenColor does
	 * the same for colour.
	 */
	public final void setPenWidth(int width){
		Path path2 = new Path(this.path);
		paths.add(path2);
		Paint paint2 = new Paint(this.paint);
		paints.add(paint2);
		this.path.reset();
		this.paint.setStrokeWidth(width);
	}
	
	public final void setTouchCallback(PenBoardTouchCallback touchCallback) {
		this.touchCallback = touchCallback;
	}
	
	public final void setMode(ACTION_MODE mode) {
		this.mode = mode;
	}

	public final void setImageMatrixView(ImageMatrixView matrixView) {
		this.imageMatrixView = matrixView;
	}

	/**
	 * If decoding yields null, the method returns after clearing locked and setting redrawPending,
	 * and the mode stays unchanged.
	 */
	public final void loadImage(String filePath){
		redrawPending = true;
		locked = false;
		sourceBitmap = BitmapFactory.decodeFile(filePath);
		if (sourceBitmap == null) return;
		// 更新所载入图片属性的大小
		this.imageSizeModel.updateRatio(this.getWidth(), this.getHeight(), this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
		this.imageSizeModel.notifyObservers();
		this.mode = ACTION_MODE.Edit;
		this.invalidate(); //刷新
	}
	

	/**
	 * While locked, onDraw skips the image and ZoomTouchListener stops moving offsetX/offsetY; the
	 * lock is also forwarded to the attached ImageMatrixView.
	 */
	public final void setLocked(boolean locked) {
		this.locked = locked;
		if(this.imageMatrixView != null)
		{
			this.imageMatrixView.setInputLock(this.locked);
		}
		invalidate();
	}
	
	public final void setPenColor(int color){
		Path path2 = new Path(this.path);
		paths.add(path2);
		Paint paint2 = new Paint(this.paint);
		paints.add(paint2);
		this.path.reset();
		this.paint.setColor(color);
	}
	
	 //清空操作
	public final void clearAll(){
		// Drops all stroke history and the image, then paints the cache white; this needs the
		// cacheCanvas created by onMeasure.
		paints.clear();
		paths.clear();
		if(this.imageMatrixView != null)
		{
			this.imageMatrixView.clear();
		}
		redrawPending = true; // 下次绘制时重新定位图片
		cacheCanvas.drawColor(Color.WHITE);
		sourceBitmap = null;
		path.reset();
		this.invalidate(); //刷新
	}
	
	public final boolean isLocked(){
		return this.locked;
	}
	
	public final Bitmap getCacheBitmap(){
		return cacheBitmap;
	}
	

	/**
	 * The Scroller advances in every mode, but the view follows it only in Scroll mode.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (mode == ACTION_MODE.Scroll) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postInvalidate();
			}
		}
	}

	/**
	 * A recycled bitmap must not be drawn. cacheCanvas keeps targeting the old cache until
	 * onMeasure or a touch release creates a new one.
	 */
	public final void recycleBitmaps() {//回收bitmap
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		if (sourceBitmap != null){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	/**
	 * 绘制图片和笔迹，同时画到缓存画布上
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The image is drawn only to the cache canvas, never to the screen canvas, and only when a
		// redraw or draw is pending, so ordinary stroke invalidations do not repaint it.
		if (sourceBitmap != null && zoomState != null && !locked && (redrawPending || drawPending)){
			float ratio = (float) this.imageSizeModel.getRatio();
				
			int viewWidth = this.getWidth();
			int viewHeight = this.getHeight();
			int bitmapWidth = this.sourceBitmap.getWidth();
			int bitmapHeight = this.sourceBitmap.getHeight();
			float x = zoomState.getX();
			float y = zoomState.getY();
			// Reduces to bitmapWidth / scaleForWidth(ratio): the bitmap width visible at the
			// current zoom, centred on the normalized ZoomState x.
			float calculateWidth = viewWidth / (zoomState.scaleForWidth(ratio) * viewWidth / bitmapWidth);
			float calculateHeight = viewHeight / (zoomState.scaleForHeight(ratio) * viewHeight / bitmapHeight);
			srcRect.left = (int) (x * bitmapWidth - calculateWidth / 2f);
			srcRect.top = (int) (y * bitmapHeight - calculateHeight / 2f);
			srcRect.right = (int) (srcRect.left + calculateWidth);
			srcRect.bottom = (int) (srcRect.top + calculateHeight); 
			if (redrawPending){
				offsetX = getWidth()/2;
				offsetY = getHeight()/2;
			}
			// Both sides use scaleForHeight, so the aspect is kept. With ratio 0.75 and scale 1
			// that factor is min(1, 1/0.75) = 1, giving an 800x600 rectangle centred on (offsetX,
			// offsetY).
			dstRect.left = (int) offsetX - ((int) (bitmapWidth * zoomState.scaleForHeight(ratio)))/2;// 偏移坐标属性
			dstRect.top = (int) offsetY - ((int) (bitmapHeight * zoomState.scaleForHeight(ratio)))/2;
			dstRect.right = dstRect.left + (int) (bitmapWidth *zoomState.scaleForHeight(ratio));
			dstRect.bottom = dstRect.top + (int) (bitmapHeight * zoomState.scaleForHeight(ratio));
			
			Log.d("zhangsan","--DefinedScrollView--ondraw------mRectDst="+dstRect);
		
			if (redrawPending || drawPending)
				cacheCanvas.drawBitmap(sourceBitmap, null, dstRect, bitmapPaint); // 画图片
				
			drawPending = false;
			redrawPending = false;
		}
	
		// All archived strokes are replayed to the screen and to the cache on every draw, after
		// the image, so ink always lies above it.
		if(paths.size() > 0)
		{
			for (int i = 0; i < paths.size(); i++) {
				Path tempPath = paths.get(i);
				Paint tempPaint = paints.get(i);
				canvas.drawPath(tempPath, tempPaint);
				cacheCanvas.drawPath(tempPath, tempPaint);
			}
		}

		// The in-progress stroke is drawn last, with the live paint.
		canvas.drawPath(path, paint);
		cacheCanvas.drawPath(path, paint);
	}

	// 是否拦截 是否继续执行
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// In Scroll mode the view takes over the gesture once a vertical move exceeds touchSlop,
		// or at ACTION_DOWN while a scroll animation is still running; AppConfig.interceptDisabled
		// switches this off. Edit mode never intercepts, and Draw mode uses the default ViewGroup
		// behaviour.
		if (mode == DefinedScrollView.ACTION_MODE.Scroll) {
			if(AppConfig.interceptDisabled) return false;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE && dragging != 0) {
				return true;
			}
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:  {
				lastTouchY = y;
				dragging = scroller.isFinished() ? 0 : 1;
				break;
			}
			case MotionEvent.ACTION_MOVE:

				if ((int) Math.abs(lastTouchY - y) > touchSlop) { // 是否是拖事件
					
					dragging = 1;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragging = 0;
				break;
				
			}
			return dragging != 0;
		} else {  // 如果不是 scroll模式
			if (mode == ACTION_MODE.Edit)  {
				return false; // 编辑模式
			} else { 
				return super.onInterceptTouchEvent(event);
			}
		}
	}

	/**
	 * Stacks visible children top to bottom at x 0 with their measured sizes; GONE children take
	 * no space.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {//这个方法的执行顺序要在测量方法之后
		Log.d("zhangsan", "---------------onLayout");
		final int count = getChildCount();

		int top = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int height = child.getMeasuredHeight();
				child.layout(0, top, child.getMeasuredWidth(), top + height);  // 子视图纵向依次排列
				top += height;  
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first call measures with an AT_MOST height; the second call, with the real specs,
		// sets the final dimensions.
		super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(536870911,
						View.MeasureSpec.AT_MOST));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Taken from the height spec, so one page step equals the available height.
		int pageWidth = MeasureSpec.getSize(heightMeasureSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View page = getChildAt(i);
			page.measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Restores the scroll position after measuring: the page offset times the page height,
		// plus scrollOffset.
		scrollTo(0, 0 + pageIndexOffset * pageWidth + scrollOffset);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		

		// Each measure pass replaces the cache with a new bitmap, so earlier pixels are lost. It
		// is shifted by -scrollOffset to match content coordinates and filled with the background;
		// drawPending makes the next onDraw repaint the image, and strokes are replayed anyway.
		this.cacheBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
		this.cacheCanvas = new Canvas(cacheBitmap);
		this.cacheCanvas.translate(0, 0 - scrollOffset);
		drawPending = true;
		if (backgroundBitmap==null){
			this.cacheCanvas.drawColor(Color.WHITE);
		}else{
			this.cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// touchCallback must be set before the first touch; when it returns true, the event is
		// left unhandled here.
		if (touchCallback.onTouchCallback())
			// 如果touchCallback事件执行，则return false
			return false;

		// The ImageMatrixView sees every event in every mode, before the mode checks run.
		if (imageMatrixView != null) imageMatrixView.handleScrollOrDraw(event);
		// Edit gestures are handled by ZoomTouchListener, so nothing more happens here.
		if (mode == ACTION_MODE.Edit) {  //判断处于什么模式
			return false;
		}
		
		if (mode == ACTION_MODE.Scroll) {//滑动模式
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
		}

		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:{
			if (mode == ACTION_MODE.Scroll) {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastTouchY = y;
			}else if(mode == ACTION_MODE.Draw){//画笔模式

				// Adding scrollOffset stores the point in content coordinates, so it lines up with
				// the cache, which is translated by -scrollOffset.
				float tempY = scrollOffset + y;
				path.moveTo(x, tempY);
				lastDrawX = x;
				lastDrawY = tempY;
				invalidate();
			}	
			return true;
		}
		case MotionEvent.ACTION_MOVE:
			if (mode == ACTION_MODE.Scroll) {
				// Moving the finger up gives a positive delta: lastTouchY 300 and y 280 scroll the
				// view by 20 pixels and add 20 to scrollOffset.
				int deltaY = (int) (lastTouchY - y);
				scrollOffset += deltaY;
				lastTouchY = y;
				scrollBy(0, deltaY);
			}else if(mode == ACTION_MODE.Draw){//画笔模式
				float tempY = scrollOffset + y;
				float dx = Math.abs(x - lastDrawX);
				float dy = Math.abs(tempY - lastDrawY);
				// Points closer than 4 pixels on both axes are skipped. Otherwise a quadratic
				// segment uses the previous point as control and ends at the midpoint, which
				// rounds corners; from (0,0) to (10,6) the segment ends at (5,3).
				if (dx >= 4 || dy >= 4) {
					path.quadTo(lastDrawX, lastDrawY, (lastDrawX + x) / 2,
							(lastDrawY + tempY) / 2);
					lastDrawX = x;
					lastDrawY = tempY;
				}
				invalidate();
			}

			return true;

		case MotionEvent.ACTION_UP:
			if (mode == ACTION_MODE.Scroll) {//滑动模式
				// After a scroll the cache is rebuilt at the new scrollOffset, and drawPending
				// repaints the image into it on the next draw.
				cacheBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas(cacheBitmap);
				drawPending = true;
				cacheCanvas.translate(0, 0 - scrollOffset);
				if (backgroundBitmap==null){
					cacheCanvas.drawColor(Color.WHITE);
				}else{
					cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, paint);
				}
				invalidate();
			}else if(mode == ACTION_MODE.Draw){//画笔模式
				float tempY = scrollOffset + y;
				// Ends the stroke at the lift point; the path stays current until a pen change
				// archives it.
				path.lineTo(x, tempY);
				invalidate();
			}
			return true;

		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			break;

		}
		return true;
	}
	

	/**
	 * Edit-mode gesture handler: one finger pans ZoomState and may move the image offset, while
	 * two or more pinch-zoom around their midpoint. pointerState is 1 during a one-finger drag and
	 * the pointer count during a pinch; startX/startY hold the first pointer's previous position.
	 */
	private final class ZoomTouchListener implements OnTouchListener {
		private float startX = -1;
		private float startY = -1;
		private float lastPointerX = -1;
		private float lastPointerY = -1;
		private int pointerState = 0;
		private ZoomController controller;

		public final void setController(ZoomController controller) {
			this.controller = controller;
		}

		
		 public final boolean onTouch(View v, MotionEvent event) {
			 // Returning false outside Edit mode lets the view's onTouchEvent handle the event;
			 // returning true in Edit mode skips onTouchEvent.
			 if (imageMatrixView != null) imageMatrixView.handleEditTouch(imageMatrixView, event);
			 if (mode != ACTION_MODE.Edit) {
					return false;
				}
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// 手指已经移动
				// 保存结束点坐标
				float endX = event.getX();
				float endY = event.getY();
				int changeCount = event.getPointerCount();
				if (1 == changeCount) {
					// When returning from a pinch, the start point is reset so the first
					// one-finger delta is zero rather than a jump.
					if (1 != pointerState) {
						startX = endX;
						startY = endY;
					}
					pointerState = 1;
					// Deltas are normalized to view size and negated, so dragging right moves the
					// ZoomState centre left.
					float deltaX = (endX - startX) / v.getWidth();
					float deltaY = (endY - startY) / v.getHeight();
					this.controller.panBy(-deltaX, -deltaY);
					
					
					 // The image offset follows the finger only while the finger is over where the
					 // image was last drawn and the view is unlocked.
					 if(dstRect.contains((int)endX, (int)endY) && !locked){
					      offsetX = (endX-startX) + offsetX;
					      offsetY = (endY-startY) + offsetY;
					     }
				
				} else {

					// Entering a pinch only records the last pointer; zooming starts with the next
					// move.
					if (1 == pointerState) {

						// 第一次两点触摸
						lastPointerX = event.getX(changeCount - 1);
						lastPointerY = event.getY(changeCount - 1);
						// 记录双点触摸的状态
						pointerState = changeCount;

					} else {

						// 已经是多点触摸
						float newPointerX = event.getX(changeCount - 1);
						float newPointerY = event.getY(changeCount - 1);
						// 计算前一段的两点之间距离。
						double lastDistance = pointerDistance(startX, startY,
								lastPointerX, lastPointerY);
						// 计算当前双点之间的距离。
						double newDistance = pointerDistance(endX, endY,
								newPointerX, newPointerY);

						// 将距离差转化为缩放比例

						// 计算结束点屏幕上的中点
						float screenMidX = (endX + newPointerX) / 2.0f;
						float screenMidY = (endY + newPointerY) / 2.0f;

						// The distance change over the view width becomes an exponent of 20. With
						// width 1000 and fingers spreading by 100 pixels, range 0.1 gives a factor
						// of about 1.35; pinching in gives a factor below 1.
						float range = (float) ((newDistance - lastDistance) / v
								.getWidth());

						// 记录新的双点触摸坐标
						lastPointerX = newPointerX;
						lastPointerY = newPointerY;

						this.controller.zoomAt((float) Math.pow(20.0d, range),
								screenMidX / v.getWidth(), screenMidY
										/ v.getHeight());
					}
				}
				// 记录当前结束点，作为下一次计算的起始点
				startX = endX;
				startY = endY;
				 break;
			case MotionEvent.ACTION_UP:
				 // On release the cache is rebuilt and drawPending is set, so the image is
				 // repainted at its new offset and zoom.
				 cacheBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640), CommonUtils.scaleValue(360), Bitmap.Config.ARGB_8888);
				 cacheCanvas = new Canvas(cacheBitmap);
				 cacheCanvas.translate(0, 0 - scrollOffset);
				 if(backgroundBitmap==null){
					 cacheCanvas.drawColor(Color.WHITE);
				 }else{
					 cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, paint);
				 }
				 drawPending = true;
				 break;

			 case MotionEvent.ACTION_DOWN:
			 
				 pointerState = 1;
				 // 记录触摸点坐标
				 startX = event.getX();
				 startY = event.getY();
				 break;
			}
			return true;
		}

		private double pointerDistance(float x1, float y1, float x2,
				float y2) {
			return Math
					.sqrt((Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0)));
		}
	}

	// 控制缩放和平移，持有继承自Observable的缩放状态，状态变化时更新view
	private final class ZoomController implements Observer {
		private final ZoomState zoomState = new ZoomState();
		private ImageSizeModel imageSizeModel;

		public final ZoomState getZoomState() {
			return this.zoomState;
		}

		
		/**
		 * dx and dy are fractions of the view; dividing by the current scale matches pan speed to
		 * the finger, so at scale 2 a full-width drag moves x by 0.5.
		 */
		public final void panBy(float dx, float dy) {
			  float ratio = (float) this.imageSizeModel.getRatio();
			  float scaleWidth = this.zoomState.scaleForWidth(ratio);
			  float scaleHeight = this.zoomState.scaleForHeight(ratio);
			  this.zoomState.setX(this.zoomState.getX() + dx/scaleWidth);
			  this.zoomState.setY(this.zoomState.getY() + dy/scaleHeight);
			  clampOffset();
			  this.zoomState.notifyObservers();
		}
		
		/**
		 * Scales around a pivot given as fractions of the screen. The centre moves by (1/old -
		 * 1/new) * (pivot - 0.5) so the pivot stays put. With ratio at least 1, zooming from 1 to
		 * 2 at the right edge adds 0.5 * 0.5 = 0.25 to x, giving 0.75, which clampOffset still
		 * allows at scale 2.
		 */
		public final void zoomAt(float scaleSkew, float pivotScreenX,
				float pivotScreenY) {
			float ratio = (float) this.imageSizeModel.getRatio();
			float scaleWidth = this.zoomState.scaleForWidth(ratio);
			float scaleHeight = this.zoomState.scaleForHeight(ratio);

			this.zoomState.setScale(this.zoomState.getScale() * scaleSkew);
			clampScale();

			float nextScaleWidth = this.zoomState.scaleForWidth(ratio);
			float nextScaleHeight = this.zoomState.scaleForHeight(ratio);

			this.zoomState.setX(this.zoomState.getX()
					+ (1 / scaleWidth - 1 / nextScaleWidth)
					* (pivotScreenX - 0.5f));
			this.zoomState.setY(this.zoomState.getY()
					+ (1 / scaleHeight - 1 / nextScaleHeight)
					* (pivotScreenY - 0.5f));

			clampOffset();
			this.zoomState.notifyObservers();
		}

		/**
		 * Never negative: scale 4 gives 0.5 * 3/4 = 0.375, and scale 1 or below gives 0.
		 */
		private float edgeMargin(float imageScale) {
			return Math.max(0, 0.5f * ((imageScale - 1) / imageScale));
		}

		/**
		 * Keeps each normalized centre within 0.5 ± margin, which equals keeping centre -
		 * 0.5/scale at 0 or above, so the visible window stays inside the image. At scale 1 the
		 * centre is pinned to 0.5; at scale 4 the range is 0.125 to 0.875.
		 */
		private void clampOffset() {
			float ratio = (float) this.imageSizeModel.getRatio();
			float scaledImageWidth = this.zoomState.scaleForWidth(ratio);
			float scaledImageHeight = this.zoomState.scaleForHeight(ratio);

			float marginX = edgeMargin(scaledImageWidth);

			float p1 = 0.5f - marginX;
			float p2 = 0.5f + marginX;

			float marginY = edgeMargin(scaledImageHeight);

			float p3 = 0.5f - marginY;
			float p4 = 0.5f + marginY;

			if (this.zoomState.getX() < p1)
				this.zoomState.setX(p1);
			if (this.zoomState.getX() > p2)
				this.zoomState.setX(p2);

			if (this.zoomState.getY() < p3)
				this.zoomState.setY(p3);
			if (this.zoomState.getY() > p4)
				this.zoomState.setY(p4);
		}

		/**
		 * Keeps scale between 1 and 16, which also lifts the initial 0.
		 */
		private void clampScale() {
			if (this.zoomState.getScale() < 1 )
				this.zoomState.setScale(1);
			else if (this.zoomState.getScale() > 16)
				this.zoomState.setScale(16);
		}

		/**
		 * Runs when ImageSizeModel reports a new ratio, since the per-axis scales depend on it; it
		 * marks ZoomState changed without notifying.
		 */
		public final void update(Observable observable, Object data) {
			clampScale();
			clampOffset();

		}

		public final void setImageSizeModel(ImageSizeModel model) {
			if (this.imageSizeModel != null) {
				this.imageSizeModel.deleteObserver(this);
			}
			this.imageSizeModel = model;
			this.imageSizeModel.addObserver(this);
		}
	}

	 /**
	  * Normalized view state: x and y are the visible centre as fractions of the image, and scale
	  * is the zoom factor. Setters mark a change only for a different value, so notifyObservers
	  * after an unchanged pan does nothing.
	  */
	 private final class ZoomState extends Observable{
		private float scale = 0.0F;
		private float x = 0.0F;
		private float y = 0.0F;

		public final float getX()
		{
		  return this.x;
		}

		public final float getY()
		{
		  return this.y;
		}

		public final float getScale()
		{
		  return this.scale;
		}

		/**
		 * The axis along which the image is relatively larger keeps the full scale and the other
		 * is reduced: ratio 2 at scale 1 gives width 1 and height 0.5.
		 */
		public final float scaleForHeight(float ratio)
		{
		  return Math.min(this.scale, this.scale / ratio);
		}

		public final float scaleForWidth(float ratio)
		{
		  return Math.min(this.scale, this.scale * ratio);
		}

		public final void setX(float value)
		{
		  if (value == this.x)
		    return;
		  this.x = value;
		  setChanged();
		}

		public final void setY(float value)
		{
		  if (value == this.y)
		    return;
		  this.y = value;
		  setChanged();
		}

		public final void setScale(float value)
		{
		  if (value == this.scale)
		    return;
		  this.scale = value;
		  setChanged();
		}
	 }
	 
	 private final class ImageSizeModel extends Observable{
		private float ratio = 0.0F;

		public final float getRatio()
		{
		  return this.ratio;
		}

		/**
		 * Image aspect divided by view aspect: 1 when they match, above 1 when the image is
		 * relatively wider.
		 */
		public final void updateRatio(float viewWidth, float viewHeight, float imageWidth, float imageHeight)
		{
		  float r1 = imageWidth/imageHeight;
		  float r2 = viewWidth/viewHeight;
		  float  newRatio = r1/r2;
		  if (newRatio == this.ratio)
		    return;
		  this.ratio = newRatio;
		  setChanged();
		}
	 }
	 
	/**
	 * Each notified ZoomState change repaints the view.
	 */
	@Override
	public void update(Observable observable, Object data) {
		this.invalidate();
	}
}
