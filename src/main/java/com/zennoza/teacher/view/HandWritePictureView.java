/*
 * A vertically scrolling ViewGroup that shows a picture and lets a finger draw smoothed strokes
 * over it, with pan and zoom in a separate editing mode. The EditMode in mode picks the route:
 * handleScrollTouch serves Draw and Scroll, and handleEditTouch serves Edit, turning finger motion
 * into GestureHandler pan and zoom calls. The ZoomState taken from gestureHandler notifies update,
 * which redraws. onDraw places the image from offsetX/offsetY and the zoom factor, then paints the
 * stroke path on screen and again onto cacheCanvas, so onMeasure, which creates cacheBitmap and
 * cacheCanvas, has to run before the first draw.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.AppConfig;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("DrawAllocation")
/**
 * 作业批改手写视图
 */
public class HandWritePictureView extends ViewGroup implements Observer {
    /**
     * Holds every stroke since the last clearCanvas, in content coordinates (touch y plus
     * scrollOffset); onDraw repaints the whole path each frame.
     */
    private Path path;
    private Paint strokePaint;
    /**
     * End point of the last accepted stroke segment, compared by extendStroke to skip small moves.
     */
    private float lastX = 0;
    private float lastY = 0;

    private Bitmap savedBitmap;

    private Canvas cacheCanvas;
    private Bitmap imageBitmap;
    private Bitmap cacheBitmap;
    private Paint redPaint;
    private int defaultPage = 0;

    /* 页面切换 */
    private int currentPage;

    /* 手势 */
    private ScaleHelper scaleHelper;
    private GestureHandler gestureHandler;
    private ZoomState zoomState;

    private Scroller scroller;
    /**
     * SCREEN_STATUS_ON once onInterceptTouchEvent decides a Scroll-mode gesture is a scroll, so
     * later moves are taken from the children.
     */
    private int scrollState = SCREEN_STATUS_OFF;
    private final static int SCREEN_STATUS_OFF = 0;
    private final static int SCREEN_STATUS_ON = 1;
    /**
     * Platform minimum vertical travel, in pixels, before a Scroll-mode move counts as scrolling.
     */
    private int touchSlop;

    private float lastTouchY;
    EditMode mode = EditMode.Draw;

    /**
     * Total vertical distance dragged in Scroll mode; it shifts touch y into content space,
     * offsets the cache canvas and is added to the page position in onMeasure.
     */
    private int scrollOffset = 0;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final Rect visibleRect = new Rect();
    final Rect imageRect = new Rect();

    private final ZoomHelper zoomHelper = new ZoomHelper(this);

    /**
     * Set by clearCanvas; the next onDraw that paints the image moves its centre to the middle of
     * the view, then clears it.
     */
    private boolean needsCenter = false;

    /**
     * Centre of the drawn image in view pixels, moved by single-finger drags in Edit mode.
     */
    float offsetX = 0, offsetY = 0;

    /**
     * Previous positions of the first and last pointers; each Edit move compares against these and
     * then overwrites them, so pan and zoom are applied step by step.
     */
    float downX = -1, downY = -1, secondPointerX = -1, secondPointerY = -1;
    /**
     * 1 while one finger is down; set to the pointer count once a second finger's baseline
     * position is recorded.
     */
    int touchState = 0;
    /**
     * When true, onDraw skips the image and Edit drags no longer move it.
     */
    boolean inputLocked = false;

