/*
 * Draws a line chart of integers over a grid of five horizontal bands and six columns, with labels
 * on the Y and X axes and a ringed dot on chosen points. In compact mode up to seven points sit
 * one per column on a fixed 0 to 150 scale; otherwise the width is split into 30 steps, one column
 * being five steps, the Y scale comes from the largest value, and only the first point and every
 * fifth one get a dot. setValues stores the data, computes the Y step and redraws. onSizeChanged
 * supplies the plot size that onDraw relies on, and compactMode is read from the first attribute
 * of R.styleable.P.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import java.util.Collections;
import java.util.List;

/** 知识点走势 */
public class TopicTrendView extends View {

    /** 数据集*/
    private List<Integer> values;
    /**
     * marginLeft also sets the space below the plot for the X labels, since onSizeChanged
     * subtracts it from the height.
     */
    private int marginLeft;
    private int marginRight;

    private int lineColor;
    private Paint linePaint;

    private int lineStrokeWidth;
    private Path linePath = new Path();

    private Paint pointPaint;
    /** 外圆半径 */
    private int outerRadius;
    /** 内圆半径 */
    private int innerRadius;

    private int gridColor;
    private Paint gridPaint;
    private int gridStrokeWidth;

    private int textColor;
    private int textSize;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    // 绘板高度
    private int plotHeight;
    // 绘板宽度
    private int plotWidth;
    // Y轴刻度间隔
    private int valueStep = 1;

    private boolean compactMode;

    public TopicTrendView(Context context) {
        this(context, null);
    }

