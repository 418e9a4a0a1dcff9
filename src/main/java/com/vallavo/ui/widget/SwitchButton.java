/*
 * Draws a two-state switch itself and flips it in performClick, which taps reach because the
 * constructor makes the view clickable. onDraw reads checked for the colour and the knob side,
 * setChecked repaints, and only performClick notifies the listener.
 */
package com.vallavo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track, green when on and grey when off, with a white knob at that end. A tap
 * turns it over and tells the listener; setChecked tells no one.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private static final int ON_COLOR = 0xff4cd964;

    private static final int OFF_COLOR = 0xffcccccc;

    /**
     * Paint and track are reused by onDraw, so drawing allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    private boolean checked;

    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        // The listener gets the new value; super.performClick then runs any plain click listener.
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 x 30 dp, which resolveSize fits to the parent's limits; at density 2 that is
        // 104 x 60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xffffffff);
        // The knob's centre sits one radius from the active end, and its radius is 2 px smaller,
        // leaving a rim of track. In a 104 x 60 view it is at x 74 when on and x 30 when off, with
        // radius 28.
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2, paint);
    }
}
