/*
 * Draws a bitmap with pinch zoom and one-finger pan, linked through java.util Observer.
 * TouchHandler turns touches into pan and zoomAt calls on ZoomController. The controller updates
 * ZoomState (a normalized center and a scale), clamps it and notifies this view, which
 * invalidates; onDraw then maps the state to source and destination rectangles. onLayout feeds the
 * image-to-view aspect ratio into ImageSize, and a change there makes the controller re-clamp.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ZoomImageView extends View implements Observer {
   private final ImageSize imageSize;
   private final Paint paint;
   private final Rect srcRect;
   private final Rect dstRect;
   private Bitmap bitmap;
   private DefinedScrollView.ACTION_MODE actionMode;
   private ZoomController controller;
   private TouchHandler touchHandler;
   private ZoomState zoomState;

   public ZoomImageView(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint(2);
      this.srcRect = new Rect();
      this.dstRect = new Rect();
      this.imageSize = new ImageSize();
      this.actionMode = DefinedScrollView.ACTION_MODE.Edit;
      this.controller = new ZoomController();
      this.touchHandler = new TouchHandler();
      // setImageSize below gives the controller the ImageSize that its pan and zoom read, so it
      // must run before any touch reaches the handler.
      this.touchHandler.setController(this.controller);
      final ZoomState state = this.controller.getZoomState();
      if (this.zoomState != null) {
         this.zoomState.deleteObserver(this);
      }
      (this.zoomState = state).addObserver(this);
      this.invalidate();
      // While this listener consumes events in Edit mode, onTouchEvent only sees events outside
      // Edit mode.
      this.setOnTouchListener((View.OnTouchListener)this.touchHandler);
      this.controller.setImageSize(this.imageSize);
   }

   /**
    * Logs each key event and reports it unhandled, without passing it to the superclass.
    */
   public boolean dispatchKeyEvent(final KeyEvent event) {
      Log.d("zhangsan","---------------zoomImageView:--dispatchKeyEvent");
      return false;
   }

   protected void onDraw(final Canvas canvas) {
      if (this.bitmap == null || this.zoomState == null) {
         return;
      }
      final float canvasAspectRatio = this.imageSize.getAspectRatio();
      final int canvasWidth = this.getWidth();
      final int canvasHeight = this.getHeight();
      final int bitmapWidth = this.bitmap.getWidth();
      final int bitmapHeight = this.bitmap.getHeight();
      final float zoomCenterX = this.zoomState.getCenterX();
      final float zoomCenterY = this.zoomState.getCenterY();
      // widthZoom and heightZoom are screen pixels per bitmap pixel. E.g. a 1000x1000 bitmap in a
      // 500x500 view at scale 2: the ratio is 1, the factor 2, and the zoom 2*500/1000 = 1, so the
      // source spans 250 to 750 around center 0.5.
      final float widthZoom = this.zoomState.getWidthFactor(canvasAspectRatio) * canvasWidth / bitmapWidth;
      final float heightZoom = this.zoomState.getHeightFactor(canvasAspectRatio) * canvasHeight / bitmapHeight;
      this.srcRect.left = (int)(zoomCenterX * bitmapWidth - canvasWidth / (widthZoom * 2.0f));
      this.srcRect.top = (int)(zoomCenterY * bitmapHeight - canvasHeight / (heightZoom * 2.0f));
      this.srcRect.right = (int)(this.srcRect.left + canvasWidth / widthZoom);
      this.srcRect.bottom = (int)(this.srcRect.top + canvasHeight / heightZoom);
      this.dstRect.left = 0;
      this.dstRect.top = 0;
      this.dstRect.right = this.getWidth();
      this.dstRect.bottom = this.getHeight();
      // Where the source runs past the bitmap it is clipped, and the destination shrinks by the
      // overflow times the zoom, keeping the scale and leaving bars. E.g. a 1000x500 bitmap in a
      // 500x500 view at scale 1: the ratio is 2, heightZoom 0.5, and the source runs from -250 to
      // 750, so the image lands between y 125 and 375.
      if (this.srcRect.left < 0) {
         final Rect dstRect = this.dstRect;
         dstRect.left += -this.srcRect.left * widthZoom;
         this.srcRect.left = 0;
      }
      if (this.srcRect.right > bitmapWidth) {
         final Rect dstRect2 = this.dstRect;
         dstRect2.right -= (this.srcRect.right - bitmapWidth) * widthZoom;
         this.srcRect.right = bitmapWidth;
      }
      if (this.srcRect.top < 0) {
         final Rect dstRect3 = this.dstRect;
         dstRect3.top += -this.srcRect.top * heightZoom;
         this.srcRect.top = 0;
      }
      if (this.srcRect.bottom > bitmapHeight) {
         final Rect dstRect4 = this.dstRect;
         dstRect4.bottom -= (this.srcRect.bottom - bitmapHeight) * heightZoom;
         this.srcRect.bottom = bitmapHeight;
      }
      canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (bitmap != null) {
         // The ratio depends on both view and bitmap size, so it is recomputed on every layout;
         // notifyObservers reaches the controller only when the value changed.
         imageSize.updateAspectRatio(right - left, bottom - top, bitmap.getWidth(), bitmap.getHeight());
         imageSize.notifyObservers();
      }
   }

   @Override
   public boolean onTouchEvent(final MotionEvent event) {
	  Log.d("zhangsan","---------------zoomImageView:--onTouchEvent");
      return super.onTouchEvent(event);
   }

   public void update(final Observable observable, final Object data) {
      this.invalidate();
   }

   /**
    * Holds the image's aspect ratio divided by the view's: above 1 the image is relatively wider,
    * below 1 relatively taller. E.g. 1000x500 in a 500x500 view gives 2.
    */
   private final class ImageSize extends Observable
   {
      private float aspectRatio;

      public final float getAspectRatio() {
         return this.aspectRatio;
      }

      public final void updateAspectRatio(final float canvasWidth, final float canvasHeight, final float imageWidth, final float imageHeight) {
         final float aspectRatio = imageWidth / imageHeight / (canvasWidth / canvasHeight);
         if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.setChanged();
         }
      }
   }

   private final class TouchHandler implements View.OnTouchListener
   {
      private ZoomController controller;
      private float lastX = -1.0f;
      private float lastY = -1.0f;
      private float secondX = -1.0f;
      private float secondY = -1.0f;
      /**
       * Set to 1 after DOWN or a one-finger move, and to the pointer count once a multi-finger
       * baseline is captured, so the next move zooms.
       */
      private int activePointers = 0;

      private double distance(final float fromX, final float fromY, final float toX, final float toY) {
         return Math.sqrt(Math.pow(fromX - toX, 2.0) + Math.pow(fromY - toY, 2.0));
      }

      public final void setController(final ZoomController controller) {
         this.controller = controller;
      }

      public final boolean onTouch(final View view, final MotionEvent event) {
    	 Log.d("zhangsan","1--------------onTouch");
         // Returning false outside Edit mode lets the event reach onTouchEvent.
         if (ZoomImageView.this.actionMode != DefinedScrollView.ACTION_MODE.Edit) {
            return false;
         }
         Log.d("zhangsan","2--------------onTouch");
         switch (event.getAction()) {
            // Other actions are consumed without effect.
            case MotionEvent.ACTION_DOWN: {
               this.activePointers = 1;
               this.lastX = event.getX();
               this.lastY = event.getY();
               break;
            }
            case MotionEvent.ACTION_MOVE: {
               final float x = event.getX();
               final float y = event.getY();
               final int pointerCount = event.getPointerCount();
               if (1 == pointerCount) {
                  this.activePointers = 1;
                  // Deltas are fractions of the view and are negated so the image follows the
                  // finger.
                  final float deltaX = (x - this.lastX) / view.getWidth();
                  final float deltaY = (y - this.lastY) / view.getHeight();
                  this.controller.pan(-deltaX, -deltaY);
               }
               else if (1 == this.activePointers) {
                  this.secondX = event.getX(pointerCount - 1);
                  this.secondY = event.getY(pointerCount - 1);
                  this.activePointers = pointerCount;
               }
               else {
                  final float p2X = event.getX(pointerCount - 1);
                  final float p2Y = event.getY(pointerCount - 1);
                  // The change in finger spread, as a fraction of view width, becomes a scale of
                  // 20^change. Spreading by half the width gives about 4.47x; pinching by the same
                  // gives about 0.22x.
                  final float distanceChange = (float)((distance(x, y, p2X, p2Y) - distance(this.lastX, this.lastY, this.secondX, this.secondY)) / view.getWidth());
                  final float scale = (float)Math.pow(20.0, distanceChange);
                  // The zoom focus is the midpoint between the fingers, in view fractions.
                  final float focusX = (x + p2X) / 2.0f / view.getWidth();
                  final float focusY = (y + p2Y) / 2.0f / view.getHeight();
                  this.controller.zoomAt(scale, focusX, focusY);
                  this.secondX = p2X;
                  this.secondY = p2Y;
               }
               this.lastX = x;
               this.lastY = y;
               break;
            }
         }
         return true;
      }
   }

   private final class ZoomController implements Observer {
      private final ZoomState zoomState = new ZoomState();
      private ImageSize imageSize;

      /**
       * How far the center may move from 0.5: the view shows 1/factor of the image, so
       * 0.5*(factor-1)/factor keeps it inside. Factor 2 gives 0.25, allowing centers from 0.25 to
       * 0.75; a factor of 1 or less gives 0 and pins the center.
       */
      private float edgeInset(final float scale) {
          return Math.max(0.0f, 0.5f * ((scale - 1.0f) / scale));
      }

      private void clampScale() {
         if (this.zoomState.getScale() < 1.0f) {
            this.zoomState.setScale(1.0f);
         }
         else if (this.zoomState.getScale() > 16.0f) {
            this.zoomState.setScale(16.0f);
         }
      }

      private void clampPosition() {
         final float canvasAspectRatio = this.imageSize.getAspectRatio();
         final float widthScale = this.zoomState.getWidthFactor(canvasAspectRatio);
         final float heightScale = this.zoomState.getHeightFactor(canvasAspectRatio);
         final float minimumViewedX = 0.5f - edgeInset(widthScale);
         final float maximumViewedX = edgeInset(widthScale) + 0.5f;
         final float minimumViewedY = 0.5f - edgeInset(heightScale);
         final float maximumViewedY = edgeInset(heightScale) + 0.5f;
         if (this.zoomState.getCenterX() < minimumViewedX) {
            this.zoomState.setCenterX(minimumViewedX);
         }
         if (this.zoomState.getCenterX() > maximumViewedX) {
            this.zoomState.setCenterX(maximumViewedX);
         }
         if (this.zoomState.getCenterY() < minimumViewedY) {
            this.zoomState.setCenterY(minimumViewedY);
         }
         if (this.zoomState.getCenterY() > maximumViewedY) {
            this.zoomState.setCenterY(maximumViewedY);
         }
      }

      public final ZoomState getZoomState() {
         return this.zoomState;
      }

      public final void setImageSize(final ImageSize imageSize) {
         if (this.imageSize != null) {
            this.imageSize.deleteObserver(this);
         }
         this.imageSize = imageSize;
         this.imageSize.addObserver(this);
      }

      /**
       * Dividing by the factor turns a view fraction into an image fraction, so at factor 2 a
       * full-width drag moves the center by 0.5.
       */
      public final void pan(final float deltaX, final float deltaY) {
         final float canvasAspectRatio = this.imageSize.getAspectRatio();
         this.zoomState.setCenterX(this.zoomState.getCenterX() + deltaX / this.zoomState.getWidthFactor(canvasAspectRatio));
         this.zoomState.setCenterY(this.zoomState.getCenterY() + deltaY / this.zoomState.getHeightFactor(canvasAspectRatio));
         this.clampPosition();
         this.zoomState.notifyObservers();
      }

      /**
       * Keeps the image point under the focus fixed. E.g. focus at the right edge (1.0), factor
       * from 1 to 2: the center moves by 0.5*(1 - 0.5) = 0.25 to 0.75, and the view's right edge
       * stays at image x 1.0.
       */
      public final void zoomAt(final float scale, final float focalX, final float focalY) {
         final float canvasAspectRatio = this.imageSize.getAspectRatio();
         final float oldWidthFactor = this.zoomState.getWidthFactor(canvasAspectRatio);
         final float oldHeightFactor = this.zoomState.getHeightFactor(canvasAspectRatio);
         this.zoomState.setScale(this.zoomState.getScale() * scale);
         this.clampScale();
         final float newWidthFactor = this.zoomState.getWidthFactor(canvasAspectRatio);
         final float newHeightFactor = this.zoomState.getHeightFactor(canvasAspectRatio);
         this.zoomState.setCenterX(this.zoomState.getCenterX() + (focalX - 0.5f) * (1.0f / oldWidthFactor - 1.0f / newWidthFactor));
         this.zoomState.setCenterY(this.zoomState.getCenterY() + (focalY - 0.5f) * (1.0f / oldHeightFactor - 1.0f / newHeightFactor));
         this.clampPosition();
         this.zoomState.notifyObservers();
      }

      /**
       * Runs when ImageSize reports a new ratio; it re-clamps without notifying ZoomState's
       * observers itself.
       */
      public final void update(final Observable observable, final Object arg) {
         this.clampScale();
         this.clampPosition();
      }
   }

   /**
    * Zoom state in image fractions: the center is the image point shown at the middle of the view,
    * 0.5 being the image middle, and scale runs from 1 to 16 as clamped by the controller.
    */
   private final class ZoomState extends Observable {
      private float centerX = 0.5f;
      private float centerY = 0.5f;
      private float scale = 1.0f;

      public final float getCenterX() {
         return this.centerX;
      }

      /**
       * The width factor is capped by scale times the ratio, so the relatively narrower axis zooms
       * less: ratio 0.5 at scale 2 gives 1, and ratio 2 gives 2.
       */
      public final float getWidthFactor(final float canvasAspectRatio) {
         return Math.min(this.scale, this.scale * canvasAspectRatio);
      }

      public final float getCenterY() {
         return this.centerY;
      }

      public final float getHeightFactor(final float canvasAspectRatio) {
         return Math.min(this.scale, this.scale / canvasAspectRatio);
      }

      /**
       * The setters mark the state changed only on a real change, so notifyObservers skips redraws
       * when nothing moved.
       */
      public final void setCenterX(final float centerX) {
         if (centerX != this.centerX) {
            this.centerX = centerX;
            this.setChanged();
         }
      }

      public final void setCenterY(final float centerY) {
         if (centerY != this.centerY) {
            this.centerY = centerY;
            this.setChanged();
         }
      }

      public final float getScale() {
         return this.scale;
      }

      public final void setScale(final float scale) {
         if (scale != this.scale) {
            this.scale = scale;
            this.setChanged();
         }
      }
   }
}
