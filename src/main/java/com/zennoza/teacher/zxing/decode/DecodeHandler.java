/*
 * Decodes camera preview frames on the DecodeThread's looper and reports each outcome to the
 * CaptureActivity's handler. A decode message carries the frame bytes in obj, the width in arg1
 * and the height in arg2. The frame is rotated, cropped to the framing rectangle and read with a
 * MultiFormatReader built from the thread's hints. A hit sends decode_succeeded with a thumbnail;
 * a miss sends decode_failed, and quit ends the looper.
 */
package com.zennoza.teacher.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zennoza.teacher.R;
import com.zennoza.teacher.zxing.camera.CaptureActivity;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    /**
     * Reused for every frame and reset after each attempt, so one frame's state does not carry
     * into the next.
     */
    private final com.google.zxing.MultiFormatReader multiFormatReader;
    private final CaptureActivity activity;
    /**
     * Set false on quit, so any message still delivered afterwards is ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> map) {
        multiFormatReader = new com.google.zxing.MultiFormatReader();
        multiFormatReader.setHints(map);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        if (!running) {
            return;
        }
        switch (m.what) {
            case R.id.decode:
                // 将预览数据旋转90度后在扫描区域内解码
                byte[] previewData = (byte[]) m.obj;

                int width = m.arg1;

                int height = m.arg2;

                long start = System.currentTimeMillis();

                // Only the first width * height bytes are rotated; any bytes past them stay zero.
                // Pixel (x, y) moves to row x, column height - 1 - y: with width 4 and height 2,
                // index 7 (x 3, y 1) lands at 3 * 2 + 2 - 1 - 1 = 6.
                byte[] rotatedData = new byte[previewData.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++)
                        rotatedData[x * height + height - y - 1] = previewData[x + y * width];
                }
                Result rawResult = null;
                Rect rect = this.activity.getCameraManager().getFramingRect();
                com.google.zxing.PlanarYUVLuminanceSource source = null;
                // Without a framing rectangle no decode is tried, and decode_failed is sent.
                if (rect != null) {
                    // Width and height are swapped to match the rotated buffer, which is height
                    // wide and width tall; the rectangle must fit inside it or the constructor
                    // throws.
                    source = new com.google.zxing.PlanarYUVLuminanceSource(rotatedData, height, width, rect.left, rect.top, rect.width(), rect.height(), false);
                }
                if (source != null) {
                    com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
                    try {
                        rawResult = multiFormatReader.decodeWithState(bitmap);
                    } catch (ReaderException re) {
                        // 未识别到条码
                    } finally {
                        multiFormatReader.reset();
                    }
                }
                // 如果有结果，则发送 Message
                Handler handler = this.activity.getHandler();
                if (rawResult != null) {
                    long end = System.currentTimeMillis();
                    // The logged time covers rotation and cropping as well as decoding.
                    Log.d(TAG, "Found barcode in " + (end - start) + " ms");
                    // With no activity handler the result is dropped.
                    if (handler != null) {
                        Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                        // 传递扫描区域的缩略图
                        Bundle bundle = new Bundle();
                        // renderThumbnail returns pixels at half the crop size, and halving width
                        // and height matches its array: a 600 x 400 crop gives a 300 x 200
                        // thumbnail and a factor of 0.5.
                        int[] pixels = source.renderThumbnail();
                        int scaledWidth = source.getWidth();
                        int scaledHeight = source.getHeight();
                        scaledWidth /= 2;
                        scaledHeight /= 2;
                        Bitmap barcodeBitmap = Bitmap.createBitmap(pixels, 0, scaledWidth, scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        barcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        bundle.putByteArray("barcode_bitmap", baos.toByteArray());
                        // Ratio of thumbnail width to crop width; an odd width such as 601 gives
                        // 300 / 601, just under 0.5.
                        bundle.putFloat("barcode_scaled_factor", (float) scaledWidth / source.getWidth());
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        Message message = Message.obtain(handler, R.id.decode_failed);
                        message.sendToTarget();
                    }
                }
                break;
            case R.id.quit:
                running = false;
                // myLooper is the DecodeThread's looper, since this handler runs there; quitting
                // it ends Looper.loop and with it the thread.
                Looper.myLooper().quit();
                break;
        }
    }
}
