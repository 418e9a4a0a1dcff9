package com.zennoza.teacher.zxing.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The capture screen's camera: opens it on the preview surface, hands each wanted preview frame to
 * a callback, and tells the decoder where in a frame to look for a code.
 */
public final class CameraManager {

    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** The next preview frame goes to the callback (one frame per call). */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The size of the frames the camera delivers, as it reports them with each frame. */
    void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * The part of a frame, turned upright (width and height swapped), that is decoded: the centred
     * square as wide as the frame's shorter side. Null before the first frame.
     */
    public Rect getFramingRect() {
        if (previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        int uprightWidth = previewHeight;
        int uprightHeight = previewWidth;
        int side = Math.min(uprightWidth, uprightHeight);
        int left = (uprightWidth - side) / 2;
        int top = (uprightHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
