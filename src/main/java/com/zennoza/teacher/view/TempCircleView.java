/*
 * Draws a filled, anti-aliased gray circle centered in the view, sized to fit the shorter side.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TempCircleView extends View {

    Paint paint;

    /**
     * 通过new方式创建View的回调
     * @param context
     */
    public TempCircleView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 通过xml设置属性方式创建View的回调
     */
    public TempCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 通过xml设置属性方式+style的方式创建View的回调
     */
    public TempCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF969696);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is half the shorter side: a 100 by 60 view gets radius 30 centered at (50,
        // 30).
        int radius = Math.min(getWidth()/2, getHeight()/2);
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
    }
}