    public TopicTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable holds the compact flag, which defaults to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.P);
        compactMode = typedArray.getBoolean(0, false);
        typedArray.recycle();

        marginLeft = dp(20);
        marginRight = dp(7);

        // 初始化文字画笔
        textSize = dp(10);
        textColor = context.getResources().getColor(R.color.text_clear_color_96);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // 初始化网格画笔
        gridColor = 0xffffedd8;
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half a dp, rounded: density 3 gives 2 px, density 2 gives 1 px.
        gridStrokeWidth = (int) (getResources().getDisplayMetrics().density * 0.5F + 0.5);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        // 初始化线画笔
        lineColor = context.getResources().getColor(R.color.color_fea53d);
        lineStrokeWidth = dp(2);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);// 设置画笔的样式为描边
        // Rounds each joint of the path with a 2 px radius.
        linePaint.setPathEffect(new CornerPathEffect(2));// 设置边缘拐角

        // 初始化点画笔
        outerRadius = dp(3);
        innerRadius = dp(2);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Converts dp to pixels, rounding to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
     */
    private int dp(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /** 测量文字像素尺寸 */
    private Rect measureText(String text) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds;
    }

    /** 设置数据，并刷新 */
    public final void setValues(List<Integer> values) {
        this.linePath.reset();
        // The list is kept as passed, so later changes to it appear on the next draw.
        this.values = values;

        // Splits the maximum into five bands, rounding up: a maximum of 23 gives step 5 and labels
        // 25 down to 5. A maximum of 0 or below gives 1. In compact mode or with an empty list the
        // previous step is kept.
        if (!compactMode && values != null && !values.isEmpty()) {
            Integer maxValue = Collections.max(values);
            AppLogger.debug("----maxValue = " + maxValue);
            // 将数据分为五段，设置Y轴刻度间隔
            valueStep = (int) Math.ceil(maxValue * 1.0f / 5);
            valueStep = valueStep > 0 ? valueStep : 1;
        }

        invalidate();
    }

    /**
     * Neither redraws nor recomputes valueStep, so the change appears on the next invalidate.
     */
    public final void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startXValue = 0;    // X轴起始位置

        // 横向画网格线
        int startSave = canvas.save();
        // Grid coordinates start at the plot's top-left, marginLeft from the left and 4 dp from
        // the top.
        canvas.translate(marginLeft, dp(4));
        // Six lines, i = 0 to 5, bound the five bands.
        int step = Math.round(plotHeight * 1.0f / 5);
        for (int i = 0; i < 6; i++) {
            int startX = startXValue;
            int startY = i * step;
            int endX = plotWidth;
            int endY = i * step + gridStrokeWidth;
            canvas.drawLine(startX, startY, endX, endY, gridPaint);
        }

        // 纵向画网格线
        step = Math.round(plotWidth * 1.0f / 6);
        for (int i = 0; i < 7; i++) {
            int startX = i * step;
            int startY = gridStrokeWidth / 2;
            int endX = i * step + gridStrokeWidth;
            int endY = plotHeight + gridStrokeWidth / 2;
            canvas.drawLine(startX, startY, endX, endY, gridPaint);
        }
        canvas.restoreToCount(startSave);

        // 顺便画一下Y轴数字
        step = Math.round(plotHeight * 1.0f / 5);
        // Labels run from the top line down, so the top reads 5 * valueStep (150 in compact mode)
        // and the bottom line, zero, is unlabeled. The baseline is shifted down by half the text
        // height to center each label on its line.
        for (int i = 0; i < 5; i++) {
            String text;
            if (compactMode) {
                text = String.valueOf((5 - i) * 30);
            } else {
                text = String.valueOf((5 - i) * valueStep);
            }
            Rect bounds = measureText(text);
            // Single-character labels are pushed right by their own width to line up with
            // two-character ones.
            canvas.drawText(String.valueOf(text),
                    text.length() == 1 ? bounds.width() : 0,
                    i * step + bounds.height() / 2 + dp(4),
                    textPaint);
        }

        // X轴
        step = Math.round(plotWidth * 1.0f / 6);
        for (int i = 0; i < 7; i++) {
            String text;
            // In normal mode the columns read 1, 5, 10 up to 30; compact mode replaces them with 1
            // to 7.
            if (i == 0) {
                text = "1";
            } else {
                text = String.valueOf(i * 5);
            }

            if (compactMode) {
                text = String.valueOf(i + 1);
            }
            Rect bounds = measureText(text);
            // Each label is centered under its column line, below the plot.
            canvas.drawText(String.valueOf(text),
                    i * step - bounds.width() / 2 + marginLeft,
                    plotHeight + marginLeft / 2 + bounds.height(),
                    textPaint);
        }

        // 画线
        if (values != null && !values.isEmpty()) {
            startSave = canvas.save();
            // The origin moves to the plot's bottom-left, and the negative Y step sends larger
            // values upward: plotHeight 500 with valueStep 5 gives -20 per unit, so 10 is drawn
            // 200 px up.
            canvas.translate(marginLeft, plotHeight + dp(4));
            // Compact mode uses six X steps, one per column; normal mode uses thirty.
            float valueXstep = plotWidth * 1.0f / (compactMode ? 6 : 30);
            float valueYstep = -plotHeight * 1.0f / (compactMode ? (5 * 30) : (5 * valueStep));

            linePath.reset();
            int count = values.size();
            for (int i = 0; i < count; i++) {
                float x;
                // The first point is always at x 0. In normal mode point i after it sits at i + 1
                // steps, so index 4 lands on the first column line at five steps.
                if (i == 0) {
                    linePath.moveTo(0, values.get(0) * valueYstep);
                } else {
                    float y = values.get(i) * valueYstep;
                    if (compactMode) {
                        x = i * valueXstep;
                        linePath.lineTo(x, y);
                    } else {
                        x = (i + 1) * valueXstep;
                        linePath.lineTo(x, y);
                    }
                }
            }

            // Only normal mode clips the path before drawing it.
            if (compactMode) {
                canvas.drawPath(linePath, linePaint);
            } else {
                int saveCount = canvas.save();
                canvas.clipRect(0, dp(1), plotWidth + marginRight, -plotHeight);
                canvas.drawPath(linePath, linePaint);
                canvas.restoreToCount(saveCount);
            }

            // 画点
            count = values.size();
            // Each dot is a ring in the line color with a smaller white disc drawn on top. Normal
            // mode marks index 0 and indexes 4, 9, 14 and so on, the points that fall on column
            // lines.
            for (int i = 0; i < count; i++) {
                if (compactMode) {
                    canvas.drawCircle(i * valueXstep, values.get(i) * valueYstep, outerRadius, linePaint);
                    canvas.drawCircle(i * valueXstep, values.get(i) * valueYstep, innerRadius, pointPaint);
                } else {
                    if (i == 0) {
                        canvas.drawCircle(0, values.get(0) * valueYstep, outerRadius, linePaint);
                        canvas.drawCircle(0, values.get(0) * valueYstep, innerRadius, pointPaint);
                    }
                    if ((i + 1) % 5 == 0) {
                        canvas.drawCircle((i + 1) * valueXstep, values.get(i) * valueYstep, outerRadius, linePaint);
                        canvas.drawCircle((i + 1) * valueXstep, values.get(i) * valueYstep, innerRadius, pointPaint);
                    }
                }
            }
            canvas.restoreToCount(startSave);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The plot height leaves 4 dp above and marginLeft below for the X labels; onDraw uses
        // both values, so it needs a size change before its first useful draw.
        plotWidth = w - marginLeft - marginRight;
        plotHeight = h - dp(4) - marginLeft;
    }
}
