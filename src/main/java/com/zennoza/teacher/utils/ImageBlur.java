/*
 * Approximates a Gaussian blur by running a horizontal and then a vertical box blur of radius 8,
 * three times over, on an ARGB int copy of the pixels. Each line keeps a running sum, so every
 * pixel costs constant work whatever the radius. The pixels and temp arrays swap roles between the
 * two directions, and the result is copied into a new ARGB_8888 bitmap.
 */
package com.zennoza.teacher.utils;

import android.graphics.Bitmap;

/**
 * 毛玻璃效果：对图片做三遍横竖方向的均值模糊（近似高斯模糊）。
 */
public final class ImageBlur {

    private static final int RADIUS = 8;

    /** 返回模糊后的新图，原图不变 */
    public static Bitmap blur(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Horizontal pass: h lines (rows) of w pixels, step 1, row start row*w. Vertical pass:
            // w lines (columns) of h pixels, step w, written back into pixels.
            boxBlur(pixels, temp, w, h, 1, w);
            boxBlur(temp, pixels, h, w, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 沿一个方向模糊：lines 条线，每条 length 个点；step 是线内相邻点的下标差，lineStep 是相邻线起点的下标差。
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        int window = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Indices past either end are clamped to the edge pixel, so the border pixel is
                // repeated; this loop fills the 17-pixel window for the first output.
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Alpha is read with >>> so it stays 0 to 255. Each sum divided by 17 also stays
                // within 0 to 255, so the repacked channels never overlap; the window then slides
                // by one.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leave = in[start + clamp(i - RADIUS, length) * step];
                int enter = in[start + clamp(i + RADIUS + 1, length) * step];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
