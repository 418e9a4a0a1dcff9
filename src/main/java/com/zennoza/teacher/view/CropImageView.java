/*
 * Shows a drawable scaled to the view's width and centred vertically, with a movable, resizable
 * crop box over it; the area outside the box is darkened and a frame drawable is drawn on the box.
 * Layout is computed lazily in onDraw whenever needsLayout is set, which setDrawable does. On
 * touch-down, the frame bounds copied from cropRect at the last draw pick a drag mode. Later moves
 * resize the box from one of its corners or move it whole. On release the box is pushed back
 * inside the view. crop() paints the drawable into a screen-sized bitmap and cuts out the box's
 * area.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.imagecache.CachedBitmap;
import com.zennoza.teacher.utils.CommonUtils;

public class CropImageView extends View {
    // Constructor ============================================================
    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    protected Context context;

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Last touch position; each move replaces it, so every move offset is measured from the
     * previous event rather than from the first touch.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    private final int edgeLeft = 1;
    private final int edgeTop = 2;
    private final int edgeRight = 3;
    /**
     * 1 means one pointer; the first multi-pointer event sets 2 and later ones set 3; moves are
     * only applied in state 1.
     */
    private int pointerState = 1;

    /**
     * Default crop box size in dp, used until setCropDrawable replaces it.
     */
    private final int defaultWidth = 300;
    private final int defaultHeight = 300;

    /**
     * Rounds to the nearest pixel, e.g. 300 dp at density 2.0 gives 600.5, truncated to 600.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Crop box proportions in dp, turned into pixels by dpToPx during layout; setDrawable resets
     * them to the defaults.
     */
    private int aspectWidth = defaultWidth;
    private int aspectHeight = defaultHeight;

    /**
     * Tracks which part of image cropRect is contacting to touch
     */
    private final int hitLeft = 1;
    /**
     * Corner codes: the top-left corner sets hitLeft, top-right sets hitTop, bottom-left sets
     * hitRight and bottom-right sets hitBottom.
     */
    private final int hitTop = 2;

    private final int hitRight = 3;
    private final int hitBottom = 4;
    private final int hitMove = 5;
    private final int hitOutside = 6;
    private final int hitNone = 7;
    /**
     * Set on ACTION_DOWN from the frame bounds and set back to hitNone on ACTION_POINTER_UP.
     */
    public int dragMode = hitNone;

    /**
     * Its bounds are copied from cropRect on each draw, and touch hit tests read those copied
     * bounds.
     */
    protected WhiteClipFrameDrawable frame;
    /**
     * Intrinsic width over height of the drawable, refreshed on each layout pass.
     */
    protected float aspectRatio = 0;

    private void init(Context context) {
        this.context = context;
        try {
            // 禁用硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        frame = new WhiteClipFrameDrawable(context);
    }

    protected final float handleSize = 5f;
    protected final float minRatio = 0.333333f;
    protected Drawable drawable;
    /**
     * Where onDraw lays the drawable out; crop() divides its width by drawableBounds' width to get
     * the output scale.
     */
    protected Rect imageBounds = new Rect();
    protected Rect drawableBounds = new Rect();
    protected Rect cropRect = new Rect();
    protected boolean needsLayout = true;

    /**
     * Whether the touch-down landed inside cropRect; a hitMove drag only moves the box when this
     * is true.
     */
    private boolean insideCrop = true;

    protected final CachedBitmap cropState = new CachedBitmap();

    /**
     * Returns the cut-out bitmap, or null when there is no drawable or any step throws. Exceptions
     * are caught and printed, so for example a box reaching past the screen-sized bitmap gives
     * null instead of a crash.
     */
    public final Bitmap crop() {
        Bitmap retBitmap = null;
        try {
            int canvasSizeX = CommonUtils.screenWidth;
            int canvasSizeY = CommonUtils.screenHeight;
            if (cachedBitmap == null) {
                // The canvas is sized from CommonUtils' screen dimensions, not from the view, and
                // each pixel is then set one by one in the loops below.
                cachedBitmap = Bitmap.createBitmap(canvasSizeX, canvasSizeY, Bitmap.Config.RGB_565);
                Bitmap bitmap = cachedBitmap;
                if (bitmap == null) {
                    bitmap = null;
                } else {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    for (int i = 0; i < bitmapWidth; i++) {
                        for (int j = 0; j < bitmapHeight; j++) {
                            bitmap.setPixel(i, j, Color.argb(0, 255, 255, 255));
                        }
                    }
                }
                cachedBitmap = bitmap;
            }

            Canvas canvas = new Canvas(cachedBitmap);
            // With no drawable the cached bitmap is kept for the next call and null is returned.
            if (drawable == null) {
                retBitmap = null;
            } else {
                drawable.draw(canvas);
                Matrix matrix = new Matrix();
                // onDraw sets drawableBounds to the same rect as imageBounds, so after a layout
                // this factor is 1 unless either rect is changed elsewhere.
                float scaleFactor = (float) imageBounds.width() / (float) drawableBounds.width();
                matrix.postScale(scaleFactor, scaleFactor);
                // These writes change the view's own cropRect, so the on-screen box also moves to
                // the clamped position.
                if (cropRect.left < 0) {
                    cropRect.left = 0;
                }
                if (cropRect.top < 0) {
                    cropRect.top = 0;
                }
                // An empty box falls back to the absolute values of CommonUtils.scaleValue(200)
                // wide and scaleValue(140) high.
                int cropX = cropRect.width() > 0 ? cropRect.width() : Math.abs(CommonUtils
                        .scaleValue(200));
                int cropY = cropRect.height() > 0 ? cropRect.height() : Math.abs(CommonUtils
                        .scaleValue(140));
                retBitmap = Bitmap.createBitmap(cachedBitmap, cropRect.left, cropRect.top, cropX,
                        cropY, matrix, true);
                // The cache is recycled after each successful cut, so the next call allocates and
                // fills a new one.
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retBitmap;
    }

    private Bitmap cachedBitmap = null;

    /**
     * Forces a fresh layout on the next draw with the default 300 x 300 dp box.
     */
    public final void setDrawable(Drawable d) {
        drawable = d;

        aspectWidth = defaultWidth;
        aspectHeight = defaultHeight;

        needsLayout = true;
        invalidate();
    }

    /**
     * Like setDrawable, but the crop box starts with the proportions of width x height (pixels),
     * shrunk to fit the view. Here the box is moved over a fixed image, so canZoomSmall (may the
     * image be zoomed smaller than the box) has nothing to act on.
     */
    public final void setCropDrawable(Drawable d, boolean canZoomSmall, int width, int height) {
        setDrawable(d);
        float density = context.getResources().getDisplayMetrics().density;
        // Pixels become dp by dividing by density, then dpToPx turns them back into pixels during
        // layout. For example, 640 px at density 2 gives 320 dp and then 640 px. The floor of 1
        // keeps the divisions in onDraw's clamping away from zero. This must run after
        // setDrawable, which resets both values.
        aspectWidth = Math.max(1, (int) (width / density));
        aspectHeight = Math.max(1, (int) (height / density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero intrinsic sizes are skipped because both layout divisions below use them as
        // divisors.
        if (drawable == null || (drawable.getIntrinsicWidth() == 0)
                || (drawable.getIntrinsicHeight() == 0)) {
            return;
        }

        if (needsLayout) {
            aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            // layout the image===============================================
            float scale = context.getResources().getDisplayMetrics().density;

            int x1 = getWidth();
            // The image height is scaled to the view width. For example, an 800x600 drawable in a
            // 400x500 view gives y1 = 300 and a vertical offset x2 = 100, so imageBounds is
            // (0,100,400,400). A taller image gives a negative offset and overflows top and bottom
            // equally.
            int y1 = (int) ((float) (x1 * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth());
            int x2 = (getHeight() - y1) / 2;
            imageBounds.set(0, x2, x1 + 0, x2 + y1) ;
            drawableBounds.set(imageBounds);

            // cropping rect
            int cropWidth = dpToPx(context, aspectWidth);
            int cropHeight = dpToPx(context, aspectHeight);

            // The box is shrunk to fit while keeping its proportions. For example, 300x300 dp at
            // density 2 gives 600x600 px; in a 400x500 view the width clamps to 400, the height
            // becomes 400, and 400 fits within 500.
            if (cropWidth > getWidth()) {
                cropWidth = getWidth();
                cropHeight = cropWidth * aspectHeight / aspectWidth;
            }

            if (cropHeight > getHeight()) {
                cropHeight = getHeight();
                cropWidth = cropHeight * aspectWidth / aspectHeight;
            }

            // Here 'top' holds the horizontal offset and 'left' the vertical one. With a 400x400
            // box in a 400x500 view they are 0 and 50, so cropRect is (0,50,400,450).
            int top = (getWidth() - cropWidth) / 2;
            int left = (getHeight() - cropHeight) / 2;
            cropRect.set(top, left, top + cropWidth, left + cropHeight);

            // reset the marker
            needsLayout = false;
        }

        // draw the bitmap ==========================================
        drawable.setBounds(drawableBounds);
        frame.setBounds(cropRect);
        drawable.draw(canvas);
        canvas.save();
        // The clip excludes the box, so only the surroundings get the translucent black fill; save
        // and restore let the frame draw unclipped afterwards.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        frame.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a multi-touch gesture drops back to one pointer, the anchor is reset to that
        // pointer so the next move does not jump by the distance to the lifted finger.
        if (event.getPointerCount() > 1) {
            if (pointerState == 1) {
                pointerState = 2;
            } else if (pointerState == 2) {
                pointerState = 3;
            }
        } else {
            if (pointerState == 2 || pointerState == 3) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            pointerState = 1;
        }
        // getAction() keeps the pointer index bits, so the ACTION_POINTER_UP case only matches
        // when the pointer at index 0 lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                int eX = (int) touchDownX;
                int eY = (int) touchDownY;

                // Each corner is a borderWidth x borderHeight square inside the frame bounds,
                // tested before the plain containment check, so a corner wins over a move. For
                // example, with bounds (0,50,400,450) and a 40x40 border, a touch at (10,60) is
                // the top-left corner and (390,440) is the bottom-right.
                if (frame.getBounds().left <= eX
                        && eX < frame.getBounds().left + frame.getBorderWidth()
                        && frame.getBounds().top <= eY
                        && eY < frame.getBounds().top + frame.getBorderHeight()) {
                    dragMode = hitLeft;
                } else if (frame.getBounds().right - frame.getBorderWidth() <= eX
                        && eX < frame.getBounds().right
                        && frame.getBounds().top <= eY
                        && eY < frame.getBounds().top + frame.getBorderHeight()) {
                    dragMode = hitTop;
                } else if (frame.getBounds().left <= eX
                        && eX < frame.getBounds().left + frame.getBorderWidth()
                        && frame.getBounds().bottom - frame.getBorderHeight() <= eY
                        && eY < frame.getBounds().bottom) {
                    dragMode = hitRight;
                } else if (frame.getBounds().right - frame.getBorderWidth() <= eX
                        && eX < frame.getBounds().right
                        && frame.getBounds().bottom - frame.getBorderHeight() <= eY
                        && eY < frame.getBounds().bottom) {
                    dragMode = hitBottom;
                } else if (frame.getBounds().contains(eX, eY)) {
                    dragMode = hitMove;
                } else {
                    dragMode = hitOutside;
                }
                insideCrop = cropRect.contains((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // While more than one pointer stays down, moves are ignored.
                if (pointerState == 3) {
                    break;
                }
                if (pointerState == 1) {
                    float touchMoveX = event.getX();
                    float touchMoveY = event.getY();
                    int offsetx = (int) (touchMoveX - touchDownX);
                    int offsety = (int) (touchMoveY - touchDownY);
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    if (offsetx == 0 && offsety == 0) {
                        break;
                    }
                    switch (dragMode) {
                        // Each corner drag moves the two edges meeting at that corner; no aspect
                        // ratio is kept while resizing.
                        case hitLeft:
                            cropRect.set(cropRect.left + offsetx, cropRect.top + offsety,
                                    cropRect.right, cropRect.bottom);
                            break;
                        case hitTop:
                            cropRect.set(cropRect.left, cropRect.top + offsety, cropRect.right
                                    + offsetx, cropRect.bottom);
                            break;
                        case hitRight:
                            cropRect.set(cropRect.left + offsetx, cropRect.top, cropRect.right,
                                    cropRect.bottom + offsety);
                            break;
                        case hitBottom:
                            cropRect.set(cropRect.left, cropRect.top, cropRect.right + offsetx,
                                    cropRect.bottom + offsety);
                            break;
                        case hitMove:
                            if (insideCrop) {
                                cropRect.offset(offsetx, offsety);
                            }
                            break;
                        case hitOutside:
                            break;
                        default:
                            break;
                    }
                    // If an edge is dragged past the opposite one, sort swaps them so width and
                    // height stay non-negative for crop() and the release clamp.
                    cropRect.sort();
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the box keeps its size and is moved within 0..getWidth and
                // 0..getHeight. The right and bottom checks run last, so they win when the
                // box is larger than that range.
                int i = cropRect.left;
                int j = cropRect.top;
                boolean loadNext = false;
                if (cropRect.left < 0) {
                    i = 0;
                    loadNext = true;
                }
                if (cropRect.top < 0) {
                    j = 0;
                    loadNext = true;
                }
                if (cropRect.right > this.getWidth()) {
                    i = this.getWidth() - cropRect.width();
                    loadNext = true;
                }
                if (cropRect.bottom > this.getHeight()) {
                    j = this.getHeight() - cropRect.height();
                    loadNext = true;
                }
                // For example, in a 400x500 view the box (-20,60,380,460) is moved to
                // (0,60,400,460) and redrawn.
                cropRect.offsetTo(i, j);
                if (loadNext) {
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragMode = hitNone;
                break;
        }
        // Consuming every event keeps the whole gesture, including moves and the release, coming
        // to this view.
        return true;
    }

}
