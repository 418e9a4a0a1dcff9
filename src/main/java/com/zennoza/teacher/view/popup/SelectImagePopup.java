/*
 * Shows a full-screen popup for choosing between the camera and the gallery, laid over a blurred
 * copy of the activity's screen. Callers must call initLayout before showAtParent; it measures the
 * screen, inflates the layout and wires the four buttons. showAtParent starts a
 * BlurBackgroundThread and shows the window at once. That thread runs captureBlurredBackground,
 * which grabs the decor view's drawing cache on the UI thread, shrinks it eightfold and blurs it,
 * and ApplyBackgroundRunnable then sets the result as rootLayout's background. onClick dismisses
 * the window, first asking the MainActivity host to open the camera or the gallery when one of
 * those buttons was pressed.
 */
package com.zennoza.teacher.view.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.ImageBlur;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 选择照片的弹出框
 */
public final class SelectImagePopup extends PopupWindow implements View.OnClickListener {
    private Handler handler = new MainHandler(this);
    /**
     * Package-private because BlurBackgroundThread reads it for resources and for posting to the
     * UI thread.
     */
    Activity activity;
    /**
     * Null until initLayout inflates it; ApplyBackgroundRunnable later sets its background.
     */
    FrameLayout rootLayout;
    /**
     * Set by initLayout; on Lollipop and later the height excludes the status bar.
     */
    private int screenWidth, screenHeight;// 整个界面的宽高
    /**
     * Y offset passed to showAtLocation; stays 0 below Lollipop or when the system dimen is
     * missing.
     */
    private int statusBarHeight = 0;
    private Bitmap blurredBitmap = null;
    /**
     * Holds the full-size capture only while captureBlurredBackground runs; it is recycled and
     * cleared before that method returns.
     */
    private Bitmap blurSourceBitmap;

    /**
     * Creates a popup window
     *
     * @param activity 宿主activity，用于截取屏幕并加载布局
     */
    public SelectImagePopup(Activity activity) {
        this.activity = activity;
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * 截取activity中屏幕的截图，缩小后进行模糊处理
     *
     * @return 返回处理后的图片
     */
    final Bitmap captureBlurredBackground() {
        // Runs on BlurBackgroundThread, not the UI thread; the view is drawn and its cache
        // destroyed on the UI thread. initLayout must run first, because the fallback bitmap takes
        // its size from screenWidth and screenHeight.
        long start = System.currentTimeMillis();
        final View view = activity.getWindow().getDecorView();
        if (view != null) {
            try {
                // The drawing cache has to be built on the UI thread, so the capture is wrapped in
                // a FutureTask posted there, and capture.get() blocks this worker thread until the
                // bitmap is ready.
                FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        view.setDrawingCacheEnabled(true);
                        return view.getDrawingCache(true);
                    }
                });
                activity.runOnUiThread(capture);
                blurSourceBitmap = capture.get();
            } catch (Exception e) {
                AppLogger.debug("------------Exception");
                e.printStackTrace();
                blurSourceBitmap = createBlankBitmap();
            }
        }
        AppLogger.debug("---------blur time 0 = " + (System.currentTimeMillis() - start));
        // getDrawingCache can return null, for example when the view has no size yet, so the blank
        // bitmap is used in that case too.
        if (blurSourceBitmap == null) {
            blurSourceBitmap = createBlankBitmap();
        }
        AppLogger.debug("---------blur time 1 = " + (System.currentTimeMillis() - start));

        // Each side shrinks to one eighth, truncated: a 1080 x 1848 capture gives 135 x 231, so
        // the blur works on 1/64 of the pixels.
        blurredBitmap = Bitmap.createBitmap((int) (blurSourceBitmap.getWidth() / 8.0f), (int) (blurSourceBitmap.getHeight() / 8.0f), Bitmap.Config.ARGB_8888);
        AppLogger.debug("---------blur time 2 = " + (System.currentTimeMillis() - start));
        Canvas canvas = new Canvas(blurredBitmap);
        // Scaling the canvas by 1/8 makes the full-size bitmap drawn at 0,0 fill the small one
        // exactly; FILTER_BITMAP_FLAG smooths the downsampling.
        canvas.scale(1 / 8.0f, 1 / 8.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(blurSourceBitmap, 0, 0, paint);
        AppLogger.debug("---------blur time 3 = " + (System.currentTimeMillis() - start));
        blurredBitmap = ImageBlur.blur(blurredBitmap);
        AppLogger.debug("---------blur time 4 = " + (System.currentTimeMillis() - start));
        // The full-size source is not needed once the small copy exists, so its memory is freed
        // here.
        blurSourceBitmap.recycle();
        blurSourceBitmap = null;
        if (view != null) {
            // destroyDrawingCache is posted back to the UI thread, where the cache was built.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.destroyDrawingCache();
                }
            });
        }
        return blurredBitmap;
    }

    /**
     * 如果无法获取到屏幕的快照，则使用一张透明的白色图片填充
     *
     * @return the blank bitmap
     */
    private Bitmap createBlankBitmap() {
        long start = System.currentTimeMillis();
        // Full screen size in ARGB_8888, so the downscale and blur steps treat it like a real
        // capture.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ARGB colour with alpha 0xF0 (240 of 255) over white, so the fallback is nearly opaque
        // white.
        canvas.drawColor(Color.parseColor("#f0ffffff"));
        AppLogger.debug("---------getBitmap--time = "
                + (System.currentTimeMillis() - start));
        return bitmap;
    }

    public final void initLayout() {
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0
            // when it is absent.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
            } else {
                statusBarHeight = 0;
            }
            // Example: a 1920 px display with a 72 px status bar gives a 1848 px tall popup, shown
            // at y = 72 so it ends at the bottom edge.
            screenHeight -= statusBarHeight;
        }
        setWidth(screenWidth);
        setHeight(screenHeight);

        // Inflated without a parent; the layout's root must be a FrameLayout or this cast throws.
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.item_select_image_type_layout, null);
        setContentView(rootLayout);
        // All four buttons share this class's onClick, which tells them apart by view id.
        rootLayout.findViewById(R.id.tv_back).setOnClickListener(this);
        rootLayout.findViewById(R.id.iv_take_photo).setOnClickListener(this);
        rootLayout.findViewById(R.id.iv_select_image_from_local).setOnClickListener(this);
        rootLayout.findViewById(R.id.iv_close_select_image).setOnClickListener(this);

        // Clears any background from the layout so the blurred drawable set later is the only one.
        // setBackground needs API 16; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(null);
        } else {
            rootLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * Call after initLayout, which sets statusBarHeight and rootLayout, both used here and by the
     * blur thread. The window appears before the blur is done and gets its background when
     * ApplyBackgroundRunnable runs.
     */
    public final void showAtParent(View parent) {
        // 单独启动一个线程进行模糊处理，完成后在主线程上设置背景
        new BlurBackgroundThread(this).start();

        // 显示在状态栏下方
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, statusBarHeight);
    }

    /**
     * 动作监听接口
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Back and close both just dismiss.
            case R.id.tv_back:
            case R.id.iv_close_select_image:
                this.dismiss();
                break;
            // The host must be a MainActivity, or the casts in these two cases throw
            // ClassCastException; the window is dismissed after the request is made.
            case R.id.iv_take_photo:
                ((MainActivity) activity).openCamera();
                this.dismiss();
                break;
            case R.id.iv_select_image_from_local:
                ((MainActivity) activity).pickImageFromGallery();
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
