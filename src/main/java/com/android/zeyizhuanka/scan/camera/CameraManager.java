package com.android.zeyizhuanka.scan.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the one camera of the scan screen: opens it on a surface, runs the preview and hands
 * single preview frames and auto-focus results to a handler.
 */
public final class CameraManager {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * One instance per process, and init keeps the first context it is given.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and gives null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的相机");
            }
            // 竖屏时预览画面需转90度
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Only the on-screen preview turns. Frame bytes from requestPreviewFrame stay in
                // sensor orientation.
                camera.setDisplayOrientation(90);
            }
        }
        // Runs on every call, so a new surface is attached even when the camera is already open.
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // release also ends the preview, so the flag must follow it.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending frame request, so no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to the handler as message "what", with the frame bytes in
     * obj and the preview width and height in arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: each call delivers a single frame, and the handler must ask again for the
            // next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * When focusing ends the handler gets message "what" after AUTO_FOCUS_INTERVAL_MS, so that it
     * can ask for the next focus.
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        // Skipped unless the preview runs, because autoFocus is valid only during preview.
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // success is ignored, so focus is retried after 1500 ms whether it worked or
                    // not.
                    handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }
}
