/*
 * Scans a code with the camera and returns its text to the caller. onResume opens the camera once
 * a preview surface exists, either at once or later from surfaceCreated, and initCamera then
 * creates a CaptureActivityHandler. onPause quits that handler and closes the driver, so each
 * resume starts fresh. A decoded Result arrives in handleDecodeResult, which beeps and vibrates,
 * sets RESULT_OK with a "result" extra when the text is non-empty, and finishes.
 */
package com.android.zeyizhuanka.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.scan.camera.CameraManager;
import com.android.zeyizhuanka.scan.decoding.CaptureActivityHandler;
import com.android.zeyizhuanka.scan.decoding.InactivityTimer;
import com.android.zeyizhuanka.zxing.view.ViewfinderView;
import com.umeng.analytics.MobclickAgent;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Null while paused or when the camera could not be opened; getHandler passes this value out
     * as is.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tells onResume whether to open the camera now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Volume applied to both channels on a 0.0 to 1.0 scale; vibration lasts 200 ms.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_capture);
        setupTitleBar(findViewById(R.id.head_lyout), findViewById(R.id.rl_head_content));

        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void doBack(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and the beep player released before the superclass teardown runs.
        inactivityTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit and dropped before the driver closes, so initCamera builds a new one
        // on the next resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        if (extraBundle != null) {
            MobclickAgent.onPageEnd(extraBundle.getString("currentpage", MipcaActivityCapture.class.getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(MipcaActivityCapture.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On the first resume the surface does not exist yet, so the activity registers as its
        // callback. The push-buffers type is needed by older Android versions for camera preview
        // and ignored by newer ones.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beeping is turned off whenever the ringer is silent or vibrate-only; vibration is
        // enabled on every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        if (extraBundle != null) {
            MobclickAgent.onPageStart(extraBundle.getString("currentpage", MipcaActivityCapture.class.getSimpleName()));
        } else {
            MobclickAgent.onPageStart(MipcaActivityCapture.class.getSimpleName());
        }
    }

    /**
     * Resets the inactivity timer, then beeps and vibrates before reading the text. Empty text
     * shows a toast and sets no result, so the caller gets the default RESULT_CANCELED; either way
     * the activity finishes.
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        inactivityTimer.reset();

        playBeepAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "亲，扫不出结果!",
                Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        MipcaActivityCapture.this.finish();
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * If opening the driver throws, the method returns without creating a handler, so no decoding
     * happens until a later resume succeeds. An existing handler is reused.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
                characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    private void initBeepSound() {
        // Built once while playBeep is true. With a non-normal ringer no player is created, and
        // playBeepAndVibrate then plays nothing.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                R.raw.beep);
            try {
                // The raw resource is read by descriptor with its start offset and length, since
                // it lies inside the package file.
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If preparing fails, the player is released and playBeepAndVibrate skips the
                // sound.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

}
