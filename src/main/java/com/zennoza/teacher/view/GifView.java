/*
 * Plays a GIF resource through android.graphics.Movie in the same way as GifAnimView, except that
 * measuring always stretches the movie to the available width and scales the height to match.
 * There is no public pause, so playback is paused only when the XML attribute requests it.
 * showDefaultGif swaps in gif_tip and remeasures.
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

import java.io.IOException;
import java.io.InputStream;

import com.zennoza.teacher.R;

public class GifView extends View {
    private Movie movie;
    private long startTime;
    private float scale;
    private int resourceId;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;
    /**
     * Stays 0 unless playback runs, so a view paused from XML shows the movie's first frame.
     */
    private int currentTime = 0;
    private boolean visible = true;
    private volatile boolean paused = false;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Movie frames are drawn with software rendering on API 11+.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Attribute 0 is the GIF resource, with -1 meaning none, and attribute 1 is the initial
        // paused state.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.M, defStyle, R.style.Widget_GifView);
        this.resourceId = array.getResourceId(0, -1);
        this.paused = array.getBoolean(1, false);
        array.recycle();
        if (this.resourceId != -1) {
            this.movie = decodeResource(this.resourceId);
        }
    }

    private Movie decodeResource(int id) {
        // The stream is closed in finally even if decoding throws.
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
        // Flag 1 saves the matrix. The offsets are divided by scale because the scaled canvas
        // multiplies them back to pixels.
        canvas.save(1);
        canvas.scale(this.scale, this.scale);
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale);
        canvas.restore();
    }

    @SuppressLint({"NewApi"})
    private void invalidateIfVisible() {
        if (this.visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    public final void showDefaultGif() {
        // Requests layout so onMeasure recomputes the scale for the new movie's width.
        this.resourceId = R.drawable.gif_tip;
        this.movie = decodeResource(this.resourceId);
        requestLayout();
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
            // The frame time is elapsed uptime modulo the duration, so 2500 ms after start with a
            // 1000 ms movie gives 500. A zero duration counts as 1000.
            this.currentTime = (int) ((now - this.startTime) % ((long) duration));
            drawFrame(canvas);
            invalidateIfVisible();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Because the measured width equals the available width, offsetX is 0 unless layout
        // assigns a different width. offsetY centres the frame vertically.
        this.offsetX = ((float) (getWidth() - this.scaledWidth)) / 2.0f;
        this.offsetY = ((float) (getHeight() - this.scaledHeight)) / 2.0f;
        this.visible = getVisibility() == View.VISIBLE;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int movieWidth = this.movie.width();
            int movieHeight = this.movie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The scale is the available width over the movie width, even when the movie is
            // smaller: a 200x100 movie in a 600 width spec gets scale 3 and measures 600x300. The
            // height spec is never consulted.
            this.scale = 1.0f / (((float) movieWidth) / ((float) maximumWidth));
            this.scaledWidth = maximumWidth;
            this.scaledHeight = (int) (((float) movieHeight) * this.scale);
            setMeasuredDimension(this.scaledWidth, this.scaledHeight);
            return;
        }
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    @SuppressLint({"NewApi"})
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // 1 is SCREEN_STATE_ON, so the redraw loop stops when the screen turns off.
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
