/*
 * Lets a user draw pen strokes over a background image, scroll the board vertically, and pan or
 * pinch-zoom the image, with the current mode deciding which input branch acts. Touches arrive
 * through onTouchEvent (board strokes), the public handleDrawTouch and handleEditTouch, and the
 * inner PenTouchListener. Strokes are kept as Paths in strokes and allStrokes, with a Paint copy
 * per stroke in paints, and historyIndex separates applied strokes from redoable ones. Pan and
 * zoom go through ViewportController, which clamps a ViewportState observed by this view, so each
 * change ends in invalidate() and onDraw repaints, drawing only in HandBoard mode.
 */
package com.zennoza.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.Toast;

import com.zennoza.teacher.common.PenBoardTouchCallback;
import com.zennoza.teacher.utils.AppConfig;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("DrawAllocation")
public class PenBoardView extends ViewGroup implements Observer{
	
	public static final int margin = CommonUtils.scaleValue(10);//间距
	
	/**
	 * When true, onDraw skips the background image and edit drags no longer shift offsetX/offsetY;
	 * setLocked also forwards the value to the container.
	 */
	private boolean locked = false; //锁定拖动,缩放和宽高调整
	private int initialPage = 0; //初始化显示第几页作业
	
	private static final int STOPPED = 0;
	private static final int SCROLLING = 1;
	/**
	 * Either STOPPED or SCROLLING; in Scroll mode onInterceptTouchEvent takes every move from the
	 * children while this is SCROLLING.
	 */
	private int interceptState = STOPPED;

	private Scroller scroller;
	protected Rect contentRect = new Rect();
	
	private HandWriteView.ACTION_MODE mode = HandWriteView.ACTION_MODE.Draw;// 当前显示模式 默认为画板模式
	private float lastTouchY;//y轴临时坐标
	private int page;//第几页
 
