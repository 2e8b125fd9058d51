/*
 * Drives a barcode scan loop between the thread that builds this handler and a private decode
 * thread. The constructor starts the preview, asks for one frame to be delivered to the decode
 * handler and starts auto focus. Each frame is decoded on the decode thread, which posts
 * DECODE_FAILED or DECODE_SUCCEEDED back here. A failure asks for the next frame, so frames come
 * one at a time; a success hands the result to the activity and asks for no more. quit must be
 * called to stop the preview and end the decode thread.
 */
package com.android.zeyizhuanka.scan.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.zeyizhuanka.activity.MipcaActivityCapture;
import com.android.zeyizhuanka.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan on the UI thread: starts the preview, has each preview frame decoded on a
 * decode thread, asks for the next frame when nothing is found and hands a found code to
 * MipcaActivityCapture.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * AUTO_FOCUS and DECODE are handed to CameraManager, which sends them back as message.what to
     * the handler it was given.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * After construction only the decode thread uses this reader.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Only the AUTO_FOCUS case reads this; it is PREVIEW from construction, SUCCESS after a decode
     * and DONE after quit.
     */
    private State state;

    /**
     * Null formats or character set leave the reader with its defaults (all formats).
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        // An empty vector is treated like null, so no format hint is set.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Bound to the decode thread's looper, so decode runs off this handler's thread; arg1 and
        // arg2 carry the frame width and height.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        state = State.PREVIEW;
        // The preview must be running before a frame is requested; this first request starts the
        // decode loop.
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Each finished focus pass asks for another while still previewing, so the focus
                // loop stops after a success or quit.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                // The decode thread packs the result and the thumbnail in this order.
                Object[] found = (Object[]) message.obj;
                activity.handleDecodeResult((Result) found[0], (Bitmap) found[1]);
                break;
            case DECODE_FAILED:
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Ending the looper and joining waits out a decode in progress; the removals after the
        // join drop any result it posted, so none reaches the activity after quit.
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * Runs on the decode thread. The whole preview frame is read; its Y plane is the grey image.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop is the whole frame: left 0, top 0, full width and height, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 本帧未识别出条码
        } finally {
            // Runs whether decoding succeeded or threw, clearing the reader's state before the
            // next frame.
            multiFormatReader.reset();
        }
        if (result == null) {
            // obtainMessage on this handler posts back to the thread that built it, not to the
            // decode thread.
            obtainMessage(DECODE_FAILED).sendToTarget();
        } else {
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
        }
    }
}
