/*
 * Loads images from a content Uri into ARGB_8888 bitmaps and blurs bitmaps with a separable box
 * blur. decodeUri opens the stream through the content resolver, returns null if the file is
 * missing or decoding runs out of memory, and closes the stream in a finally block. blurBitmap
 * copies the pixels into an array and calls blurRows twice. Each call blurs along rows and writes
 * its result transposed, so the second call blurs the original columns and writes back into the
 * original layout.
 */
package com.zennoza.teacher.promosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap Helper
 * 
 */
public final class BitmapHelper {

    /**
     * Decode Uri to Bitmap
     * 
     * @param context The Context
     * @param uri The Uri for image
     * @return The Bitmap after decoded
     */
    public static Bitmap decodeUri(final Context context, final Uri uri) {
        // Stays null when either error is caught, so callers must handle a null result.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Apply a box blur on the original Bitmap
     * 
     * @param bitmap The original Bitmap
     * @return The blurred Bitmap
     */
    public static Bitmap blurBitmap(final Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The two buffers ping-pong: pix holds the source and the final pixels, while bitmapPixels
        // holds the transposed intermediate.
        int[] pix = new int[w * h];
        int[] bitmapPixels = new int[w * h];
        Bitmap bitmapOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // The bound is 0, so the loop body runs exactly once.
        for (int pass = 0; pass <= 0; pass++) {
            // each call blurs rows and writes them transposed, so two calls cover both axes
            blurRows(pix, bitmapPixels, w, h);
            // The intermediate is transposed, so its rows are h pixels long and there are w of
            // them; the dimensions are swapped for that reason.
            blurRows(bitmapPixels, pix, h, w);
        }
        bitmapOut.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmapOut;
    }

    /**
     * Box blur (radius 8) along each row of the input, writing the result transposed into the output.
     */
    private static void blurRows(int[] in, int[] out, int width, int height) {
        // wm is the last valid column index, used to clamp the right edge of the sliding window.
        int wm = width - 1;
        // Lookup table for averaging 17 samples: each channel sum is at most 255 × 17 = 4335,
        // which stays below 4352, and divide[1700] gives 100.
        int divide[] = new int[256 * 17];
        for (int i = 0; i < 256 * 17; i++) {
            divide[i] = i / 17;
        }

        int y = 0;
        int yi = 0;
        while (y < height) {
            int asum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // The first window covers offsets -8 to 8, with edges clamped. At x = 0, pixel 0 is
            // counted nine times (offsets -8 to 0) and pixels 1 to 8 once each.
            for (int i = -8; i <= 8; i++) {
                int index = width - 1;
                if (i < 0) {
                    index = 0;
                } else if (i <= index) {
                    index = i;
                }
                int p = in[index + yi];
                asum += p >> 24 & 0xff;
                rsum += p >> 16 & 0xff;
                gsum += p >> 8 & 0xff;
                bsum += p & 0xff;
            }
            int outIndex = y;
            int x = 0;
            while (x < width) {
                // The output index is y + x × height, so row y of the input becomes column y of
                // the output.
                out[outIndex] = divide[asum] << 24 | divide[rsum] << 16 | divide[gsum] << 8 | divide[bsum];
                // The window slides one step: pixel x + 9 enters and x − 8 leaves, both clamped,
                // so the next window spans x − 7 to x + 9.
                int next = x + 8 + 1;
                int nextIndex = next > wm ? wm : next;
                int prevIndex = x - 8;
                if (prevIndex < 0) {
                    prevIndex = 0;
                }
                int p1 = in[nextIndex + yi];
                int p2 = in[prevIndex + yi];
                asum += (p1 >> 24 & 0xff) - (p2 >> 24 & 0xff);
                // The shift applies to the difference of the masked values, because - binds
                // tighter than >>, and this gives a signed change in the channel.
                rsum += (0xff0000 & p1) - (0xff0000 & p2) >> 16;
                gsum += (0xff00 & p1) - (0xff00 & p2) >> 8;
                x++;
                outIndex += height;
                bsum += (p1 & 0xff) - (p2 & 0xff);
            }
            y++;
            yi += width;
        }
    }
}
