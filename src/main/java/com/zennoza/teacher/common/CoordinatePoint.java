/*
 * A point that extends android.graphics.Point, inheriting x and y, and adds the content and layout
 * of the item placed there.
 */
package com.zennoza.teacher.common;

import android.graphics.Point;

/**
 * 当前坐标点
 */
public class CoordinatePoint extends Point
{
    /**
     * Codes for the type field. A new point has type 0, which matches neither code.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public String text;
    public int pointId;
    public int type;
    public String textColor;
    public int heightRatio;
    public int widthRatio;
    public String imageUrl;
    public int textSize;
    public boolean isBold;
    public int width;
    public int height;
    /**
     * left and top are separate from the inherited x and y; the constructors set only x and y.
     */
    public int left;
    public int top;
    public String bgImageUrl;

    public CoordinatePoint()
    {
        super();
    }

    public CoordinatePoint(int x, int y)
    {
        super(x, y);
    }
}