    /**
     * Runs the three-argument constructor first, so paints, path and helpers are created a second
     * time and these later objects are the ones kept; setZoomState drops the observer from the
     * first ZoomState. Only this constructor installs scaleHelper as the touch listener.
     */
    public HandWritePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
        gestureHandler = new GestureHandler(this);
        scaleHelper = new ScaleHelper(this);
        scaleHelper.setGestureHandler(gestureHandler);
        setZoomState(gestureHandler.getZoomState());
        setOnTouchListener(scaleHelper);
        gestureHandler.setZoomHelper(zoomHelper);
    }

    public HandWritePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentPage = defaultPage;
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        initPaints();
        gestureHandler = new GestureHandler(this);
        scaleHelper = new ScaleHelper(this);
        scaleHelper.setGestureHandler(gestureHandler);
        setZoomState(gestureHandler.getZoomState());
        gestureHandler.setZoomHelper(zoomHelper);
    }

    private void startStroke(final float x, final float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Unregisters from the previous state so it no longer triggers redraws, then observes the new
     * one, whose changes reach update.
     */
    private void setZoomState(final ZoomState state) {
        if (zoomState != null) {
            zoomState.deleteObserver(this);
        }
        zoomState = state;
        zoomState.addObserver(this);
        invalidate();
    }

    /**
     * Adds a quadratic segment whose control point is the last accepted point and whose end is the
     * midpoint to the new one, which rounds corners. Moves under 4 px on both axes are ignored
     * without updating lastX/lastY, so slow motion builds up until it passes the limit. Example:
     * last (10,10), new (12,20): dy is 10, so quadTo(10,10, 11,15) runs and (12,20) becomes the
     * last point.
     */
    private void extendStroke(final float x, final float y) {
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);

        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4F);

        path = new Path();

        redPaint = new Paint(Paint.DITHER_FLAG);
        redPaint.setColor(Color.RED);
    }

    private void addLineTo(final float x, final float y) {
        path.lineTo(x, y);
    }

    /**
     * Whites out the cache, drops the image and empties the stroke path; needsCenter makes the
     * next image drawn start centred.
     */
    public final void clearCanvas() {
        needsCenter = true;
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(Color.WHITE);
        }
        imageBitmap = null;
        if (path != null) {
            path.reset();
        }
        invalidate();
    }

    /**
     * Edit mode is left to handleEditTouch. In Draw mode, touch y is shifted by scrollOffset so
     * strokes stay attached to scrolled content.
     */
    public final void handleScrollTouch(final MotionEvent event) {
        if (mode == EditMode.Edit)
            return;
        if (mode == EditMode.Scroll) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (mode == EditMode.Scroll) {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
            } else if (mode == EditMode.Draw) {
                startStroke(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (mode == EditMode.Scroll) {
                // Finger moving up makes deltaY positive: lastTouchY 300 and y 280 give 20, so the
                // content scrolls down by 20 px and scrollOffset grows by 20.
                final int deltaY = (int) (lastTouchY - y);
                scrollOffset += deltaY;
                lastTouchY = y;
                scrollBy(0, deltaY);
            } else if (mode == EditMode.Draw) {
                extendStroke(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mode == EditMode.Scroll) {
                // Rebuilds the cache at the new scroll position: translating by -scrollOffset
                // lines content coordinates up with the bitmap's rows before the base layer is
                // painted.
                cacheBitmap = Bitmap.createBitmap(
                        CommonUtils.scaleValue(640),
                        CommonUtils.scaleValue(360),
                        Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                cacheCanvas.translate(0, -scrollOffset);
                if (savedBitmap == null) {
                    cacheCanvas.drawColor(Color.WHITE);
                } else {
                    cacheCanvas.drawBitmap(savedBitmap, 0, 0, strokePaint);
                }
                invalidate();
            } else if (mode == EditMode.Draw) {
                addLineTo(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            scrollState = SCREEN_STATUS_OFF;
            break;
        }
    }

    /**
     * Only acts in Edit mode. One finger pans by the move as a fraction of view size, negated; two
     * or more fingers zoom around their midpoint. Pointer-count changes are seen through
     * ACTION_MOVE, since only DOWN, MOVE and UP are matched.
     */
    public final void handleEditTouch(final View view, final MotionEvent event) {
        if (mode != EditMode.Edit)
            return;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchState = 1;
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float x2 = event.getX();
            final float y2 = event.getY();
            final int pointerCount = event.getPointerCount();
            if (1 == pointerCount) {
                touchState = 1;
                // Example: a 50 px move right in a 500 px wide view gives 0.1, so
                // gestureHandler.pan receives -0.1.
                float deltaX = (x2 - downX) / view.getWidth();
                float deltaY = (y2 - downY) / view.getHeight();
                gestureHandler.pan(-deltaX, -deltaY);

                // The image itself follows the finger by raw pixels only while the finger is over
                // it and input is unlocked.
                if (imageRect.contains((int) x2, (int) y2) && !inputLocked) {
                    deltaX = x2 - downX;
                    deltaY = y2 - downY;
                    offsetX += deltaX;
                    offsetY += deltaY;
                }
            } else {
                // On the first move with several pointers there is no earlier second-pointer
                // position, so this move only records the baseline.
                if (1 == touchState) {
                    secondPointerX = event.getX(pointerCount - 1);
                    secondPointerY = event.getY(pointerCount - 1);
                    touchState = pointerCount;
                } else {
                    final float nx = event.getX(pointerCount - 1);
                    final float ny = event.getY(pointerCount - 1);
                    // The change between the scaleHelper distances for the current and previous
                    // pointer pairs, as a fraction of view width, becomes the factor 20^delta.
                    // Example: 200 growing to 250 in a 500 px view gives 0.1, so zoom by about
                    // 1.35; shrinking gives a factor below 1.
                    float delta = (float) ((scaleHelper.distance(x2, y2, nx, ny) - scaleHelper
                            .distance(downX, downY, secondPointerX, secondPointerY)) / view
                            .getWidth());
                    delta = (float) Math.pow(20, delta);
                    gestureHandler.zoom(delta, (x2 + nx) / 2F / view.getWidth(),
                            (y2 + ny) / 2F / view.getHeight());
                    secondPointerX = nx;
                    secondPointerY = ny;
                }
            }
            downX = x2;
            downY = y2;
            break;

        case MotionEvent.ACTION_UP:
            break;
        }
    }

    public final void setMode(final EditMode mode) {
        this.mode = mode;
    }

    public final void setInputLocked(final boolean locked) {
        this.inputLocked = locked;
        invalidate();
    }

    public final void recycleBitmaps() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
        if (savedBitmap != null) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
    }

    private VelocityTracker velocityTracker;

    /**
     * Scroller positions are applied only in Scroll mode; postInvalidate keeps the animation
     * stepping each frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset() && mode == EditMode.Scroll) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The image is drawn only when one is set, a zoom state exists and input is not locked;
        // the stroke path below is drawn in every case.
        if (imageBitmap != null
                && zoomState != null
                && !inputLocked) {

            final float zoom = zoomHelper.getZoom();
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            final int imageWidth = imageBitmap.getWidth();
            final int imageHeight = imageBitmap.getHeight();
            final float panx = zoomState.getPanX();
            final float pany = zoomState.getPanY();
            // Screen pixels per image pixel on each axis. visibleRect is the image area centred on
            // the pan point: with viewWidth 500, imageWidth 1000, panx 0.5 and a zoom factor of 1,
            // zoomx is 0.5, left is 500 - 500/1 = 0 and right is 500/0.5 + 0 = 1000.
            final float zoomx = viewWidth * zoomState.getZoomX(zoom) / imageWidth;
            final float zoomy = viewHeight * zoomState.getZoomY(zoom) / imageHeight;

            visibleRect.left = (int) (panx * imageWidth - viewWidth
                    / (zoomx * 2));
            visibleRect.top = (int) (pany * imageHeight - viewHeight
                    / (zoomy * 2));
            visibleRect.right = (int) (viewWidth / zoomx + visibleRect.left);
            visibleRect.bottom = (int) (viewHeight / zoomy + visibleRect.top);

            if (needsCenter) {
                offsetX = getWidth() / 2;
                offsetY = getHeight() / 2;
                needsCenter = false;
            }

            // The image is sized by getZoomY on both axes and centred on offsetX/offsetY. Example:
            // offsetX 540, imageWidth 400 and factor 1.5 give a width of 600, so left is 240 and
            // right 840.
            imageRect.left = (int) offsetX - (int) (imageWidth * zoomState.getZoomY(zoom)) / 2;
            imageRect.top = (int) offsetY - (int) (imageHeight * zoomState.getZoomY(zoom)) / 2;
            imageRect.right = (int) (imageWidth * zoomState.getZoomY(zoom))
                    + imageRect.left;
            imageRect.bottom = (int) (imageHeight * zoomState.getZoomY(zoom))
                    + imageRect.top;

            canvas.drawBitmap(imageBitmap, null, imageRect, bitmapPaint);
        }
        canvas.drawPath(path, strokePaint);
        // Copies the same strokes onto the cache bitmap; this needs cacheCanvas, which onMeasure
        // creates.
        cacheCanvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Edit never intercepts, so children get the raw events. In Scroll mode, once scrollState
        // is ON every move is taken at once. DOWN starts ON only while a fling is still running; a
        // vertical move larger than touchSlop from the last DOWN switches it on; UP and CANCEL
        // reset it.
        switch (mode) {
        default:
            return super.onInterceptTouchEvent(ev);
        case Edit:
            return false;
        case Scroll:
            if (AppConfig.interceptDisabled) {
                return false;
            }

            final int action = ev.getAction();
            if ((action == MotionEvent.ACTION_MOVE)
                    && (scrollState != SCREEN_STATUS_OFF)) {
                return true;
            }
            final float y = ev.getY();

            switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                scrollState = scroller.isFinished() ? SCREEN_STATUS_OFF
                        : SCREEN_STATUS_ON;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollState = SCREEN_STATUS_OFF;
                break;

            case MotionEvent.ACTION_MOVE:
                final int deltaY = (int) Math.abs(lastTouchY - y);
                if (deltaY > touchSlop) {
                    scrollState = SCREEN_STATUS_ON;
                }
                break;
            }

            return scrollState != SCREEN_STATUS_OFF;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left,
            final int top, final int right, final int bottom) {
        Log.d("linhao", "---------------onLayout");
        // Stacks visible children top to bottom at their measured size; GONE children take no
        // space. Heights 800 and 600 give bands 0–800 and 800–1400.
        final int count = getChildCount();
        int curHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childHeight = child.getMeasuredHeight();
                child.layout(0, curHeight, child.getMeasuredWidth(), curHeight
                        + childHeight);
                curHeight += childHeight;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // View.onMeasure sets the measured size on each call, so the size from the real
        // heightMeasureSpec in the next call is the one kept.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Page offset plus dragged distance: page 2, height 1000 and scrollOffset 50 scroll to y
        // 2050; on page 0 only scrollOffset remains.
        scrollTo(0, currentPage * height + scrollOffset);
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // Each measure pass creates a fresh cache bitmap and canvas at the current scrollOffset,
        // filled white or with savedBitmap.
        cacheBitmap = Bitmap.createBitmap(CommonUtils.scaleValue(640),
                CommonUtils.scaleValue(360),
                Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.translate(0, -scrollOffset);
        if (savedBitmap == null) {
            cacheCanvas.drawColor(Color.WHITE);
        } else {
            cacheCanvas.drawBitmap(savedBitmap, 0, 0, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        Log.d("linhao", "---onTouchEvent---------ImageMatrixView:" + mode);
        // Returns false outside Edit mode so the event goes back to the parent; in Edit mode none
        // of the mode branches below match, so the event is consumed without changes.
        if (mode != EditMode.Edit)
            return false;
        if (mode == EditMode.Scroll) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (mode == EditMode.Scroll) {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
            } else if (mode == EditMode.Draw) {
                startStroke(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (mode == EditMode.Scroll) {
                final int deltaY = (int) (lastTouchY - y);
                scrollOffset += deltaY;
                lastTouchY = y;
                scrollBy(0, deltaY);
            } else if (mode == EditMode.Draw) {
                extendStroke(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mode == EditMode.Scroll) {
                cacheBitmap = Bitmap.createBitmap(
                        CommonUtils.scaleValue(640),
                        CommonUtils.scaleValue(360),
                        Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                cacheCanvas.translate(0, -scrollOffset);
                if (savedBitmap == null) {
                    cacheCanvas.drawColor(Color.WHITE);
                } else {
                    cacheCanvas.drawBitmap(savedBitmap, 0, 0, strokePaint);
                }
            } else if (mode == EditMode.Draw) {
                addLineTo(x, y + scrollOffset);
                invalidate();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            scrollState = SCREEN_STATUS_OFF;
            break;
        }
        return true;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        invalidate();
    }
}
