/*
 * Runs a looper that owns a DecodeHandler, so preview frames are decoded off the UI thread. The
 * constructor builds the hint map the handler gives to its reader. run prepares the looper,
 * creates the handler and releases a latch. getHandler waits on that latch, so start must be
 * called before getHandler can return.
 */
package com.zennoza.teacher.zxing.decode;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zennoza.teacher.zxing.camera.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 这个线程完成对一帧视频的解码
 */
public final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;
	
	public DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints, String characterSet, ResultPointCallback resultCallback) {

    this.activity = activity;
    handlerInitLatch = new CountDownLatch(1);
    hints = new EnumMap<>(DecodeHintType.class);
    if (baseHints != null) {
      hints.putAll(baseHints);
    }

    Collection<BarcodeFormat> formats = decodeFormats;
    // With no formats given, shared preferences choose them. Missing keys default to product,
    // industrial, QR and Data Matrix on, and Aztec and PDF417 off.
    if (formats == null || formats.isEmpty()) {
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
      formats = EnumSet.noneOf(BarcodeFormat.class);
      if (sharedPrefs.getBoolean("preferences_decode_1D_product", true)) {
        formats.addAll(DecodeFormats.PRODUCT_FORMATS);
      }
      if (sharedPrefs.getBoolean("preferences_decode_1D_industrial", true)) {
        formats.addAll(DecodeFormats.INDUSTRIAL_FORMATS);
      }
      if (sharedPrefs.getBoolean("preferences_decode_QR", true)) {
        formats.addAll(DecodeFormats.QR_CODE_FORMATS);
      }
      if (sharedPrefs.getBoolean("preferences_decode_Data_Matrix", true)) {
        formats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
      }
      if (sharedPrefs.getBoolean("preferences_decode_Aztec", false)) {
        formats.addAll(DecodeFormats.AZTEC_FORMATS);
      }
      if (sharedPrefs.getBoolean("preferences_decode_PDF417", false)) {
        formats.addAll(DecodeFormats.PDF417_FORMATS);
      }

    }
    // Replaces any POSSIBLE_FORMATS copied from baseHints.
    hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    // Stored even when resultCallback is null, since EnumMap accepts null values.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultCallback);
    Log.i("DecodeThread", "Hints: " + hints);
  }

  public Handler getHandler() {
    try {
      // If interrupted while waiting, the returned handler may still be null.
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
      // 忽略中断
    }
    return handler;
  }

  @Override
  public void run() {
    // The handler binds to this thread's looper, so prepare must come first.
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    // Released only after handler is assigned, so callers waiting in getHandler see it set.
    handlerInitLatch.countDown();
    Looper.loop();
  }

}
