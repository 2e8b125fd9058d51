/*
 * Drives MipcaActivityCapture end to end with Robolectric's camera, surface and media shadows. The
 * shadow camera is set to give WIDTH x HEIGHT previews, and the fake surface's callbacks are fired
 * by hand, after which the camera must be previewing. A synthetic NV21 frame carrying a QR code is
 * then pushed through the preview callback. The test expects the activity to finish with
 * RESULT_OK, the decoded text under the "result" extra, and a 200 ms vibration.
 */
package com.android.zeyizhuanka.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.MipcaActivityCapture;
import com.android.zeyizhuanka.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * A 320 x 240 preview, large enough to hold the 200 x 200 code with a margin.
     */
    private static final int WIDTH = 320, HEIGHT = 240;
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** An NV21 preview frame of WIDTH x HEIGHT with the QR code of the text in its Y plane. */
    private static byte[] frame(String text) throws Exception {
        // The UTF-8 character-set hint lets the non-ASCII text be encoded.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full Y plane followed by interleaved chroma of half its size: 320 * 240 * 3
        // / 2 = 115200 bytes. Filling with 128 leaves the chroma neutral, and the Y plane is
        // overwritten below.
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(yuv, (byte) 128);
        // Centres the code: a 200-wide matrix gives left = (320 - 200) / 2 = 60 and top = (240 -
        // 200) / 2 = 20.
        int left = (WIDTH - qr.getWidth()) / 2, top = (HEIGHT - qr.getHeight()) / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int qx = x - left, qy = y - top;
                boolean dark = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
                // Dark modules get luma 0 and every other pixel 255, including the margin, so the
                // code sits on a white field.
                yuv[y * WIDTH + x] = (byte) (dark ? 0 : 255);
            }
        }
        return yuv;
    }

    @Test
    public void qrCodeInPreviewIsReturnedAsResult() throws Exception {
        // The device's camera gives previews of WIDTH x HEIGHT.
        Camera device = Camera.open();
        Camera.Parameters parameters = device.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        device.setParameters(parameters);
        // Releasing the handle leaves the camera free for the activity to open.
        device.release();
        // Its media player knows the beep as a 200 ms sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent(host.app, MipcaActivityCapture.class)).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Iterates over a copy of the callbacks, so a callback that changes the list does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // CameraManager.get() keeps its camera in a private field named camera, read here by
        // reflection.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // Delivers the frame as if the camera produced it; decoding and finishing may happen
        // later, hence the 5 second wait.
        shadowOf(camera).invokePreviewCallback(frame("扫一扫 结果 No.42"));
        assertTrue(Host.waitFor(activity::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("扫一扫 结果 No.42", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // The vibrator's last requested duration must be 200 ms.
        assertEquals(200L, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
