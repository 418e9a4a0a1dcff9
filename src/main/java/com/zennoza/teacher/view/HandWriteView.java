/*
 * Records freehand strokes as Path objects, draws them each frame both on screen and into an
 * offscreen cache bitmap, and supports undo and redo through a history list and index. Touches
 * reach it directly through onTouchEvent, or through handlePenEvent from a pen board; those pen
 * coordinates are scaled down and shifted into a movable "hand board" rectangle. ACTION_MODE picks
 * the behaviour. Scroll moves the content vertically and accumulates scrollOffset. HandBoard moves
 * the rectangle and pushes its centre offset to the pen board as a translation. Edit pans and
 * pinch-zooms a loaded image through ZoomController, which changes an observable ViewTransform
 * that this view watches. The cache bitmap is recreated on several events, with a size chosen by
 * screen density.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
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
public class HandWriteView extends ViewGroup implements Observer
{
	/**
	 * Values for touchRegion, set on ACTION_DOWN in HandBoard mode; a board drag in onTouchEvent
	 * goes ahead only while touchRegion equals regionInside.
	 */
	private final int regionLeft = 1;
	private final int regionTop = 2;
	private final int regionBottomLeft = 3;
	private final int regionBottomRight = 4;
	private final int regionInside = 5;
	private final int regionOutside = 6;
	private final int regionNone = 7;
	/**
	 * Scale and image-space offsets of the loaded image; this view observes it and invalidates
	 * whenever a ZoomController change is notified.
	 */
	private ViewTransform viewTransform;	
	
	/**
	 * The current mode decides which branch runs in every touch handler and in
	 * onInterceptTouchEvent.
	 */
	public static enum ACTION_MODE
	{
		Draw, Scroll, Edit, HandBoard, Eraser
	};
	
	/**
	 * Only cleared, in clearAll.
	 */
	List<Path> cachedPaths = new ArrayList<Path>();
	/**
	 * Strokes shown now; onDraw pairs entry i with pathPaints.get(i), so the two lists must stay
	 * aligned by index.
	 */
	private List<Path> drawnPaths;
	/**
	 * historyPaths keeps every stroke begun, less undone ones that a new stroke replaced. Undo never
	 * trims it, so redo can re-append historyPaths.get(historyIndex).
	 */
	private List<Path> historyPaths;
	
	/**
	 * Offscreen copy of the drawing that getCacheBitmap exposes; onDraw repaints every shown
	 * stroke into it each frame, and undo, redo and finger-up in Scroll or Edit replace it with a
	 * fresh bitmap.
	 */
	private Bitmap cacheBitmap;
	/**
	 * Total vertical scroll in pixels; it is added to touch y so stored stroke and board
	 * coordinates stay in content space rather than screen space.
	 */
	private int scrollOffset;
	private Paint strokePaint;
	/**
	 * Only reset, in clearAll; strokes are built in currentPath instead.
	 */
	private Path cachedPath;
	private Path pathBuffer;
	private Canvas cacheCanvas;
	/**
	 * Previous point of the stroke in progress, in content coordinates; it serves as the control
	 * point of the next quadratic segment.
	 */
	private float lastX, lastY;
	/**
	 * Finger y at the last Scroll step; each move scrolls by the difference from it.
	 */
	private float lastScrollY;
	private PenBoardTouchCallback touchCallback;
	private int baseOffset = 0;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Set to TOUCH_STATE_SCROLLING by onInterceptTouchEvent once a vertical drag passes touchSlop
	 * or a fling is running; reset on up or cancel.
	 */
	private int interceptState = TOUCH_STATE_REST;
	private HandWriteContainerView extraListener;
	private ACTION_MODE actionMode = ACTION_MODE.Draw;
	private VelocityTracker velocityTracker;
	private PenBoardView penBoardView;
    private boolean interactionLocked = false;
    private boolean imageReset = false;
    /**
     * Furthest x and y reached by pen-board strokes in HandBoard mode; shiftBoardRight and
     * shiftBoardDown shorten their step by the overshoot and then reset these to 0.
     */
    private float handBoardMaxX;
    private float handBoardMaxY;
    /**
     * Board rectangle in content coordinates (scrollOffset included), sized in onMeasure and moved
     * by drags, shifts and scrolling.
     */
    protected Rect handBoardRect = new Rect();     
    protected BlackClipFrameDrawable handDrawable;    
    private float handTouchX = 0.0f;
    private float handTouchY = 0.0f;
    public int touchRegion = regionNone;
    /**
     * Scaled from 0 and subtracted from the vertical limits in clampHandBoard.
     */
    public static final int toolbarOffset = CommonUtils.scaleValue(0);
    /**
     * Finger state for the board: stateIdle, stateTwoFingers or stateMultiFingers; shifts and
     * drags move the rectangle only while idle (1).
     */
    private int handBoardState = 1;
    private final int stateIdle = 1;
    private final int stateTwoFingers = 2;
    private final int stateMultiFingers = 3;
    
    /**
     * Pen board size divided by board rectangle size; handlePenEvent divides pen coordinates by
     * these to map them into the rectangle.
     */
    private float widthScale = 1;
    
    private float heightScale = 1;
    /**
     * Displacement of the board rectangle centre from its initial centre (rectCenterX/Y); added to
     * pen coordinates and sent to the pen board as its translation.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Offsets captured before a board move, compared afterwards so the pen board translation is
     * updated only on the axis that changed.
     */
    float previousOffsetY = 0;
    float previousOffsetX = 0;
    
    /**
     * Runs the three-argument setup, then creates the paints, zoom controller and touch handler
     * again. Only this constructor registers touchHandler as the OnTouchListener, so Edit-mode
     * gestures go through TouchHandler only when the view is built this way.
     */
    public HandWriteView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initPaints();
        zoomController = new ZoomController();
        touchHandler = new TouchHandler();
        touchHandler.setZoomController(zoomController);
        setViewTransform(zoomController.getTransform());
        setOnTouchListener(touchHandler);
        zoomController.setImageScale(imageScale);
        handDrawable = new BlackClipFrameDrawable(context);
    }

    /**
     * Sets pageIndex from baseOffset (0), so onMeasure's first scrollTo uses only scrollOffset;
     * touchSlop is the drag distance onInterceptTouchEvent needs before it starts scrolling.
     */
    public HandWriteView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        pageIndex = baseOffset;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        initPaints();
        zoomController = new ZoomController();
        touchHandler = new TouchHandler();
        touchHandler.setZoomController(zoomController);
        setViewTransform(zoomController.getTransform());
        // Makes the controller observe imageScale, so a changed aspect ratio re-clamps scale and
        // offsets.
        zoomController.setImageScale(imageScale);
        handDrawable = new BlackClipFrameDrawable(context);
    }	
    
    /**
     * getFitX and getFitY use the same formula, so getZoomX and getZoomY return equal values; for
     * example, scale 2 with ratio 0.5 gives min(2, 1) = 1.
     */
    public float getZoomX()
    {
    	return viewTransform.getFitX(imageScale.getRatio());
    }
 
    public float getZoomY()
    {
    	return  viewTransform.getFitY(imageScale.getRatio());
    }
	/**
	 * Stroke defaults are black, 4 px wide, with round joins and caps; the eraser paint is a 30 px
	 * stroke. Both stroke lists and historyIndex start empty.
	 */
	private void initPaints()
	{
	        strokePaint = new Paint();
	        strokePaint.setAntiAlias(true);
	        strokePaint.setDither(true);
	        strokePaint.setColor(Color.BLACK);
	        strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeJoin(Paint.Join.ROUND);
	        strokePaint.setStrokeCap(Paint.Cap.ROUND);
	        strokePaint.setStrokeWidth(4);

	        cachedPath = new Path();
	        pathBuffer = new Path();

		eraserPaint = new Paint();
		this.eraserPaint.setColor(Color.WHITE);
		// DST_OUT clears destination pixels wherever this paint draws, rather than painting white
		// over them.
		this.eraserPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		this.eraserPaint.setAntiAlias(true);
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setStrokeWidth(30);
		drawnPaths = new ArrayList<Path>();
		historyPaths = new ArrayList<Path>();
		historyIndex = 0;
	}

	/**
	 * Whether the last HandBoard ACTION_DOWN landed inside handBoardRect; board drags are ignored
	 * when it is false.
	 */
	private boolean touchInsideBoard  = true;

	private Paint eraserPaint;
	
	// Keeps the hand board rectangle inside the view and syncs the pen board translation.
	private void clampHandBoard()
	{
		// Each edge is tested on its own. When the rectangle overflows both left and right, the
		// right-edge value wins because it is assigned later, and the same holds for bottom over
		// top.
		int x = handBoardRect.left, y = handBoardRect.top;
		boolean change = false;
		if (handBoardRect.left < getLeft())
		{
			x = getLeft();
			change = true;
		}
		// Vertical limits move with scrollOffset because the rectangle is in content coordinates;
		// for example, with getTop() 0, scrollOffset 300 and toolbarOffset 0, the top is held at
		// 300 or below.
		if ( handBoardRect.top < (getTop() + scrollOffset) - toolbarOffset)
		{
			y = getTop() + scrollOffset - toolbarOffset;
			change = true;
		}
		if (handBoardRect.right > getRight())
		{
			x = getRight() - handBoardRect.width();
			change = true;
		}
		if (handBoardRect.bottom > (getBottom() + scrollOffset) - toolbarOffset)
		{
			y = (getBottom() + scrollOffset) - toolbarOffset - handBoardRect.height();
			change = true;
		}
		handBoardRect.offsetTo(x, y);
		// Offsets and pen board translation are recomputed only when clamping moved the rectangle;
		// the y translation subtracts scrollOffset to turn content space back into screen space.
		if(change){
		    previousOffsetY = offsetY + scrollOffset;
            this.previousOffsetX = offsetX;
            offsetX = handBoardRect.centerX() - rectCenterX;
            offsetY = handBoardRect.centerY() - rectCenterY;
		    if(penBoardView != null){
		        if(previousOffsetX != offsetX)
		            penBoardView.setTranslateX(offsetX);
		        if(previousOffsetY != offsetY)
		            penBoardView.setTranslateY(offsetY - scrollOffset);  
		        
		        penBoardView.invalidate();
		    
		    }
		    invalidate();
		}
	}
	
	/**
	 * Detaching from the old transform stops its notifications from invalidating this view after
	 * replacement.
	 */
	private void setViewTransform(ViewTransform transform)
    {
        if(viewTransform != null)
        {
        	viewTransform.deleteObserver(this);
        }

    	viewTransform = transform;
    	viewTransform.addObserver(this);
    	this.invalidate();
    }
    
    private Bitmap backgroundBitmap = null;

    /**
     * Affects strokes begun afterwards, because each stroke copies strokePaint on ACTION_DOWN; the
     * stroke closed on finger-up is also drawn into the cache with this paint.
     */
    public void setPenColor(int color)
    {
        strokePaint.setColor(color);
    }

    public void setPenWidth(int width)
    {
        strokePaint.setStrokeWidth(width);
    }
    
    /**
     * Number of historyPaths entries currently applied; starting a new stroke drops every history
     * entry at or after this index.
     */
    private int historyIndex = 0;
    /**
     * Each field is nulled after recycling, so the null checks elsewhere see that the bitmap is
     * gone.
     */
    public void recycleBitmaps()
    {
        if (cacheBitmap != null)
        {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }

        if (loadedBitmap != null)
        {
            loadedBitmap.recycle();
            loadedBitmap = null;
        }
        
        if (backgroundBitmap != null)
        {
        	backgroundBitmap.recycle();
        		backgroundBitmap = null;
        }

    }
    
    /**
     * Lets the pen board redo first, then re-appends historyPaths.get(historyIndex) to drawnPaths.
     * pathPaints still holds that stroke's paint at the same index, because undo does not remove
     * it. Rebuilds the cache, and onDraw then repaints the strokes and image into it.
     */
    public void redo(Context mContext)
    {
    	if(penBoardView != null){
    		penBoardView.redo(mContext);
    	}
    	if (historyIndex < historyPaths.size()){
    		drawnPaths.add(historyPaths.get(historyIndex));

    		// The cache size depends on density. At 1.5 it is scaled 360x240 ARGB_8888. At 3 or
    		// more it is screen width by scaled 280 (when screenWidth is 1440) or scaled 230, as
    		// ARGB_4444. Between 2 and 3, exclusive, it is screen width by 760. Any other density,
    		// 2.0 included, gives scaled 360x230.
    		if (CommonUtils.density == 1.5f)
    		{    			
    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.scaleValue(360),  
    					CommonUtils.scaleValue(240), Bitmap.Config.ARGB_8888);

    		} else
    		if (CommonUtils.density >= 3.0f)
    		{    			 
    			if (CommonUtils.screenWidth == 1440)
    			{
    				cacheBitmap = Bitmap. 
    						createBitmap(
    							CommonUtils.screenWidth, 
    							CommonUtils.scaleValue(280), Bitmap.Config.ARGB_4444);

    			} else
    			{
    				cacheBitmap = Bitmap.
    						createBitmap(
				    					CommonUtils.screenWidth, 
				    					CommonUtils.scaleValue(230), Bitmap.Config.ARGB_4444);

    			}

    		} else if (CommonUtils.density > 2.0f
    				&& CommonUtils.density < 3.0f)
    		{
    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.screenWidth, 
    					760,
    					Bitmap.Config.ARGB_8888);

    		} else
    		{

    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.scaleValue(360),
    					CommonUtils.scaleValue(230), Bitmap.Config.ARGB_8888);

    		}
    		// A fresh canvas starts from blank; onDraw then redraws every shown stroke, so the
    		// cache regains the strokes without the undone or with the redone one.
    		cacheCanvas = new Canvas(cacheBitmap);

    		if (backgroundBitmap == null)
    		{
    			cacheCanvas.drawColor(Color.WHITE);
    		} else
    		{
    			cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, strokePaint);
    		}
    		// Makes the next onDraw paint the loaded image into the new cache once.
    		cacheDirty = true;
    		invalidate();
    		historyIndex++;
    	} else if(actionMode != ACTION_MODE.HandBoard){
    		Toast.makeText(mContext, "已经是最后一步操作了!", Toast.LENGTH_SHORT).show();
    	}
    }
    

    /**
     * Lets the pen board undo first, then removes drawnPaths entry historyIndex - 1, the latest
     * applied stroke, and steps the index back. historyPaths keeps the entry for redo; for
     * example, with three strokes, index 3 removes entry 2, and redo re-adds historyPaths.get(2).
     */
    public final void undo(Context context)
    {
    	if(penBoardView != null){
    		penBoardView.undo(context);
    	}
    	if (historyIndex > 0)
    	{
    		drawnPaths.remove(historyIndex - 1);
    		if (CommonUtils.density == 1.5f)
    		{
    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.scaleValue(360), CommonUtils.scaleValue(240), 
    					Bitmap.Config.ARGB_8888);

    		} else if (CommonUtils.density >= 3.0f)
    		{
    			if (CommonUtils.screenWidth == 1440)
    			{
    				cacheBitmap = Bitmap.
    						createBitmap(CommonUtils.screenWidth, 
    						CommonUtils.scaleValue(280), Bitmap.Config.ARGB_4444);

    			} else
    			{
    				cacheBitmap = Bitmap.
    						createBitmap(CommonUtils.screenWidth,
    							CommonUtils.scaleValue(230), Bitmap.Config.ARGB_4444);

    			}

    		} else if (CommonUtils.density > 2.0f
    				&& CommonUtils.density < 3.0f)
    		{
    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.screenWidth,  760, Bitmap.Config.ARGB_8888);

    		} else
    		{
    			cacheBitmap = Bitmap.createBitmap(
    					CommonUtils.scaleValue(360), CommonUtils.scaleValue(230), Bitmap.Config.ARGB_8888);

    		}
    		cacheCanvas = new Canvas(cacheBitmap);

    		if (backgroundBitmap == null)
    		{
    			cacheCanvas.drawColor(Color.WHITE);
    		} else
    		{
    			cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, strokePaint);
    		}
    		cacheDirty = true;
    		invalidate();
    		historyIndex--;
    	} else if(actionMode != ACTION_MODE.HandBoard){
    		Toast.makeText(context, "当前已经没有操作了!", Toast.LENGTH_SHORT).show();
    	}
    }

    public final ACTION_MODE getActionMode()
    {
        return actionMode;
    }

	/**
	 * Applies the scroller position only in Scroll mode; postInvalidate asks for another frame,
	 * which calls this again until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			if (actionMode == ACTION_MODE.Scroll)
			{
				scrollTo(scroller.getCurrX(), scroller.getCurrY());

				postInvalidate();
			}
		}
	}

	public final boolean isInteractionLocked()
	{
		return interactionLocked;
	}
    
    /**
     * Moves the board right by a scaled 77 px. If the rectangle's right edge lies beyond
     * handBoardMaxX, the step shrinks by that amount: right 500 and max 480 give diff 20, so the
     * step is 57 scaled px.
     */
    public final void shiftBoardRight()
    {
        if (actionMode == ACTION_MODE.HandBoard)
        {
            if (handBoardState == 1){
            	int diff = 0;
            	// A handBoardMaxX of 0 means nothing is recorded, so the full step is used.
            	if(handBoardMaxX != 0){
            		diff = (int) (handBoardRect.right - handBoardMaxX);
            	}
                int offset = diff > 0? CommonUtils.scaleValue(77) - diff : CommonUtils.scaleValue(77);
                handBoardRect.offset(offset, 0);
                // sort keeps left <= right and top <= bottom after the offset.
                handBoardRect.sort();
            }

            // Offsets are captured before clamping so the comparison below detects any horizontal
            // change, including one made by clampHandBoard.
            previousOffsetY = offsetY;
            this.previousOffsetX = offsetX;
			clampHandBoard();
			offsetX = handBoardRect.centerX() - rectCenterX;
	        offsetY = handBoardRect.centerY() - rectCenterY;
            
            // Only the x translation is pushed, since this shift moves the board horizontally.
            if(penBoardView != null && previousOffsetX != offsetX ){
                penBoardView.setTranslateX(offsetX);
                penBoardView.invalidate();
            }
            invalidate();
            // Cleared so the next shift takes the full step unless new strokes record a maximum.
            handBoardMaxX = 0;
        }
    }
    
    
    /**
     * Moves the board left by a fixed scaled 80 px, with no overshoot adjustment, then clamps and
     * pushes the x translation if it changed.
     */
    public final void shiftBoardLeft()
    {
        if (actionMode == ACTION_MODE.HandBoard)
        {
            if (handBoardState == 1){
                int offset = -CommonUtils.scaleValue(80);
                handBoardRect.offset(offset, 0);
                handBoardRect.sort();
            }            
            previousOffsetY = offsetY + scrollOffset;
            this.previousOffsetX = offsetX;
            clampHandBoard();
			offsetX = handBoardRect.centerX() - rectCenterX;
	        offsetY = handBoardRect.centerY() - rectCenterY;
	        if(penBoardView != null && previousOffsetX != offsetX){
	            penBoardView.setTranslateX(offsetX);
	            penBoardView.invalidate();
	        }
            invalidate();
        }
    }
    
    /**
     * Moves the board up by a scaled 40 px; the y translation sent to the pen board subtracts
     * scrollOffset to get screen space.
     */
    public final void shiftBoardUp()
    {
        if (actionMode == ACTION_MODE.HandBoard)
        {
            if (handBoardState == 1){
                int offset = -CommonUtils.scaleValue(40);
                handBoardRect.offset(0, offset);
                handBoardRect.sort();
            }
            previousOffsetY = offsetY ;
            this.previousOffsetX = offsetX;
            clampHandBoard();
			offsetX = handBoardRect.centerX() - rectCenterX;
	        offsetY = handBoardRect.centerY() - rectCenterY;
            if(penBoardView != null && offsetY != previousOffsetY){
                penBoardView.setTranslateY((offsetY - scrollOffset));
                penBoardView.invalidate();
            }
            invalidate();
        }        
    }
    
    /**
     * Moves the board down by a scaled 37 px, shortened by how far the bottom edge lies beyond
     * handBoardMaxY, then clears that maximum.
     */
    public final void shiftBoardDown()
    {
        if (actionMode == ACTION_MODE.HandBoard)
        {
            if (handBoardState == 1){
            	int diff = 0;
            	if(handBoardMaxY != 0){
            		diff = (int) (handBoardRect.bottom - handBoardMaxY);
            	}
                int offset = diff > 0 ? CommonUtils.scaleValue(37) - diff: CommonUtils.scaleValue(37);
                handBoardRect.offset(0, offset);
                handBoardRect.sort();
            }
            previousOffsetY = offsetY;
            this.previousOffsetX = offsetX;
            clampHandBoard();
            offsetX = handBoardRect.centerX() - rectCenterX;
            offsetY = handBoardRect.centerY() - rectCenterY;
            if(penBoardView != null && offsetY != previousOffsetY){
                penBoardView.setTranslateY(offsetY -scrollOffset);
                penBoardView.invalidate();
            }
            handBoardMaxY = 0;
            invalidate();
        }
    }

	// Handles touches forwarded from the pen board, mapped into this view's coordinates.
	public final void handlePenEvent(MotionEvent event)
	{
		// Pen events are ignored in Edit mode.
		if(actionMode != ACTION_MODE.Edit){
			
			if (actionMode == ACTION_MODE.Scroll)
			{
				if (velocityTracker == null)
				{
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);

			}		
			
		    final int action = event.getAction();
		    // Recomputes the scales lazily when onMeasure stored a zero height scale, for example
		    // because the pen board had no size yet at that point.
		    if(heightScale <= 0){
	            int width = CommonUtils.scaleValue(80);
	            int height = CommonUtils.scaleValue(40);
	            if(penBoardView != null){
	                widthScale = penBoardView.getWidth() / (float)width;
	                heightScale = penBoardView.getHeight() / (float)height;  
	            }   
		    }
			// Maps pen board coordinates into the board rectangle. With a 400 px wide pen board
			// and an 80 px rectangle, widthScale is 5, so pen x 200 becomes 40 + offsetX; y
			// subtracts scrollOffset here and has it added back before drawing.
			float y = event.getY()/heightScale + offsetY * 1 - scrollOffset;
			float x = event.getX()/widthScale + offsetX;
			switch (action)
			{
			// In Scroll mode a down stops a running fling; in Draw or HandBoard it starts a new
			// stroke.
			case MotionEvent.ACTION_DOWN:
				
				if (actionMode == ACTION_MODE.Scroll)
				{
					if (!scroller.isFinished())
					{
						scroller.abortAnimation();
					}

					lastScrollY = y;
				} else if (actionMode == ACTION_MODE.Draw || actionMode == ACTION_MODE.HandBoard)
				{
					currentPath = new Path();
					drawnPaths.add(currentPath);
					// Drops the redo tail from both historyPaths and pathPaints so their indices
					// stay aligned, then appends the new stroke as the latest step.
					historyPaths.subList(historyIndex, historyPaths.size()).clear();
					pathPaints.subList(historyIndex, pathPaints.size()).clear();
					historyPaths.add(currentPath);
					historyIndex++;

					// The stroke keeps its own copy of strokePaint, so later pen colour or width
					// changes leave it as drawn.
					Paint paint = new Paint(strokePaint);
					pathPaints.add(paint);
					// Stores the stroke in content coordinates.
					y = y + scrollOffset;
					currentPath.moveTo(x, y);
					lastX = x;
					lastY = y;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:

				if (actionMode == ACTION_MODE.Scroll)
				{
					// A finger moving up gives a positive moveY and scrolls the content down;
					// scrollOffset accumulates the same amount.
					int moveY = (int) (lastScrollY - y);
					scrollOffset += moveY;
					lastScrollY = y;
					scrollBy(0, moveY);
				} else if (actionMode == ACTION_MODE.Draw || actionMode == ACTION_MODE.HandBoard)
				{
					// Records the furthest point reached, in content space, which later shortens
					// board shifts to the right or down.
					if(actionMode == ACTION_MODE.HandBoard){
						if(x > handBoardMaxX)
							handBoardMaxX = x;
						if(y > handBoardMaxY){
							handBoardMaxY = y + scrollOffset;							
						}
					}
					if (currentPath != null)
					{
						y = y + scrollOffset;

						Path path = currentPath;
						float dx = Math.abs(x - lastX);
						float dy = Math.abs(y - lastY);
						// Moves of 3 px or more add a quadratic curve to the midpoint, with the
						// previous point as control, to smooth corners; shorter moves add a
						// straight segment.
						if (dx >= 3 || dy >= 3)
						{
							path.quadTo(lastX, lastY, (lastX + x) / 2,(lastY + y) / 2);
						} else
						{
							path.lineTo(x, y);
						}

						lastX = x;
						lastY = y;

						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Ending a scroll rebuilds the cache and translates it by -scrollOffset, so
				// content-space strokes land where they appear on screen.
				if (actionMode == ACTION_MODE.Scroll)
				{
					
					if (CommonUtils.density == 1.5f)
					{						
						cacheBitmap = Bitmap. 
								createBitmap(CommonUtils.scaleValue(360),  CommonUtils.scaleValue(240), 
										Bitmap.Config.ARGB_8888);
					
					} else
					if (CommonUtils.density >= 3.0f)
					{
						if (CommonUtils.screenWidth == 1440)
						{
							cacheBitmap = Bitmap. 
									createBitmap(CommonUtils.screenWidth, CommonUtils.scaleValue(280),
											Bitmap.Config.ARGB_4444);
							
						} else
						{
							cacheBitmap = Bitmap. 
									createBitmap(CommonUtils.screenWidth, CommonUtils.scaleValue(230),
											Bitmap.Config.ARGB_4444);
							
						}
						
					} else if (CommonUtils.density > 2.0f
							&& CommonUtils.density < 3.0f)
					{
						cacheBitmap = Bitmap. createBitmap(CommonUtils.screenWidth, 760, 
								Bitmap.Config.ARGB_8888);
						
					} else
					{									
						cacheBitmap = Bitmap.
								createBitmap(CommonUtils.scaleValue(360), CommonUtils.scaleValue(230), 
								Bitmap.Config.ARGB_8888);
					
					}

					cacheCanvas = new Canvas(cacheBitmap);
					cacheCanvas.translate(0, -scrollOffset);
					if (backgroundBitmap == null)
					{
						cacheCanvas.drawColor(Color.WHITE);
					} else
					{
						cacheCanvas.drawBitmap(backgroundBitmap, 0, 0,strokePaint);
					}					
					
					if(actionMode == ACTION_MODE.HandBoard){
						handBoardMaxX = x;
						handBoardMaxY = y + scrollOffset;				
					}
					invalidate();
				}else if (actionMode == ACTION_MODE.Draw || actionMode == ACTION_MODE.HandBoard)
				{

					// Closes the stroke at the lift point and draws it into the cache with the
					// current strokePaint.
					y = y + scrollOffset;
					currentPath.lineTo(x, y);
					cacheCanvas.drawPath(currentPath, strokePaint);
					invalidate();

				}
				break;
			// Cancel only resets the intercept state; a stroke in progress stays in the lists.
			case MotionEvent.ACTION_CANCEL:
				interceptState = TOUCH_STATE_REST;
				break;
						
			}
		}
	}
	
	/**
	 * Edit-mode gesture handler for a given view. One finger pans the transform in fractions of
	 * that view's size and may move the image; two or more fingers pinch-zoom. Unlike
	 * TouchHandler, it does not add scrollOffset to y.
	 */
	public final void handleEditTouch(View v, MotionEvent event)
	{
	    if(actionMode == ACTION_MODE.Edit){
	        float x;
	        float y;

	        switch (event.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:

	            previousPointerCount = 1;
	            this.lastEditX = event.getX();
	            this.lastEditY = event.getY();
	            break;

	        case MotionEvent.ACTION_MOVE:
	            x = event.getX();
	            y = event.getY();
	            final int pointerCount = event.getPointerCount();
	            if (1 == pointerCount)
	            {
	                // Coming back from several fingers re-seeds the last point, so the jump to the
	                // remaining finger is not taken as a pan.
	                if (1 != previousPointerCount)
	                {
	                    this.lastEditX = x;
	                    this.lastEditY = y;
	                }
	                previousPointerCount = 1;
	                float viewWidth = v.getWidth();
	                float viewHeight = v.getHeight();
	                // Deltas are fractions of the view size and are negated when passed to
	                // translate.
	                float dx = (x - this.lastEditX) / viewWidth;
	                float dy = (y - this.lastEditY) / viewHeight;
	                this.zoomController.translate(-dx, -dy);

	                // The image offset moves only while the finger is over the drawn image and
	                // interaction is not locked.
	                if (this.imageDstRect.contains((int) x, (int) y))
	                {
	                    if (!interactionLocked)
	                    {
	                        float moveX = x - this.lastEditX;
	                        float moveY = y - this.lastEditY;
	                        this.imageOffsetX = moveX + this.imageOffsetX;
	                        this.imageOffsetY = moveY + this.imageOffsetY;
	                    }
	                }
	            } else
	            {
	                // The first multi-finger move only records the last pointer; zooming starts on
	                // the next move, when there is a previous pair to compare.
	                if (1 == this.previousPointerCount)
	                {
	                    this.secondPointerX = event.getX(pointerCount - 1);
	                    this.secondPointerY = event.getY(pointerCount - 1);

	                    this.previousPointerCount = pointerCount;

	                } else
	                {

	                    int xIndex = pointerCount - 1;
	                    float x1 = event.getX(xIndex);
	                    int yIndex = pointerCount - 1;
	                    float y1 = event.getY(yIndex);

	                    double distance1 = touchHandler.distance(
	                            this.lastEditX, this.lastEditY,
	                            this.secondPointerX, this.secondPointerY);
	                    double distance2 = touchHandler.distance(x, y, x1, y1);

	                    float viewWidth = v.getWidth();
	                    // The zoom factor is 20 raised to the change in finger distance as a
	                    // fraction of view width; spreading by a quarter of the width gives about
	                    // 2.11, and pinching by the same amount gives about 0.47.
	                    float zoomDelta = (float) ((distance2 - distance1) / viewWidth);
	                    float scale = (float) Math.pow(20.0, zoomDelta);
	                    // The pivot is the midpoint of the two fingers as a fraction of the view
	                    // size.
	                    final float pivotX = ((x + x1) / 2.0f) / v.getWidth();
	                    final float pivotY = ((y + y1) / 2.0F) / v.getHeight();
	                    zoomController.zoomAt(scale, pivotX, pivotY);

	                    this.secondPointerX = x1;
	                    this.secondPointerY = y1;
	                }
	            }
	            // Stored for the next move on every path, pan or zoom.
	            this.lastEditX = x;
	            this.lastEditY = y;
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_OUTSIDE:

	        case MotionEvent.ACTION_CANCEL:

	        case MotionEvent.ACTION_POINTER_UP:
	            break;
	        }
	    }
	}
	
	/**
	 * Image decoded by loadImage and drawn by onDraw while interaction is not locked.
	 */
	private Bitmap loadedBitmap;

	/**
	 * Bitmap filtering smooths the image when it is drawn scaled.
	 */
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final Rect imageSrcRect = new Rect();

	/**
	 * Screen rectangle the image is drawn into; it also decides whether a one-finger drag moves
	 * the image.
	 */
	private final Rect imageDstRect = new Rect();


	private ZoomController zoomController;

	private final ImageScale imageScale = new ImageScale();

	/**
	 * Top-left of the drawn image; onDraw resets it to the centred position whenever imageReset is
	 * set.
	 */
	float imageOffsetX = 0.0f;
	private TouchHandler touchHandler;

	float imageOffsetY = 0.0f;

	/**
	 * -1 until the first Edit-mode down.
	 */
	private float lastEditX = -1.0f;
	private float lastEditY = -1.0f;

	private float secondPointerX = -1.0f;
	private float secondPointerY = -1.0f;
	/**
	 * Pointer count of the previous Edit move, used to tell a new pinch from an ongoing one.
	 */
	private int previousPointerCount = 0;
	/**
	 * Set by event action 261 and cleared on finger-up or on a bad pointer index; while set,
	 * one-finger moves don't shift the image.
	 */
	boolean multiTouch = false;
	
	/**
	 * Decodes the file at the given path. If decoding fails, only the reset and unlock flags
	 * change. Otherwise it updates the aspect ratio, which notifies ZoomController only if the
	 * ratio differs, switches to Edit mode and redraws.
	 */
	public final void loadImage(String uri)
	{
	    imageReset = true;
	    interactionLocked = false;

	    loadedBitmap = BitmapFactory.decodeFile(uri);
		if (loadedBitmap != null)
		{
			
			imageScale.updateRatio(getWidth(), getHeight(),
					loadedBitmap.getWidth(), loadedBitmap.getHeight());
			imageScale.notifyObservers();
			actionMode = ACTION_MODE.Edit;
			invalidate();
		}

	}    

	/**
	 * While locked, onDraw skips the image entirely; the lock is also passed on as a pan lock to
	 * extraListener.
	 */
	public final void setInteractionLocked(boolean locked)
	{
		interactionLocked = locked;
		if(extraListener != null)
			extraListener.setPanLocked(interactionLocked);
		this.invalidate();
	}
	
    /**
     * Empties strokes, paints and history, and whitens the cache; cacheCanvas must already exist,
     * which onMeasure arranges. imageReset makes the next draw re-fit and re-centre the image.
     */
    public final void clearAll()
    {
        pathPaints.clear();
        cachedPaths.clear();
        if(extraListener != null){
            extraListener.clear();
        }
        imageReset = true;
        cacheCanvas.drawColor(Color.WHITE);
        cachedPath.reset();
        drawnPaths.clear();
        historyPaths.clear();
        historyIndex = 0;
        invalidate();
    }

    // Ratio between the image aspect and the view aspect.
    private final class ImageScale extends Observable
    {
    	private float ratio;

    	public float getRatio()
    	{
    		return this.ratio;
    	}

        public void updateRatio(float viewWidth, float viewHeight,
                float imgWidth, float imgHeight)
        {
            float imageAspect;
            float viewAspect;

            imageAspect = imgWidth / imgHeight;
            viewAspect = viewWidth / viewHeight;

            float newRatio = imageAspect / viewAspect;

            if (newRatio != ratio)
            {
                ratio = newRatio;
                setChanged();
            }
        }

    }    
	/**
	 * Owns the ViewTransform and reads the ratio from ImageScale; each gesture changes the
	 * transform, clamps it and then notifies, which invalidates the view.
	 */
	private final class ZoomController implements Observer
	{
		private ImageScale imageScale;

        private final ViewTransform transform = new ViewTransform();

        /**
         * dx and dy are fractions of the view; dividing by the fit scale makes the same finger
         * move shift the offset less at higher zoom. For example, dx 0.1 at fit 2 adds 0.05.
         */
        public void translate(float dx, float dy)
        {

            float ratio = imageScale.getRatio();
            transform.setOffsetX(this.transform.getOffsetX() + dx
                    / this.transform.getFitX(ratio));
            transform.setOffsetY(this.transform.getOffsetY() + dy
                    / this.transform.getFitY(ratio));

            this.clampOffset();
            this.transform.notifyObservers();
        }

        /**
         * Half of (fit - 1) / fit, or zero when fit is at most 1; fit 2 gives 0.25, so the offset
         * may range from 0.25 to 0.75, while fit 1 pins it at 0.5.
         */
        private float computeMargin(float fitValue)
        {
            return 0.5f * Math.max(0.0f, (fitValue - 1.0f) / fitValue);
        }

        /**
         * Keeps the scale between 0.5 and 16.
         */
        private void clampScale()
        {
            float fixedScaleRatio = 0.5F;
            float maxScaleRadio = 16.0F;

            if (this.transform.getScale() < fixedScaleRatio)
            {
                this.transform.setScale(fixedScaleRatio);
            } else if (this.transform.getScale() > maxScaleRadio)
            {
                this.transform.setScale(maxScaleRadio);
            }
        }

        /**
         * Offsets are image-space centre fractions, held within 0.5 plus or minus the margin for
         * the current fit.
         */
        private void clampOffset()
        {
            float ratio = this.imageScale.getRatio();
            float fitX = this.transform.getFitX(ratio);
            float fitY = this.transform.getFitY(ratio);

            float minOffsetX = 0.5F - computeMargin(fitX);
            float maxOffsetX = 0.5F + computeMargin(fitX);
            float minOffsetY = 0.5F - computeMargin(fitY);
            float maxOffsetY = 0.5F + computeMargin(fitY);

            if (this.transform.getOffsetX() < minOffsetX)
                this.transform.setOffsetX(minOffsetX);
            if (this.transform.getOffsetX() > maxOffsetX)
                this.transform.setOffsetX(maxOffsetX);
            if (this.transform.getOffsetY() < minOffsetY)
                this.transform.setOffsetY(minOffsetY);
            if (this.transform.getOffsetY() > maxOffsetY)
                this.transform.setOffsetY(maxOffsetY);
        }

        /**
         * Multiplies the scale, clamps it, then shifts the offset by (1/fit0 - 1/fit1) * (pivot -
         * 0.5) so the pivot stays in place. Going from fit 1 to 2 with pivot x 1.0 adds 0.25,
         * taking 0.5 to 0.75, the margin limit at fit 2.
         */
        public void zoomAt(float newscale, float pivotX, float pivotY)
        {

            float ratio = this.imageScale.getRatio();
            float fitX0 = this.transform.getFitX(ratio);
            float fitY0 = this.transform.getFitY(ratio);
            this.transform.setScale(newscale * this.transform.getScale());
            clampScale();
            float fitX1 = this.transform.getFitX(ratio);
            float fitY1 = this.transform.getFitY(ratio);
            this.transform.setOffsetX(this.transform.getOffsetX()
                    + (1.0F / fitX0 - 1.0F / fitX1) * (pivotX - 0.5F));
            this.transform.setOffsetY(this.transform.getOffsetY()
                    + (1.0F / fitY0 - 1.0F / fitY1) * (pivotY - 0.5F));
            this.clampOffset();
            this.transform.notifyObservers();
        }

        public final ViewTransform getTransform()
        {
            return transform;
        }

        /**
         * Moves the observer registration from the old ImageScale to the new one.
         */
        public void setImageScale(ImageScale imageScale)
        {
            if (this.imageScale != null)
                this.imageScale.deleteObserver(this);
            this.imageScale = imageScale;
            this.imageScale.addObserver(this);
        }

        /**
         * Re-clamps when the ratio changes; it does not call notifyObservers on the transform
         * itself.
         */
        @Override
        public void update(Observable observable, Object data)
        {
            clampScale();
            clampOffset();
        }
	}

    /**
     * Scale and offsets start at 0 until onDraw's reset sets scale 1; each setter marks the object
     * changed only when the value actually differs.
     */
    private final class ViewTransform extends Observable
    {
        private float offsetX;
        private float offsetY;
        private float scale;

        public final float getOffsetX()
        {
            return offsetX;
        }

        /**
         * Caps the fit at scale, and reduces it when the ratio is below 1; getFitY uses the same
         * expression.
         */
        public final float getFitX(float imageScaleRatio)
        {
            return Math.min(scale, scale * imageScaleRatio);
        }

        public final float getOffsetY()
        {
            return offsetY;
        }

        public final float getFitY(float imageScaleRatio)
        {
            return Math.min(scale, scale * imageScaleRatio);
        }

        public final float getScale()
        {
            return scale;
        }

        public final void setOffsetX(float offsetX)
        {
            if (offsetX != this.offsetX)
            {
                this.offsetX = offsetX;
                setChanged();
            }
        }

        public final void setOffsetY(float offsetY)
        {
            if (offsetY != this.offsetY)
            {
                this.offsetY = offsetY;
                setChanged();
            }
        }

        public final void setScale(float scale)
        {
            if (scale != this.scale)
            {
                this.scale = scale;
                setChanged();
            }
        }
    }	
    
    /**
     * Sends every event to extraListener and the pen board edit handlers first. It acts only in
     * Edit mode, where it returns true to consume the event; in other modes it returns false so
     * onTouchEvent runs.
     */
    private final class TouchHandler implements OnTouchListener
    {
        private ZoomController zoomController;

        /**
         * Straight-line distance between two points.
         */
        private double distance(float x0, float y0, float x1, float y1) {
            return Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
        }

        public TouchHandler()
        {

        }

        public final void setZoomController(ZoomController zoomController)
        {
            this.zoomController = zoomController;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event)
        {
            boolean handled = false;
            float x;
            float y;
            if (extraListener != null) {
                extraListener.handleEditTouch(extraListener, event);
            }
            if (penBoardView != null) {
                penBoardView.handleEditTouch(penBoardView, event);
            }

            if (actionMode == ACTION_MODE.Edit) {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:

                    previousPointerCount = 1;
                    lastEditX = event.getX();
                    // Adds scrollOffset so edit points match the content-space coordinates used
                    // elsewhere.
                    lastEditY = event.getY() + scrollOffset ;
                    break;

                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    y = event.getY() + scrollOffset;
                    final int pointerCount = event.getPointerCount();
                    if (1 == pointerCount)
                    {
                        if (1 != previousPointerCount)
                        {
                            lastEditX = x;
                            lastEditY = y;
                        }
                        previousPointerCount = 1;
                        float viewWidth = v.getWidth();
                        float viewHeight = v.getHeight();
                        float dx = (x - lastEditX)
                                / viewWidth;
                        float dy = (y - lastEditY)
                                / viewHeight;
                        zoomController.translate(-dx, -dy);

                        if (imageDstRect.contains((int) x,
                                (int) y))
                        {
                            if (!interactionLocked)
                            {
                                if (!multiTouch) {
                                    float moveX = x
                                            - lastEditX;
                                    float moveY = y
                                            - lastEditY;

                                    imageOffsetX = moveX
                                            + imageOffsetX;
                                    imageOffsetY = moveY
                                            + imageOffsetY;
                                }
                            }
                        }
                    } else
                    {
                        if (1 == previousPointerCount)
                        {
                            // getX and getY with a stale pointer index throw
                            // IllegalArgumentException; it is caught, and multiTouch is cleared.
                            try {
                                secondPointerX = event.getX(pointerCount - 1);
                                secondPointerY = event.getY(pointerCount - 1);

                                previousPointerCount = pointerCount;
                            } catch (IllegalArgumentException e) {
                                multiTouch = false;
                                e.printStackTrace();
                            }

                        } else
                        {
                            int xIndex = pointerCount - 1;
                            try {
                                float x1 = event.getX(xIndex);
                                int yIndex = pointerCount - 1;
                                float y1 = event.getY(yIndex);

                                double distance1 = distance(
                                        lastEditX, lastEditY,
                                        secondPointerX, secondPointerY);
                                double distance2 = distance(x, y, x1, y1);

                                float viewWidth = v.getWidth();
                                float zoomDelta = (float) ((distance2 - distance1) / viewWidth);
                                float scale = (float) Math.pow(20.0, zoomDelta);
                                final float pivotX = ((x + x1) / 2.0f) / v.getWidth();
                                final float pivotY = ((y + y1) / 2.0F) / v.getHeight();
                                zoomController.zoomAt(scale, pivotX, pivotY);

                                secondPointerX = x1;
                                secondPointerY = y1;
                            } catch (IllegalArgumentException e) {
                                multiTouch = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    lastEditX = x;
                    lastEditY = y;
                    break;

                // Finger-up rebuilds the cache and marks it dirty, so the next onDraw paints the
                // image at its new place and then the strokes into it.
                case MotionEvent.ACTION_UP:
                    multiTouch = false;
                    cacheDirty = true;

                    if (CommonUtils.density == 1.5f)
                    {
                        cacheBitmap = Bitmap.createBitmap(
                                CommonUtils.scaleValue(360),
                                CommonUtils.scaleValue(240), Bitmap.Config.ARGB_8888);

                    } else
                    if (CommonUtils.density >= 3.0f)
                    {
                        if (CommonUtils.screenWidth == 1440)
                        {
                            cacheBitmap = Bitmap. 
                                    createBitmap(CommonUtils.screenWidth, 
                                            CommonUtils.scaleValue(280), Bitmap.Config.ARGB_4444);

                        } else
                        {
                            cacheBitmap = Bitmap. 
                                    createBitmap(CommonUtils.screenWidth, 
                                            CommonUtils.scaleValue(230), Bitmap.Config.ARGB_4444);

                        }

                    } else if (CommonUtils.density > 2.0f
                            && CommonUtils.density < 3.0f)
                    {
                        cacheBitmap = Bitmap.createBitmap(
                                CommonUtils.screenWidth, 
                                760, 
                                Bitmap.Config.ARGB_8888);

                    } else
                    {

                        cacheBitmap = Bitmap.createBitmap(
                                CommonUtils.scaleValue(360),
                                CommonUtils.scaleValue(230),
                                Bitmap.Config.ARGB_8888);

                    }
                    cacheCanvas = new Canvas(cacheBitmap);
                    
                    if (backgroundBitmap == null)
                    {
                        cacheCanvas.drawColor(Color.WHITE);
                    } else
                    {
                        cacheCanvas.drawBitmap(backgroundBitmap, 0, 0,strokePaint);
                    }        
                    
                    cacheDirty = true;
                    break;
                // Event action 261 sets multiTouch.
                case 261:
                    multiTouch = true;
                    break;
                default:
                    break;
                }
                // Every event in Edit mode counts as handled.
                handled = true;
            }
            return handled;
        }
    }	

    /**
     * Initial centre of the board rectangle, set in onMeasure; offsetX and offsetY are measured
     * from it.
     */
    private float rectCenterX = 0;
    private float rectCenterY = 0;
    
    /**
     * Setup in onMeasure repeats until the view has a non-zero size, so each repeat also replaces
     * the cache bitmap.
     */
    private boolean sizeInitialized = false;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children get the same specs as this view; they are then stacked vertically in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!sizeInitialized)
        {
            int mHeight = MeasureSpec.getSize(heightMeasureSpec);
            int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
            // With pageIndex 0 this scrolls to scrollOffset alone.
            scrollTo(0, pageIndex * mHeight + scrollOffset);
            
            Log.d("zhangsan", "-----------------sPixelDensity:" + CommonUtils.density);
            
            int width = CommonUtils.scaleValue(80);
            int height = CommonUtils.scaleValue(40);
            
            // The board starts at the origin at a scaled 80x40, and its drawable frame takes the
            // same bounds.
            handBoardRect.set(0, 0, width + 0, height + 0);
            handDrawable.setBounds(handBoardRect);
            rectCenterX = handBoardRect.centerX();
            rectCenterY = handBoardRect.centerY();
            if(penBoardView != null){
                // If the pen board has no size yet, these become 0, and handlePenEvent recomputes
                // them later.
                widthScale = penBoardView.getWidth() / (float)width;
                heightScale = penBoardView.getHeight() / (float)height;  
            }
            Log.d("zhangsan", "----1-------widthScaleFactor:" + widthScale + widthScale + "-----heightScaleFactor:" + heightScale);
            
            if (CommonUtils.density == 1.5f)
            {
                cacheBitmap = Bitmap.createBitmap(
                        CommonUtils.scaleValue(360),
                        CommonUtils.scaleValue(240), Bitmap.Config.ARGB_8888);

            } else
            if (CommonUtils.density >= 3.0f)
            {
                if (CommonUtils.screenWidth == 1440)
                {
                    cacheBitmap = Bitmap. 
                            createBitmap(CommonUtils.screenWidth, 
                                    CommonUtils.scaleValue(280), Bitmap.Config.ARGB_4444);

                } else
                {
                    cacheBitmap = Bitmap. 
                            createBitmap(CommonUtils.screenWidth, 
                                    CommonUtils.scaleValue(230), Bitmap.Config.ARGB_4444);

                }

            } else if (CommonUtils.density > 2.0f
                    && CommonUtils.density < 3.0f)
            {
                cacheBitmap = Bitmap.createBitmap(
                        CommonUtils.screenWidth, 
                        760, 
                        Bitmap.Config.ARGB_8888);

            } else
            {

                cacheBitmap = Bitmap.createBitmap(
                        CommonUtils.scaleValue(360),
                        CommonUtils.scaleValue(230),
                        Bitmap.Config.ARGB_8888);

            }
            cacheCanvas = new Canvas(cacheBitmap);
            
            
            // getWidth and getHeight stay 0 before the first layout, so the flag is set only on a
            // later measure pass.
            if (getWidth() > 0 && getHeight() > 0)
            sizeInitialized = true;
            
            if (backgroundBitmap == null)
            {
                cacheCanvas.drawColor(Color.WHITE);
            } else
            {
                cacheCanvas.drawBitmap(backgroundBitmap, 0, 0,strokePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Stacks visible children from the top at their measured sizes; GONE children take no space.
     * Heights 100 and 200 give tops 0 and 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int offsetY = 0;
        int count =getChildCount(); 
        for (int i=0;i <count; i++){
            View child= getChildAt(i);
            if (child.getVisibility() != GONE){
                final int childHeight = child.getMeasuredHeight();
                child.layout(0, offsetY, child.getMeasuredWidth(), offsetY + childHeight);
                offsetY += childHeight;
            }
        }
    }

    
    /**
     * One paint per stroke, truncated at historyIndex together with historyPaths; onDraw reads it
     * by drawnPaths index.
     */
    List<Paint> pathPaints = new ArrayList<Paint>();
  
    
    /**
     * Called when ViewTransform notifies; schedules a redraw.
     */
    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }
    
    private int touchSlop;
    
    private Scroller scroller;
    
    /**
     * Set when the cache is rebuilt; onDraw then copies the image into the cache once and clears
     * it.
     */
    private boolean cacheDirty = false;
    
    /**
     * Stroke in progress; null before the first down, which the move handlers check for.
     */
    Path currentPath = null;
    
    /**
     * Draws the image (if loaded and not locked), then every stroke, then the board frame in
     * HandBoard mode; image and strokes also go into the cache.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadedBitmap != null && viewTransform != null) {
            if (!interactionLocked) {
                    float imageScaleRatio = imageScale.getRatio();
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    final int bitmapWidth = loadedBitmap.getWidth();
                    final int bitmapHeight = loadedBitmap.getHeight();
                    
                    // On reset the scale returns to 1, and shrinks when the image is wider than
                    // the view. An 800 px view with a 1600 px bitmap at fit 1 gives scale 0.5.
                    if (imageReset)
                    {
                        viewTransform.setScale(1.0f);
                        if (viewWidth - bitmapWidth * viewTransform.getFitX(imageScaleRatio) < 0)
                        {
                            float newScale = viewWidth / (bitmapWidth * viewTransform.getFitX(imageScaleRatio));
                            viewTransform.setScale(newScale);
                            imageScaleRatio = imageScale.getRatio();
                        }
                    }                    

                    float viewport_x = viewTransform.getOffsetX();
                    float viewport_y = viewTransform.getOffsetY();
                    float zoomX = viewTransform.getFitX(imageScaleRatio) * viewWidth / bitmapWidth;
                    float zoomY = viewTransform.getFitY(imageScaleRatio) * viewHeight / bitmapHeight;
                    imageSrcRect.left = (int) (viewport_x * bitmapWidth - viewWidth / (2 * zoomX));
                    imageSrcRect.top = (int) (viewport_y * bitmapHeight - viewHeight / (2 * zoomY));
                    imageSrcRect.right = (int) (imageSrcRect.left + viewWidth / zoomX);
                    imageSrcRect.bottom = (int) (imageSrcRect.top + viewHeight / zoomY);
                    // Centres the image: (800 - 1600 * 0.5) / 2 = 0 in that example.
                    if (imageReset) {
                        imageOffsetX = (viewWidth - bitmapWidth
                                * viewTransform.getFitX(imageScaleRatio)) / 2.0f;
                        imageOffsetY = (viewHeight - bitmapHeight
                                * viewTransform.getFitY(imageScaleRatio)) / 2.0f;
                    }
                    imageDstRect.left = (int) imageOffsetX;
                    imageDstRect.top = (int) imageOffsetY;

                    // The drawn size is the bitmap size times the fit scale, starting from the
                    // image offset.
                    imageDstRect.right = (int) (bitmapWidth * viewTransform.getFitX(imageScaleRatio)) + imageDstRect.left;
                    imageDstRect.bottom = (int) (bitmapHeight * viewTransform.getFitY(imageScaleRatio))
                                                                + imageDstRect.top; 
                    canvas.drawBitmap(loadedBitmap, null, imageDstRect,
                            imagePaint);
                    
                    // The image is copied into the cache only after a reset or a rebuild, while
                    // strokes are redrawn into it on every frame.
                    if (imageReset || cacheDirty){
                        cacheCanvas.drawBitmap(loadedBitmap, null, imageDstRect,
                            imagePaint);
                    }
                    cacheDirty = false;
                    imageReset = false;

            }
        }
        // Each shown stroke uses the paint at the same index, on screen and in the cache.
        for (int i = 0; i < drawnPaths.size(); i++) {
            Path path = drawnPaths.get(i);
            Paint paint = pathPaints.get(i);
            canvas.drawPath(path, paint);            
            cacheCanvas.drawPath(path, paint);
        }
        
        if (actionMode == ACTION_MODE.HandBoard){
            // Keeps the frame drawable on the current rectangle before drawing it over the
            // strokes.
            handDrawable.setBounds(handBoardRect);
                canvas.save();
                canvas.clipRect(handBoardRect, Region.Op.DIFFERENCE);
                canvas.drawColor(Color.parseColor("#00ffffff"));
                canvas.restore();
                handDrawable.draw(canvas);
        }
    }
   
    /**
     * In Scroll mode it takes the gesture from children once vertical travel passes touchSlop or a
     * fling is running; in Edit mode it never does; in other modes the ViewGroup default applies.
     * AppConfig.interceptDisabled turns interception off.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if ( actionMode == ACTION_MODE.Scroll ){
            boolean intercept = false;
            if(AppConfig.interceptDisabled)
                return false;
            int action = ev.getAction();
                // Once scrolling has started, every move is intercepted without further checks.
                if (action == MotionEvent.ACTION_MOVE
                        && interceptState != TOUCH_STATE_REST)
                {
                    intercept = true;
                }else{
                    float y = ev.getY();
                    switch (action)
                    {
                    case MotionEvent.ACTION_DOWN:
                        
                            lastScrollY = y;
                            // A down during a fling counts as scrolling, so the user can catch the
                            // fling.
                            interceptState = scroller.isFinished() ? TOUCH_STATE_REST
                                    : TOUCH_STATE_SCROLLING;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int yDiff = (int) Math.abs(lastScrollY - y);
                        if (yDiff > touchSlop)
                        {
                            interceptState = TOUCH_STATE_SCROLLING;

                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        interceptState = TOUCH_STATE_REST;
                        break;
                    }
                    if (interceptState != TOUCH_STATE_REST)
                    {
                        intercept = true;
                    }
                }
            
            
            return intercept;
        }else if(actionMode == ACTION_MODE.Edit){
            return false;
        }else{
            
            return super.onInterceptTouchEvent(ev);
        }
                           
    }
    
    private int pageIndex;
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // touchCallback is used without a null check, so it must be set before any touch; when it
        // returns true, the event is left unconsumed.
        if (touchCallback.onTouchCallback()) {
            return false;
        }
        if(extraListener != null){
            extraListener.handleTouch(event);
        }
        // Edit gestures are handled by TouchHandler; here the event only goes to the pen board's
        // draw handler, and the view does not consume it.
        if(actionMode == ACTION_MODE.Edit){
            if(penBoardView != null){
                penBoardView.handleDrawTouch(event);
            }     
            return false;
        }      
        
        
        if ( actionMode == ACTION_MODE.Scroll ){
            if (velocityTracker == null)
                {
                    velocityTracker = VelocityTracker.obtain();
                }			
                velocityTracker.addMovement(event);            
        }
        // More than one pointer moves the state from idle to two fingers to multi. Back at one
        // pointer, the board anchor moves to the current point so the next drag doesn't jump.
        if (actionMode == ACTION_MODE.HandBoard){
            if (event.getPointerCount() > 1) {
                if (handBoardState == stateIdle) {
                    handBoardState = stateTwoFingers;
                } else if (handBoardState == stateTwoFingers) {
                    handBoardState = stateMultiFingers;
                }                
            } else {
                if (handBoardState == stateTwoFingers || handBoardState == stateMultiFingers) {
                    handTouchX = event.getX();
                    handTouchY = event.getY();
                }
                handBoardState = stateIdle;
            }
        }        
        final int action = event.getAction();
        float y = event.getY()*1;
        float x = event.getX();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                
                // Classifies the down against the frame drawable's bounds; any point inside the
                // bounds counts as regionInside, and points outside fall to the corner tests.
                if (actionMode == ACTION_MODE.HandBoard) {
                    handTouchX = event.getX();
                    handTouchY = event.getY() + scrollOffset;
                    int _x = (int)handTouchX;
                    int _y = (int)handTouchY;
                    if(handDrawable.getBounds().contains(_x, _y)){
                        touchRegion = regionInside;
                    }else if(handDrawable.getBounds().left <= _x && _x < handDrawable.getBounds().left + handDrawable.getBorderWidth()
                            && handDrawable.getBounds().top <= _y && _y < handDrawable.getBounds().top + handDrawable.getBorderHeight()){
                        touchRegion = regionLeft;
                    }else if(handDrawable.getBounds().right - handDrawable.getBorderWidth() <= _x && _x < handDrawable.getBounds().right
                            && handDrawable.getBounds().top <= _y && _y < handDrawable.getBounds().top + handDrawable.getBorderHeight()){
                        touchRegion = regionTop;
                    }else if(handDrawable.getBounds().left <= _x && _x < handDrawable.getBounds().left + handDrawable.getBorderWidth()
                            && handDrawable.getBounds().bottom - handDrawable.getBorderHeight() <= _y && _y < handDrawable.getBounds().bottom){
                        touchRegion = regionBottomLeft;
                    }else if(handDrawable.getBounds().right - handDrawable.getBorderWidth() <= _x && _x < handDrawable.getBounds().right
                            && handDrawable.getBounds().bottom - handDrawable.getBorderHeight() <= _y && _y < handDrawable.getBounds().bottom){
                        touchRegion = regionBottomRight;
                    }else{
                        touchRegion = regionOutside;
                    }
                    
                    // Remembered so later moves drag the board only if the gesture began on it.
                    touchInsideBoard = handBoardRect.contains((int)event.getX(), (int)(event.getY() + scrollOffset)); 
                }
    			if (actionMode == ACTION_MODE.Scroll)
    			{
                    if (!scroller.isFinished())
                    {
                        scroller.abortAnimation();
                    }
    				lastScrollY = y;
    			} else if (actionMode == ACTION_MODE.Draw)
    			{
    				// Starts a stroke as handlePenEvent does, but with raw view coordinates.
    				currentPath = new Path();
                    drawnPaths.add(currentPath);
                    historyPaths.subList(historyIndex, historyPaths.size()).clear();
                    pathPaints.subList(historyIndex, pathPaints.size()).clear();
                    historyPaths.add(currentPath);
                    historyIndex++;
                    
                    Paint paint = new Paint(strokePaint);
                    pathPaints.add(paint);
    				y = y + scrollOffset;
    				currentPath.moveTo(x, y);
    				lastX = x;
                    lastY = y;
                    invalidate();
    			}
                break;            
            case MotionEvent.ACTION_MOVE:
                
                if (actionMode == ACTION_MODE.Scroll)
                {
                    // Scrolling moves the board rectangle by the same amount, so it keeps its
                    // screen position; the offsets are recomputed without updating the pen board
                    // translation.
                    int moveY = (int) (lastScrollY - y);
                    scrollOffset += moveY;
                    lastScrollY = y;
                    scrollBy(0, moveY);
                    
                    handBoardRect.offset(0, moveY);
                    handBoardRect.sort();
                    offsetX = handBoardRect.centerX() - rectCenterX;
                    offsetY = handBoardRect.centerY() - rectCenterY;
                    
                    invalidate();
                }else if (actionMode == ACTION_MODE.Draw && currentPath != null){
                    
                    y = y + scrollOffset;

                    Path path = currentPath;
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    if (dx >= 3 || dy >= 3)
                    {
                        path.quadTo(lastX, lastY, (lastX + x) / 2,
                                (lastY + y) / 2);
                    } else
                    {
                        path.lineTo(x, y);
                    }

                    lastX = x;
                    lastY = y;
                    invalidate();
                }                
                
                // The board is dragged only with one finger, after a non-zero move, when the
                // gesture began inside it.
                if(actionMode == ACTION_MODE.HandBoard && handBoardState == stateIdle){
                    int moveX = (int) (event.getX() - handTouchX);
                    // Content-space delta since the last move; the anchor then advances to the
                    // current point.
                    int moveY = (int) (event.getY() + scrollOffset - handTouchY);
                    handTouchX = event.getX();
                    handTouchY = event.getY() + scrollOffset;
                    
                    if(moveX == 0 && moveY == 0 || regionInside != touchRegion || !touchInsideBoard){
                        break;
                    }
                    Log.d("zhangsan", "-----isTouchInSquare------:" + handBoardRect);
                    handBoardRect.offset(moveX, moveY);
                    handBoardRect.sort();
                    previousOffsetY = offsetY + scrollOffset;
                    this.previousOffsetX = offsetX;
                    offsetX = handBoardRect.centerX() - rectCenterX;
                    offsetY = handBoardRect.centerY() - rectCenterY;
                    if(penBoardView != null){
                        if(previousOffsetX != offsetX)
                            penBoardView.setTranslateX(offsetX);
                        if(previousOffsetY != offsetY)
                            penBoardView.setTranslateY(offsetY - scrollOffset);                    
                        penBoardView.invalidate();
                    }                  
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lifted finger ends any board drag.
                touchRegion = regionNone;
                
    			if (actionMode == ACTION_MODE.Scroll)
    			{
    			    if (CommonUtils.density == 1.5f)
    			    {						
    			        cacheBitmap = Bitmap. 
    			                createBitmap(CommonUtils.scaleValue(360),  CommonUtils.scaleValue(240), 
    			                        Bitmap.Config.ARGB_8888);

    			    } else
    			        if (CommonUtils.density >= 3.0f)
    			        {
    			            if (CommonUtils.screenWidth == 1440)
    			            {
    			                cacheBitmap = Bitmap. 
    			                        createBitmap(CommonUtils.screenWidth, CommonUtils.scaleValue(280),
    			                                Bitmap.Config.ARGB_4444);

    			            } else
    			            {
    			                cacheBitmap = Bitmap. 
    			                        createBitmap(CommonUtils.screenWidth, CommonUtils.scaleValue(230),
    			                                Bitmap.Config.ARGB_4444);

    			            }

    			        } else if (CommonUtils.density > 2.0f
    			                && CommonUtils.density < 3.0f)
    			        {
    			            cacheBitmap = Bitmap. createBitmap(CommonUtils.screenWidth, 760, 
    			                    Bitmap.Config.ARGB_8888);

    			        } else
    			        {
    			            cacheBitmap = Bitmap.
    			                    createBitmap(CommonUtils.scaleValue(360), CommonUtils.scaleValue(230), 
    			                            Bitmap.Config.ARGB_8888);

    			        }

                    this.cacheCanvas = new Canvas(cacheBitmap);
                    cacheDirty = true;

                    // The shift matches the scrolled view, so strokes stored in content space land
                    // in the visible area of the cache.
                    this.cacheCanvas.translate(0, -scrollOffset);
    			    
                    if (backgroundBitmap == null)
    				{
                        this.cacheCanvas.drawColor(Color.WHITE);
    				} else
    				{
                        this.cacheCanvas.drawBitmap(backgroundBitmap, 0, 0,strokePaint);
    				}			
                    invalidate();
    			}else if (actionMode == ACTION_MODE.Draw)
    			{

                    // Closes the stroke and draws it into the cache, as in handlePenEvent.
                    y = y + scrollOffset;
                    currentPath.lineTo(x, y);
                    this.cacheCanvas.drawPath(currentPath, strokePaint);
                    invalidate();
                }
                
                // After every finger-up, in any mode, the board is clamped back inside the view.
                clampHandBoard();
                offsetX = handBoardRect.centerX() - rectCenterX;
                offsetY = handBoardRect.centerY() - rectCenterY;
                break;
                
    
            case MotionEvent.ACTION_POINTER_UP:
                touchRegion = regionNone;
                break;
                
                
            case MotionEvent.ACTION_CANCEL:
                    interceptState = TOUCH_STATE_REST;
                    break;
            default:
                break;
        }
        // Outside HandBoard mode, events are forwarded to the pen board unless the touch region is
        // regionInside.
        if(regionInside != touchRegion && actionMode != ACTION_MODE.HandBoard){
            if(penBoardView != null)
                penBoardView.handleDrawTouch(event);
        }
        
        // Outside the early returns, the view consumes every event so it keeps receiving the rest
        // of the gesture.
        return true;
    }
    
    /**
     * The field is replaced whenever the cache is rebuilt, so a bitmap returned earlier stops
     * receiving strokes after that.
     */
    public Bitmap getCacheBitmap(){
        return this.cacheBitmap;
    }

    /**
     * Switches mode without ending a stroke or scroll in progress.
     */
    public void setActionMode(ACTION_MODE mode)
    {
        this.actionMode = mode;
        invalidate();
    }
    public void setTouchCallback(PenBoardTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
    
    public void setPenBoardView(PenBoardView penBoardView){
        this.penBoardView = penBoardView;
    }
}
