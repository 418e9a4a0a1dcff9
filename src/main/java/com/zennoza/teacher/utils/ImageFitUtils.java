/*
 * Computes where a bitmap lands inside a view when it is scaled down to fit with its aspect ratio
 * kept, and returns that area as a Rect in view coordinates. An image no larger than the view on
 * either axis keeps its own size. Otherwise the axis with the smaller ratio is matched to the
 * view, the other axis is scaled to keep proportions, and the leftover space is split evenly on
 * both sides.
 */
package com.zennoza.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class ImageFitUtils
{
    /**
     * 计算真实的显示尺寸
     */
    public static Rect computeFitRect(Bitmap image, View view)
    {
        if (null == image)
        {
            return null;
        }
        int realImageWidth = image.getWidth();
        int realImageHeight = image.getHeight();

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // Infinity marks an axis that needs no shrinking, so that axis never wins the comparison
        // below and the other axis decides the scale.
        double widthRatio = Double.POSITIVE_INFINITY;
        double heightRatio = Double.POSITIVE_INFINITY;

        if (viewWidth < realImageWidth)
        {
            widthRatio = (double) viewWidth / (double) realImageWidth;
        }

        if (viewHeight < realImageHeight)
        {
            heightRatio = (double) viewHeight / (double) realImageHeight;
        }

        double fitImageWidth, fitImageHeight;
        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY)
        {
            // 显示没有变化，显示区域大
            fitImageWidth = realImageWidth;
            fitImageHeight = realImageHeight;
        }
        else if (widthRatio <= heightRatio)
        {
            // 宽度缩放比小，用视图宽度+长宽比计算图片的宽度和高度
            fitImageWidth = viewWidth;
            // Example: a 400×200 image in a 200×200 view gives widthRatio 0.5 and heightRatio
            // infinity, so the width becomes 200 and the height 100. The next block then sees the
            // width equal to the view's, and the top is round(50) = 50, giving Rect(0, 50, 200,
            // 150).
            fitImageHeight = realImageHeight * fitImageWidth / realImageWidth;
        }
        else
        {
            // 反之，相同计算缩放比后的宽高
            fitImageHeight = viewHeight;
            fitImageWidth = realImageWidth * fitImageHeight / realImageHeight;
        }

        int imageLeft, imageTop;
        if (fitImageWidth == viewWidth)
        {
            // 宽度一样，缩放一样，图片显示高度小
            imageLeft = 0;
            imageTop = (int) Math.round((viewHeight - fitImageHeight) / 2);
        }
        else if (fitImageHeight == viewHeight)
        {
            // 高度一样，缩放一样，图片显示宽度小
            imageLeft = (int) Math.round((viewWidth - fitImageWidth) / 2);
            imageTop = 0;
        }
        else
        {
            // 宽高都不一样，两个方向都居中
            imageLeft = (int) Math.round((viewWidth - fitImageWidth) / 2);
            imageTop = (int) Math.round((viewHeight - fitImageHeight) / 2);
        }
        // Ceil keeps a fractional fitted size from being cut short; for example, 100.4 becomes
        // 101.
        return new Rect(imageLeft, imageTop, imageLeft + (int) Math.ceil(fitImageWidth), imageTop
                + (int) Math.ceil(fitImageHeight));
    }
}
