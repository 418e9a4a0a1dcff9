/*
 * Plays an animated GIF resource by decoding it into an android.graphics.Movie and redrawing the
 * frame for the current time. Measuring picks a scale from the available size, and layout centres
 * the scaled frame. Each onDraw computes the frame time from the uptime clock, draws it, and
 * schedules the next redraw while the view counts as visible. The visibility callbacks keep that
 * flag current and restart the redraw loop when it becomes true, while pause freezes playback on
 * the last drawn time.
 */
package com.zennoza.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zennoza.teacher.R;

import java.io.IOException;
import java.io.InputStream;

public class GifAnimView extends View {
    private Movie movie;
    /**
     * Uptime of the first animated draw, where 0 means not yet started. It is never reset, so a
     * movie loaded later runs on the same clock.
     */
    private long startTime;
    private float scale;
    private int resourceId;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;
    private boolean visible = true;
    /**
     * When true, onDraw draws the frame at currentTime without advancing it or scheduling another
     * draw. It is set from the XML attribute or by pause, and nothing here clears it.
     */
    private volatile boolean paused;
    /**
     * Frame time within the movie, in milliseconds. It stays 0 until the first unpaused draw, so a
     * view paused from XML shows the movie's first frame.
     */
    private int currentTime;

    public GifAnimView(Context context) {
        this(context, null);
    }

    public GifAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie frames are drawn with software rendering on API 11+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Attribute 0 supplies the GIF resource, defaulting to -1 for none, and attribute 1
        // supplies the initial paused state.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.M, defStyle, R.style.Widget_GifView);
        this.resourceId = array.getResourceId(0, -1);
        this.paused = array.getBoolean(1, false);
        array.recycle();
        if (this.resourceId != -1) {
            this.movie = decodeMovie(this.resourceId);
        }
    }

    private Movie decodeMovie(int id) {
        // The finally block closes the stream even when decoding throws, and any failure to close
        // is ignored.
        InputStream stream = getResources().openRawResource(id);
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void drawFrame(Canvas canvas) {
        this.movie.setTime(this.currentTime);
        // Flag 1 saves the matrix, so restore undoes the scale for later drawing. The offsets are
        // divided by scale because the scaled canvas multiplies them back: offsetX 50 with scale 2
        // is drawn at 25 and lands 50 pixels in.
        canvas.save(1);
        canvas.scale(this.scale, this.scale);
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale);
        canvas.restore();
    }

    @SuppressLint({"NewApi"})
    private void invalidateIfVisible() {
        if (this.visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16+ the next frame is posted for the display's next animation frame,
                // while older versions invalidate directly.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Replaces the movie with gif_tip2 and requests layout, so the scale and offsets are
     * recomputed for the new movie's size.
     */
    public final void showDefaultGif() {
        this.resourceId = R.drawable.gif_tip2;
        this.movie = decodeMovie(this.resourceId);
        requestLayout();
    }

    /**
     * Needs a loaded movie, either from XML or from showDefaultGif.
     */
    public final int getDuration() {
        return this.movie.duration();
    }

    public final void pause() {
        if (!this.paused) {
            this.paused = true;
            invalidate();
        }
    }

    protected void onDraw(Canvas canvas) {
        if (this.movie != null) {
            if (this.paused) {
                drawFrame(canvas);
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (this.startTime == 0) {
                this.startTime = now;
            }
            int duration = this.movie.duration();
            if (duration == 0) {
                duration = 1000;
            }
            // Elapsed time wraps around the duration: started at 10000 and drawn at 12500 with a
            // 1000 ms movie gives frame time 500. A duration of 0 is treated as 1000 so the modulo
            // never divides by zero.
            this.currentTime = (int) ((now - this.startTime) % ((long) duration));
            drawFrame(canvas);
            invalidateIfVisible();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled frame: a 500-wide view with scaledWidth 400 gives offsetX 50. The
        // offset turns negative when the view is narrower than the scaled size.
        this.offsetX = ((float) (getWidth() - this.scaledWidth)) / 2.0f;
        this.offsetY = ((float) (getHeight() - this.scaledHeight)) / 2.0f;
        this.visible = getVisibility() == View.VISIBLE;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float scaleH = 1.0f;
        float scaleW = 1.0f;
        if (this.movie != null) {
            int movieWidth = this.movie.width();
            int movieHeight = this.movie.height();
            // An UNSPECIFIED axis keeps scale 1.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Both branches divide the available size by the movie size, so a larger movie
                // gets an axis scale below 1.
                if (movieWidth > maximumWidth) {
                    scaleW = ((float) maximumWidth) / ((float) movieWidth);
                } else {
                    scaleW = (((float) maximumWidth) * 1.0f) / ((float) movieWidth);
                }
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = ((float) maximumHeight) / ((float) movieHeight);
                } else {
                    scaleH = (((float) maximumHeight) * 1.0f) / ((float) movieHeight);
                }
            }
            // Drawing uses the smaller axis scale, while each measured side uses its own axis
            // scale. For example, a 200x100 movie in an exact 400x400 spec gives scaleW 2, scaleH
            // 4, scale 2 and a 400x400 view.
            this.scale = Math.min(scaleW, scaleH);
            this.scaledWidth = (int) (((float) movieWidth) * scaleW);
            this.scaledHeight = (int) (((float) movieHeight) * scaleH);
            setMeasuredDimension(this.scaledWidth, this.scaledHeight);
            return;
        }
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    @SuppressLint({"NewApi"})
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen state 1 is SCREEN_STATE_ON, so the redraw loop stops while the screen is off.
        this.visible = screenState == 1;
        invalidateIfVisible();
    }

    @SuppressLint({"NewApi"})
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visible = visibility == 0;
        invalidateIfVisible();
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visible = visibility == 0;
        invalidateIfVisible();
    }
}