	/**
	 * Accumulated vertical scroll in unscaled touch pixels; both stroke paths add it to the touch
	 * y so strokes stay fixed to the board while it scrolls, and it is multiplied by scaleY
	 * wherever a scaled position is needed.
	 */
	private int scrollOffsetY = 0;//y轴偏移量
	protected BlackClipFrameDrawable handle;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG); // 图片画笔
	
	private final Rect clipRect = new Rect();//内容裁剪区域
	private final Rect imageRect = new Rect();//图片区域
	private Bitmap background;
	/**
	 * Number of entries in allStrokes that are currently applied; entries from this index on can
	 * be redone and are dropped when a new stroke starts.
	 */
	private int historyIndex = 0;//当前笔划索引
	
	/**
	 * Holds the image-to-view aspect ratio; ViewportController observes it and reclamps the
	 * viewport when loadImage changes it.
	 */
	private final ScaleState scaleState = new ScaleState();
	private ViewportController controller;
	private PenTouchListener touchListener;
	private ViewportState viewport;
	/**
	 * Set by loadImage and clear, and reset after onDraw has painted the background.
	 */
	private boolean dirty = false;
	
	
	/**
	 * Ratio of view size to the standard content rectangle, set in onMeasure; stroke and edit
	 * coordinates are multiplied by these. A value of zero or less triggers a recompute on the
	 * next touch.
	 */
	private float scaleX = 1;
	private float scaleY = 1;
	private Bitmap thumbnail;
	private Bitmap scratchBitmap;
	private float translateX=0;
	private float translateY=0;
	
	Path currentPath;
	private Paint strokePaint;
	private List<Path> strokes;
	private List<Path> allStrokes;//用于记录所有的笔划以便实现反撤销
	private HandWriteContainerView listener;//手写本容器 
	private PenBoardTouchCallback touchCallback=null;
	/**
	 * One Paint copy per stroke, at the same index as its stroke; onDraw draws strokes[i] with
	 * paints[i], so each new stroke must add to both lists.
	 */
	List<Paint> paints =new ArrayList<Paint>();
	List<Path> pathHistory =new ArrayList<Path>();
	private boolean measured = false;
	private float lastX;
	private float lastY;

	private VelocityTracker velocityTracker;
	
	boolean multiTouch = false;
	
	private HandWriteView handWriteView;
	
	/**
	 * Delegates to the three-argument constructor, which already sets up the scroller, slop,
	 * paints, controller and listener; the lines after it build those objects again and replace
	 * them, leaving the view observing the newest viewport.
	 */
	public PenBoardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaints();
		controller = new ViewportController();
		touchListener = new PenTouchListener();
		touchListener.setController(controller);
		observeViewport(controller.getViewport());
		controller.setScaleState(scaleState);
		handle = new BlackClipFrameDrawable(context);
	}

	/**
	 * Unregisters from the previous viewport so it no longer triggers repaints, registers with the
	 * new one, and repaints once.
	 */
	private void observeViewport(ViewportState viewport) {
		if (this.viewport != null)
			this.viewport.deleteObserver(this);
		this.viewport = viewport;
		this.viewport.addObserver(this);
		invalidate();
	}
	

	public PenBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		scroller = new Scroller(context);
		page = initialPage;
		
		// Platform minimum drag distance; onInterceptTouchEvent starts intercepting only after
		// vertical movement exceeds it.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		initPaints();
		controller = new ViewportController();
		touchListener = new PenTouchListener();
		touchListener.setController(controller);
		observeViewport(controller.getViewport());
		controller.setScaleState(scaleState);
		handle = new BlackClipFrameDrawable(context);
	}

	/**
	 * Resets drawing state: a black, round-capped 4-pixel paint that each new stroke copies, an
	 * empty live path, empty stroke lists and no history.
	 */
	private void initPaints() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xFF000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4);//笔记本宽度默认为4
		currentPath= new Path();
		strokes = new ArrayList<Path>();
		
		allStrokes = new ArrayList<Path>();
		historyIndex = 0;
	}

	public final  HandWriteView.ACTION_MODE  getMode() {
		return mode;
	}



	/**
	 * Stores the horizontal translation and scrolls to it. Both axes are rebuilt from stored
	 * state, so setTranslateX and setTranslateY can be called in any order. Example: scaleX 2,
	 * translateX 30, page 0, scrollOffsetY 10, scaleY 2, translateY 5 gives scrollTo(60, 30).
	 */
	public final void setTranslateX(float translateX) {
		Log.d("jiangbiao","12--------------translateX:"+translateX);
		Log.d("jiangbiao","setTranslateX--------------widthScaleFactor:"+this.scaleX+"-----heightScaleFactor:"+this.scaleY);
		this.translateX=translateX;
		try {
			scrollTo((int)(this.scaleX*translateX),(int)(page*getHeight()+scrollOffsetY*scaleY+this.translateY*scaleY));
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Only affects strokes begun after the call, since each stroke copies strokePaint at its down
	 * event.
	 */
	public final  void setStrokeWidth(int width){
		strokePaint.setStrokeWidth(width);
	}
	
	/**
	 * 重做功能
	 */
	public final  void redo(Context context){
		// Re-applies the stroke at historyIndex by appending it to strokes. Example: after three
		// strokes and one undo, historyIndex is 2, so redo appends allStrokes[2] and the index
		// returns to 3. At the end of history it only shows a toast, and only in HandBoard mode.
		if(historyIndex >=allStrokes.size()){//索引超过最后一个索引
			if(mode == HandWriteView.ACTION_MODE.HandBoard){
				Toast.makeText(context, "已经是最后一步操作了!", Toast.LENGTH_SHORT).show();
			}
		} else{
			Path p  =allStrokes.get(historyIndex); //添加新笔划
			strokes.add(p);
			invalidate();
			historyIndex++;
		}
	}
	
	/**
	 * Draws in Draw or HandBoard mode and scrolls in Scroll mode; Edit mode is ignored. Touch
	 * points map to board space as x * scaleX and (y + scrollOffsetY) * scaleY.
	 */
	public final  void handleDrawTouch(MotionEvent event) {
		if (mode == HandWriteView.ACTION_MODE.Edit) {
			return;
		}
		if (mode==HandWriteView.ACTION_MODE.Scroll) {
			if (velocityTracker==null){
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
		}
		int action = event.getAction();
		//初始化坐标信息
		if(scaleY<=0){
			int standardWidth = CommonUtils.scaleValue(80);
			int standardHeight = CommonUtils.scaleValue(40);
			scaleX = (float)getWidth()/standardWidth;
			scaleY = (float)getHeight()/standardHeight;
		}
		float y = event.getY();
		float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN://down事件
				if (mode == HandWriteView.ACTION_MODE.Scroll) {
					// Stops any running fling so the drag starts from where the content is now.
					if (!scroller.isFinished()){
						scroller.abortAnimation();
					}
					lastTouchY = y;
				} else {
					if(mode == HandWriteView.ACTION_MODE.Draw || mode==HandWriteView.ACTION_MODE.HandBoard){
						// Starting a stroke discards the redo tail: allStrokes and paints are cut
						// back to historyIndex before the new stroke and its Paint copy are
						// appended, keeping both lists the same length.
						currentStroke = new Path();
						strokes.add(currentStroke);
						allStrokes.subList(historyIndex, allStrokes.size()).clear();
						paints.subList(historyIndex, paints.size()).clear();
						allStrokes.add(currentStroke);
						historyIndex++;
						// The copy keeps later colour or width changes from restyling this stroke.
						Paint newPaint = new Paint(strokePaint);
						paints.add(newPaint);
						float newX = x * scaleX ;
						float newY = (y + scrollOffsetY) * scaleY;
						currentStroke.moveTo(newX, newY);
						lastX = newX;
						lastY = newY;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE://move事件
				if (mode==HandWriteView.ACTION_MODE.Scroll){
					// A positive diff means the finger moved up, so the content scrolls down; the
					// offset grows in touch pixels while the view scrolls by the scaled amount.
					int diff = (int)(lastTouchY - y);
					scrollOffsetY += diff;
					lastTouchY = y;
					scrollBy(0,(int)(diff*scaleY));
				} else{
					if(mode == HandWriteView.ACTION_MODE.Draw || mode==HandWriteView.ACTION_MODE.HandBoard){
						float newX = x * scaleX;
						float newY = (y + scrollOffsetY) * scaleY;
						Path p = currentStroke;
						float dx = Math.abs(newX - lastX);
						float dy = Math.abs(newY - lastY);
						// Larger moves are smoothed with a quadratic curve whose control point is
						// the previous point and whose end is the midpoint. Example: last (10,10),
						// new (16,10) gives dx 6, so quadTo(10,10,13,10); a move under 3 pixels on
						// both axes uses a straight line.
						if (dx >= 3 || dy >= 3) {
							p.quadTo(lastX, lastY, (newX + lastX) / 2, (newY + lastY) / 2);
						}else{
							p.lineTo(newX, newY);
						}
						lastX = newX;
						lastY = newY;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP://up事件
				if (mode != HandWriteView.ACTION_MODE.Scroll){
					if(mode == HandWriteView.ACTION_MODE.Draw || mode==HandWriteView.ACTION_MODE.HandBoard){
						invalidate();
					}
				}				
				break;		
			case MotionEvent.ACTION_CANCEL:
				// Ends any interception so the next gesture starts fresh.
				interceptState = STOPPED;
				break;
		}
			
	}

	/**
	 * Top-left corner of the image in board pixels; edit drags inside imageRect move it, and
	 * onDraw uses it as imageRect's origin.
	 */
	float offsetX = 0;//图片区域横坐标偏移量
	float offsetY = 0;//图片区域纵坐标偏移量
	
	/**
	 * Previous primary pointer position for edit gestures; -1 means no gesture yet.
	 */
	private float lastEditX = -1;
	private float lastEditY = -1;
	
	private float secondTouchX = -1;
	private float secondTouchY = -1;
	
	/**
	 * 1 while panning with one finger, otherwise the pointer count seen when extra fingers
	 * arrived; the move branch uses it to tell pan, pinch start and pinch apart.
	 */
	private int editPointerCount = 0;
	/**
	 * Edit-mode counterpart of PenTouchListener.onTouch that works in scaled coordinates. One
	 * finger pans the viewport by the move as a fraction of the scaled view size; two or more
	 * fingers zoom around their midpoint.
	 */
	public final  void handleEditTouch(View view,MotionEvent event) {				
		
		if (mode != HandWriteView.ACTION_MODE.Edit) {
			return;
		}
		//初始化坐标信息
		if(scaleY<=0){
			int standardWidth = CommonUtils.scaleValue(80);
			int standardHeight = CommonUtils.scaleValue(40);
			scaleX = (float)getWidth()/standardWidth;
			scaleY = (float)getHeight()/standardHeight;
		}
		
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN://down事件
				editPointerCount = 1;
				lastEditX = event.getX() * scaleX ;
				lastEditY = event.getY() * scaleY;
				break;
			case MotionEvent.ACTION_MOVE://move事件
				float newEditX = event.getX() * scaleX;
	            float newEditY = event.getY() * scaleY; 
				
	            int pointerCount = event.getPointerCount();
	            
	            if (1 == pointerCount) {//如果当前不处于只有一个touch的状态，则进行切换，缩放状态非法转平移模式需另作如下处理
	            	// Coming back from a pinch, the last point is reset so the first pan step does
	            	// not jump by the distance between the fingers.
	            	if (1 != editPointerCount) {
	            		lastEditX = newEditX;
	            		lastEditY = newEditY;
	            	}
	            	editPointerCount = 1;
	            	
	            	float dX = (newEditX - lastEditX)/(view.getWidth()*scaleX);
					float dY = (newEditY - lastEditY)/(view.getHeight()*scaleY);
					controller.pan(-dX, -dY);
					// Only a drag inside the drawn image, while unlocked and without a second
					// finger down, moves the image.
					if(imageRect.contains((int)newEditX, (int)newEditY)&&!locked&&!multiTouch){
						offsetX += (newEditX - lastEditX);
						offsetY += (newEditY - lastEditY);
					}
				} else if (1 == editPointerCount){//当前为平移状态，切换成缩放状态考虑如下处理
					try {
						// The first move with extra pointers only records the last pointer as the
						// second finger; zooming starts on the next move.
						secondTouchX = event.getX(pointerCount - 1) * scaleX;
		                secondTouchY = event.getY(pointerCount - 1) * scaleY;
		                editPointerCount = pointerCount;
					} catch (IllegalArgumentException e) {
						multiTouch = false;
						e.printStackTrace();
					}
				} else { // 当前状态为缩放模式						
					try {
						int index = pointerCount - 1;
						float secondFingerX = event.getX(index) * scaleX;
						float secondFingerY = event.getY(index) * scaleY;
						double distance = touchListener.distance(lastEditX, lastEditY,secondTouchX,secondTouchY);
						double distance2 = touchListener.distance(newEditX, newEditY,secondFingerX,secondFingerY);			
						
						// Change in finger spread as a fraction of the scaled view width, turned
						// into a multiplier by 20^factor. Example: spreading by a tenth of that
						// width gives factor 0.1 and a zoom of about 1.35; pinching by the same
						// amount gives about 0.74.
						float factor = (float) ((distance2 - distance) / (view.getWidth()*scaleX)); // Amount
						
						// Pinch midpoint normalized to 0..1 of the view, used as the zoom focus.
						float x = (newEditX + secondFingerX) / 2 / (view.getWidth()*scaleX);
						float y = (newEditY + secondFingerY) / 2 / (view.getHeight()* scaleY);
						controller.zoomAt((float) Math.pow(20.0, factor), x, y);
						
						secondTouchX = secondFingerX;
	                    secondTouchY = secondFingerY;
	                    
					} catch (IllegalArgumentException e) {
						multiTouch = false;
						e.printStackTrace();
					}
				}

	            // Saved on every move so the next delta is measured from here.
	            lastEditX = newEditX;
	            lastEditY = newEditY;
				break;
				// This raw action code sets multiTouch, which stops image offset dragging until
				// the up event clears it.
				case 261:
					multiTouch = true;
					break;
			case MotionEvent.ACTION_UP://up事件
				multiTouch = false;
				break;
		}
			
	}
	
	
	/**
	 * Where the last HandBoard down landed relative to handle's bounds: a corner square, inside or
	 * outside; a pointer-up resets it to REGION_NONE.
	 */
	public int touchRegion = REGION_NONE;
	
	private final static int REGION_TOP_LEFT = 1;
	private final static int REGION_TOP_RIGHT = 2;
	private final static int REGION_BOTTOM_LEFT = 3;
	private final static int REGION_BOTTOM_RIGHT = 4;
	private final static int REGION_INSIDE = 5;
	private final static int REGION_OUTSIDE = 6;
	private final static int REGION_NONE = 7;
	private final static int POINTER_IDLE = 1;
	private final static int POINTER_ONE = 2;
	private final static int POINTER_MANY = 3;
	
	/**
	 * Advances idle, one, many as multi-pointer events arrive, and returns to idle on any
	 * single-pointer event.
	 */
	private int pointerState = POINTER_IDLE;

	private float downX = 0;
	private float downY = 0;
	
	/**
	 * The stroke that move and up events extend; replaced on each down in a stroke mode.
	 */
	Path currentStroke = null;
	
	/**
	 * 设置触摸回调，回调返回true时不处理触摸事件.
	 * @param cb
	 */
	public final  void setPenBoardTouchCallback(PenBoardTouchCallback cb){
		touchCallback = cb;
	}
	
	public final  void setMode(HandWriteView.ACTION_MODE mode){
		this.mode = mode;
		invalidate();
	}	
	
	public final  void  setHandWriteView(HandWriteView handWriteView){
		this.handWriteView = handWriteView;
	}
	
	/**
	 * Replaces the background with a decoded file and switches to Edit mode. The old bitmap is
	 * recycled first so two full bitmaps are not held at once. If decodeFile returns null,
	 * getWidth throws, the exception is caught and logged, and the mode stays as it was with no
	 * background. On success the new aspect ratio is pushed to the controller, which reclamps the
	 * viewport.
	 */
	public final  void loadImage(String filePath) {
		try {
			dirty = true;
			locked = false;
			if (background != null) {
				background.recycle();
				background = null;
			}

			background = BitmapFactory.decodeFile(filePath);
			scaleState.updateScale(getWidth(), getHeight(), background.getWidth(),	background.getHeight());
			scaleState.notifyObservers();
			mode = HandWriteView.ACTION_MODE.Edit;
			invalidate();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}					
	}

	public final  void setLocked(boolean locked){
		this.locked = locked;
		if(listener!=null){
			// Keeps the container's pan lock in step with this view.
			listener.setPanLocked(this.locked);
		}
		invalidate();
	}
	
	public final  boolean isLocked(){
		return locked;
	}
	
	/**
	 * Drops every stroke, paint, redo entry and the live path, and also clears the container, so
	 * undo and redo have nothing to restore afterwards.
	 */
	public final  void clear(){
		paints.clear();
		pathHistory.clear();
		if(listener != null){
			listener.clear();
		}
		dirty = true;
		currentPath.reset();
		strokes.clear();
		allStrokes.clear();
		historyIndex = 0;
		invalidate();
	}
	
	
	
	private int touchSlop;
	
	/**
	 * Edit mode never takes events from children; Scroll mode takes them once a vertical drag
	 * passes touchSlop, or at once if a fling is still running at the down event; other modes use
	 * the default.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if (mode == HandWriteView.ACTION_MODE.Edit) {
			return false;
		} else if (mode == HandWriteView.ACTION_MODE.Scroll){
			if (AppConfig.interceptDisabled) {
				return false;
			}
			final int action = event.getAction();
			// Once scrolling, each further move is taken without rechecking the distance.
			if ((action == MotionEvent.ACTION_MOVE)
					&& (interceptState != STOPPED)) {
				return true;
			}
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;
				interceptState = scroller.isFinished() ? STOPPED : SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				final int yDiff = (int) Math.abs(lastTouchY - y);
				if (yDiff > touchSlop) {
					interceptState = SCROLLING;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				interceptState = STOPPED;
				break;
			}
			return interceptState != STOPPED;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	    
	}

	/**
	 * Stacks visible children top to bottom at x 0, each at its measured size; GONE children take
	 * no space. Example: heights 300 and 200 place the second child from 300 to 500.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childTop = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childHeight = child.getMeasuredHeight();
				child.layout(0, childTop, child.getMeasuredWidth(), childTop
						+ childHeight);
				childTop += childHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Setup repeats on each pass until one sees a non-zero size, because width and height can
		// still be zero on early passes and the scale would then be wrong.
		if (!measured) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				// Children receive the parent's own specs, so each can be as tall as the view and
				// onLayout stacks them like pages.
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
			// Scrolls to the current page, one view height per page, plus the vertical offset.
			scrollTo(0,page * height + scrollOffsetY);
			
			int standardWidth = CommonUtils.scaleValue(80);//标准宽度
			int standardHeight = CommonUtils.scaleValue(40);//标准高度
			// Centers the standard-size rectangle. Example: a width of 800 with a standard width
			// of 160 gives marginLeft 320 and scaleX 5.
			int marginLeft = (getWidth() - standardWidth)/2;
			int marginTop = (getHeight() - standardHeight)/2;
			
			scaleX = (float)getWidth()/standardWidth;
			scaleY = (float)getHeight()/standardHeight;			
			contentRect.set(marginLeft,marginTop,marginLeft + standardWidth,marginTop + standardHeight);
			handle.setBounds(contentRect);
			if (getWidth() > 0 && getHeight() > 0){
				measured = true;
			}
		}
	}

	/**
	 * Vertical counterpart of setTranslateX; both rebuild the whole scroll position from
	 * translateX, translateY, page and scrollOffsetY.
	 */
	public final  void setTranslateY(float translateY) {
		Log.d("jiangbiao","setTranslateY--------------widthScaleFactor:"+this.scaleX+"-----heightScaleFactor:"+this.scaleY);
		this.translateY=1*translateY;
		Log.d("jiangbiao","123--------------translateY:"+translateY);
		try {
			scrollTo((int)(this.translateX*scaleX),(int)(page*getHeight()+scrollOffsetY*scaleY+this.scaleY*translateY));
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
		super.onSizeChanged(w, h, oldw, oldh);
	}
	

	/**
	 * 设置画笔颜色
	 */
	public final  void setStrokeColor(int color){
		strokePaint.setColor(color);		
	}
	
	/**
	 * 回退功能
	 */
	public final void undo(Context context){
		
		if(historyIndex >0){
			strokes.remove(historyIndex-1);//移除当前索引的笔划
			invalidate();
			historyIndex--;
		} else{
			if(mode == HandWriteView.ACTION_MODE.HandBoard){
				Toast.makeText(context, "当前已经没有操作了!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * HandBoard-mode input path. The touch callback must be set before the first event, since it
	 * is called first and a true result makes the view decline the event. The container sees every
	 * event; Edit and Scroll modes return false so the event is not consumed; in HandBoard mode
	 * the event also goes to handWriteView before a stroke is built.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean consume = true;
		
		if(touchCallback.onTouchCallback()){
			consume = false;
			return consume;
		}
		
		if(listener != null){
			listener.handleTouch(event);
		}
		
		if (mode == HandWriteView.ACTION_MODE.Edit || mode == HandWriteView.ACTION_MODE.Scroll) {
			consume = false;
			return consume;
		}
		if (mode==HandWriteView.ACTION_MODE.Scroll) {
			if (velocityTracker==null){
				velocityTracker=VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
		}
		if (mode==HandWriteView.ACTION_MODE.HandBoard){
			if(event.getPointerCount()>1){ // 有两个手指触摸,切换成多指状态 			
				switch(pointerState){
					case POINTER_IDLE:
						pointerState = POINTER_ONE;
						break;
					case POINTER_ONE:
						pointerState = POINTER_MANY;
						break;
				}
			} else {
				if (pointerState == POINTER_ONE||pointerState == POINTER_MANY) {//从多指状态回到单指状态时更新按下坐标
					downX = event.getX();
					downY = event.getY();
				}
				pointerState = POINTER_IDLE;
			}
			if(handWriteView!=null){
				handWriteView.handlePenEvent(event);
			}
		}		
		//初始化坐标信息
		if(scaleY<=0){
			int standardWidth = CommonUtils.scaleValue(80);
			int standardHeight = CommonUtils.scaleValue(40);
			scaleX = (float)getWidth()/standardWidth;
			scaleY = (float)getHeight()/standardHeight;			
		}
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN://down事件
				if(mode == HandWriteView.ACTION_MODE.HandBoard){
					downX = event.getX();
					downY = event.getY();
					int x1 = (int)downX;
		            int y1 = (int) downY;
		            {//更新触摸区域
		                if (handle.getBounds().left <= x1
		                        && x1 < handle.getBounds().left + handle.getBorderWidth() && handle.getBounds().top <= y1
		                        && y1 < handle.getBounds().top + handle.getBorderHeight()) {
		                    touchRegion = REGION_TOP_LEFT;
		                } else if (handle.getBounds().right - handle.getBorderWidth() <= x1
		                        && x1 < handle.getBounds().right && handle.getBounds().top <= y1
		                        && y1 < handle.getBounds().top + handle.getBorderHeight()) {
		                    touchRegion = REGION_TOP_RIGHT;
		                } else if (handle.getBounds().left <= x1
		                        && x1 < handle.getBounds().left + handle.getBorderWidth()
		                        && handle.getBounds().bottom - handle.getBorderHeight() <= y1
		                        && y1 < handle.getBounds().bottom) {
		                    touchRegion = REGION_BOTTOM_LEFT;
		                } else if (handle.getBounds().right - handle.getBorderWidth() <= x1
		                        && x1 < handle.getBounds().right
		                        && handle.getBounds().bottom - handle.getBorderHeight() <= y1
		                        && y1 < handle.getBounds().bottom) {
		                    touchRegion = REGION_BOTTOM_RIGHT;
		                } else {
		                    if (handle.getBounds().contains(x1, y1)) {
		                        touchRegion = REGION_INSIDE;
		                    } else {
		                        touchRegion = REGION_OUTSIDE;
		                    }
		                }
		            }
				}
				if (mode == HandWriteView.ACTION_MODE.Scroll) {
					if (!scroller.isFinished()){
						scroller.abortAnimation();
					}
					lastTouchY = y;
				} else {
					if(mode == HandWriteView.ACTION_MODE.HandBoard){
						currentStroke = new Path();
						strokes.add(currentStroke);
						allStrokes.subList(historyIndex, allStrokes.size()).clear();
						paints.subList(historyIndex, paints.size()).clear();
						allStrokes.add(currentStroke);
						historyIndex++;
						Paint newPaint = new Paint(strokePaint);
						paints.add(newPaint);
						// Here the touch x and y stay in view pixels and only the offsets are
						// scaled. Example: y 100, scrollOffsetY 20, scaleY 2, translateY 5 gives
						// newY 150.
						float newY = y + scrollOffsetY * scaleY + translateY*scaleY;
						float newX = x + translateX*scaleX;
						currentStroke.moveTo(newX, newY);
						lastX = newX;
						lastY = newY;
						invalidate();
					}
				}
				
				break;
			case MotionEvent.ACTION_MOVE://move事件
				if (mode==HandWriteView.ACTION_MODE.Scroll){
					int diff = (int)(lastTouchY - y);
					scrollOffsetY += diff;
					lastTouchY = y;
					scrollBy(0,diff);//移动手写本，注意类型转换
				} else{
					if(mode == HandWriteView.ACTION_MODE.HandBoard){
						float newY = y + scrollOffsetY * scaleY + translateY*scaleY;
						float newX = x + translateX*scaleX;
						Path p = currentStroke;
						float dx = Math.abs(newX - lastX);
						float dy = Math.abs(newY - lastY);
						if (dx >= 3 || dy >= 3) {
							p.quadTo(lastX, lastY, (newX + lastX) / 2, (newY + lastY) / 2);
						}else{
							p.lineTo(newX, newY);
						}
						lastX = newX;
						lastY = newY;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP://up事件
				if (mode == HandWriteView.ACTION_MODE.Scroll){
					invalidate();	
				} else{
					if(mode == HandWriteView.ACTION_MODE.HandBoard){
						
						float newY = y + scrollOffsetY * scaleY + translateY*scaleY;
						float newX = x + translateX*scaleX;
						
						// Ends the stroke at the lift point, using the currentStroke created by
						// the matching down.
						currentStroke.lineTo(newX, newY);
						
						invalidate();
					}
				}				
				break;
			case MotionEvent.ACTION_CANCEL:
				interceptState = STOPPED;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting a secondary finger clears the touched region.
				touchRegion = REGION_NONE;
				break;
		}
		
		return consume;
	}
	

	/**
	 * Edit-mode pan and pinch handler in raw view pixels. It forwards every event to the container
	 * and to handWriteView so they follow the gesture in any mode, then acts only in Edit mode and
	 * consumes the event there.
	 */
	private final class PenTouchListener implements OnTouchListener {

		private ViewportController controller;

		private final double distance(float x1, float y1, float x2,
				float y2) {
			// Straight-line distance between two points, used to measure pinch spread.
			return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
		}

		public final  void setController(ViewportController controller) {
			this.controller = controller;
		}

		
		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			if(listener != null){//同步触笔过程.
				listener.handleEditTouch(listener,event);
			}
			if (handWriteView != null) {
				handWriteView.handleEditTouch(view,event);
			}
			if (mode != HandWriteView.ACTION_MODE.Edit) {
				return false;
			}				
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN://down事件
					editPointerCount = 1;
					lastEditX = event.getX();
					lastEditY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE://move事件
					float newEditX = event.getX();
		            float newEditY = event.getY(); 
					
		            int pointerCount = event.getPointerCount();
		            
		            if (1 == pointerCount) {//如果当前不处于只有一个touch的状态，则进行切换，缩放状态非法转平移模式需另作如下处理
		            	if (1 != editPointerCount) {
		            		lastEditX = newEditX;
		            		lastEditY = newEditY;
		            	}
		            	editPointerCount = 1;
		            	
		            	// Pan delta as a fraction of the view size, negated when passed to the
		            	// controller so the content follows the finger.
		            	float dX = (newEditX - lastEditX)/view.getWidth();
						float dY = (newEditY - lastEditY)/view.getHeight();
						controller.pan(-dX, -dY);
						
						if(imageRect.contains((int)newEditX, (int)newEditY)&&!locked){
							
							offsetX += (newEditX - lastEditX);
							offsetY += (newEditY - lastEditY);
						}
					} else if (1 == editPointerCount){//当前为平移状态，切换成缩放状态考虑如下处理
						secondTouchX = event.getX(pointerCount - 1);
		                secondTouchY = event.getY(pointerCount - 1);
		                editPointerCount = pointerCount;
						
					} else { // 当前状态为缩放模式
						int index = pointerCount - 1;
						float secondFingerX = event.getX(index);
						float secondFingerY = event.getY(index);
						double distance = distance(lastEditX, lastEditY,secondTouchX,secondTouchY);
						double distance2 = distance(newEditX, newEditY,secondFingerX,secondFingerY);			
						
						// Example: a view width of 1000 with the spread growing from 200 to 300
						// gives factor 0.1 and a zoom step of about 1.35.
						float factor = (float) ((distance2 - distance) / view.getWidth()); // Amount
						
						float x = (newEditX + secondFingerX) / 2 / view.getWidth();
						float y = (newEditY + secondFingerY) / 2 / view.getHeight();
						controller.zoomAt((float) Math.pow(20.0, factor), x, y);
						
						secondTouchX = secondFingerX;
	                    secondTouchY = secondFingerY;
					}
					
		            lastEditX = newEditX;
		            lastEditY = newEditY;
					break;
			}
				
			
			return true;
		}
	}

	/**
	 * Applies pan and zoom to its own ViewportState and keeps it in range: zoom between 0.5 and
	 * 16, offsets limited by how far the visible image extends past the view. It observes
	 * ScaleState so a new image aspect reclamps the viewport, and each pan or zoom ends with
	 * notifyObservers so the view repaints.
	 */
	private final class ViewportController implements Observer {

		private final ViewportState viewport;
		private ScaleState scaleState;

		public ViewportController() {
			viewport = new ViewportState();
		}

		/**
		 * Half the fraction of content beyond one view size, or 0 when it fits. Example: a visible
		 * size of 2 gives 0.5 * (1 / 2) = 0.25; any size of 1 or less gives 0.
		 */
		private final float edgeFactor(float imageAspect) {
			return Math.max(0, .5f * ((imageAspect - 1) / imageAspect));
		}

		private void clampZoom() {
			if (viewport.getZoom() < 0.5f)
			viewport.setZoom(0.5f);
			else if (viewport.getZoom() > 16.0f)
			viewport.setZoom(16.0f);
		}

		/**
		 * Keeps each offset within 0.5 plus or minus its edge factor. Example: a visible width of
		 * 2 allows offsetX from 0.25 to 0.75; at a visible width of 1 or less the offset is pinned
		 * at 0.5, centred.
		 */
		private void clampOffsets() {
			final float imageAspect = scaleState.getScale();
			final float visibleWidth = viewport.visibleWidth(imageAspect);
			final float visibleHeight = viewport.visibleHeight(imageAspect);
			final float minX = 0.5f - edgeFactor(visibleWidth);
			final float maxX = edgeFactor(visibleWidth) + 0.5f;
			final float minY = 0.5f - edgeFactor(visibleHeight);
			final float maxY = edgeFactor(visibleHeight) + 0.5f;

			if (viewport.getOffsetX() < minX)
			viewport.setOffsetX(minX);
			if (viewport.getOffsetX() > maxX)
			viewport.setOffsetX(maxX);
			if (viewport.getOffsetY() < minY)
			viewport.setOffsetY(minY);
			if (viewport.getOffsetY() > maxY)
			viewport.setOffsetY(maxY);
		}

		public final ViewportState getViewport() {
			return viewport;
		}

		public final void setScaleState(ScaleState scaleState) {
			if (this.scaleState != null)
			this.scaleState.deleteObserver(this);
			this.scaleState = scaleState;
			this.scaleState.addObserver(this);
		}

		/**
		 * Converts a view-fraction delta into content units by dividing by the visible size, so
		 * the same finger move pans less when zoomed in. Example: dX 0.1 at a visible width of 2
		 * moves offsetX by 0.05.
		 */
		public final void pan(float dX, float dY) {
			final float imageAspect = scaleState.getScale();
			viewport.setOffsetX(viewport.getOffsetX() + dX
				/ viewport.visibleWidth(imageAspect));
			viewport.setOffsetY(viewport.getOffsetY() + dY
				/ viewport.visibleHeight(imageAspect));
			clampOffsets();
			viewport.notifyObservers();
		}

		/**
		 * Scales zoom by factor, clamps it, then shifts the offsets so the point x, y stays near
		 * the same screen spot. Example: visible width going from 1 to 2 with x at 1 adds 0.5 * (1
		 * - 0.5) = 0.25 to offsetX before clamping.
		 */
		public final void zoomAt(float factor, float x, float y) {
			final float imageAspect = scaleState.getScale();
			final float visibleWidth = viewport.visibleWidth(imageAspect);
			final float visibleHeight = viewport.visibleHeight(imageAspect);
			viewport.setZoom(viewport.getZoom() * factor);
			clampZoom();
			final float newVisibleWidth = viewport.visibleWidth(imageAspect);
			final float newVisibleHeight = viewport.visibleHeight(imageAspect);
			
			viewport.setOffsetX(viewport.getOffsetX() + (x - 0.5f) * ((1 / visibleWidth) - (1 / newVisibleWidth)));
			viewport.setOffsetY(viewport.getOffsetY() + (y - 0.5f) * ((1 / visibleHeight) - (1 / newVisibleHeight)));
			
			clampOffsets();
			viewport.notifyObservers();
		}

		
		/**
		 * Runs when ScaleState reports a changed aspect; it only reclamps and leaves notifying the
		 * view to the next pan or zoom.
		 */
		@Override
		public final void update(Observable observable, Object data) {
			clampZoom();
			clampOffsets();
		}
	}

	/**
	 * Zoom and centre offsets as fractions of the image; each setter marks a change only when the
	 * value differs, so notifyObservers reaches observers only after a real change. Zoom starts at
	 * 0 until the first clamp raises it to 0.5.
	 */
	private final class ViewportState extends Observable {

		private float zoom;
		private float offsetX;
		private float offsetY;

		public final float getOffsetX() {
			return offsetX;
		}

		/**
		 * Zoom reduced by the aspect when the aspect is below 1. Example: zoom 2 with aspect 0.5
		 * gives 1; with aspect 1.5 it gives 2.
		 */
		public final float visibleWidth(float imageAspect) {
			return Math.min(zoom, zoom * imageAspect);
		}

		public final float getOffsetY() {
			return offsetY;
		}

		public final float visibleHeight(float imageAspect) {
			return Math.min(zoom, zoom * imageAspect);
		}

		public final float getZoom() {
			return zoom;
		}

		public final void setOffsetX(float value) {
			if (value != offsetX) {
				offsetX = value;
				setChanged();
			}
		}

		public final void setOffsetY(float value) {
			if (value != offsetY) {
				offsetY = value;
				setChanged();
			}
		}

		public final void setZoom(float value) {
			if (value != zoom) {
				zoom = value;
				setChanged();
			}
		}

	}

	/**
	 * Image aspect ratio relative to the view's aspect, marked changed only when the value
	 * differs.
	 */
	private final class ScaleState extends Observable {

		private float scale;
		
		public final float getScale() {
			return scale;
		}
		
		public final void updateScale(float rectWidth, float rectHeight, float imageWidth, float imageHeight){
			// Example: a 1000 by 500 image (2.0) in an 800 by 800 view (1.0) gives 2.0.
			float newScale = imageWidth / imageHeight / (rectWidth / rectHeight);
			if (newScale != scale) {
				scale = newScale;
				setChanged();
			}
		}
	}


	/**
	 * 滚动模式下继续执行滚动动画
	 */
	@Override
	public void computeScroll() {
		// Advances a running scroll animation only in Scroll mode, moving the view and posting
		// another frame until the scroller finishes.
		if (scroller.computeScrollOffset() && (this.mode == HandWriteView.ACTION_MODE.Scroll)) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 回收内存
	 */
	public final  void recycleBitmaps() {
		
		// Each bitmap is recycled and its field nulled, so later draws skip the background instead
		// of touching a recycled bitmap.
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
		
		if (background != null) {
			background.recycle();
			background = null;
		}
		if(scratchBitmap!=null){
			scratchBitmap.recycle();
			scratchBitmap = null;
		}
	}
	
	/**
	 * Draws only in HandBoard mode: the background unless locked, then each applied stroke with
	 * its own paint, then the live path with the current paint.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.mode==HandWriteView.ACTION_MODE.HandBoard){ // 手写本模式下绘制背景图片和笔划
			
			if ((background != null) && (viewport != null) && !locked) {
				final float imageAspect = scaleState.getScale();
				//原始大小
				float visibleWidth = viewport.visibleWidth(imageAspect);
				float visibleHeight = viewport.visibleHeight(imageAspect);
				// When handWriteView is attached, its zoom and image offsets replace the viewport
				// values so both views line up; the offsets are cut to whole numbers before
				// scaling.
				if(handWriteView!=null){
					visibleWidth = handWriteView.getZoomX();
					visibleHeight = handWriteView.getZoomY();
					offsetX = (int)handWriteView.imageOffsetX * scaleX;
					offsetY = (int)handWriteView.imageOffsetY * scaleY;
				}
				//缩放值基于手写本比例 
				int boardLen = (int) (background.getWidth() * scaleX);
				int boardHeight =(int)( background.getHeight() * scaleY);
				imageRect.left = (int) offsetX;
				imageRect.top =  (int) offsetY;
				imageRect.right = (int) (visibleWidth*boardLen) + imageRect.left;
				imageRect.bottom = (int) (visibleHeight*boardHeight) + imageRect.top;
				canvas.drawBitmap(background, null, imageRect, bitmapPaint);
				
				dirty = false;
			}
			if(strokes.size()>0){
				for(int idx=0;idx<strokes.size();idx++){
					// Paints are picked by the stroke's position in strokes, which relies on both
					// lists growing together.
					canvas.drawPath(strokes.get(idx),paints.get(idx));
				}
			}
			canvas.drawPath(currentPath,strokePaint);
		}
	}
	
	
	/**
	 * Viewport changes arrive here through notifyObservers and only trigger a repaint.
	 */
	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	
}
