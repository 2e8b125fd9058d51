/*
 * Plays one of three fixed frame sequences in an ImageView by posting Runnables on the view. Each
 * Runnable sets its frame and then posts the next, so at most one is pending, and frameRunnable
 * holds it for stop to remove. Both constructors start playback at once: they show frame 0 and
 * schedule frame 1. After the last frame the sequence restarts when loop is set, or otherwise
 * stops and notifies the listener. loop is read when the last frame runs, so setLoop can be called
 * after construction.
 */
package com.android.zeyizhuanka.util.animation;

import android.widget.ImageView;

import com.android.zeyizhuanka.R;

public class FrameAnimator {
    public static final int TYPE_VOICE=0;
    public static final int TYPE_LOADING=1;
    public static final int TYPE_WIN=2;
    /**
     * Picks the frame array. The constructors set it and the Runnables read it; any value outside
     * the three constants uses voiceFrames.
     */
    private int type=TYPE_VOICE;

    private final int[] voiceFrames = {R.mipmap.icon_weather_voice1, R.mipmap.icon_weather_voice2,R.mipmap.icon_weather_voice};
    private final int[] loadingFrames = {R.drawable.yfan_ic_page_loading_frame1,
            R.drawable.yfan_ic_page_loading_frame2,
            R.drawable.yfan_ic_page_loading_frame3,
            R.drawable.yfan_ic_page_loading_frame4,
            R.drawable.yfan_ic_page_loading_frame5,
            R.drawable.yfan_ic_page_loading_frame6,
            R.drawable.yfan_ic_page_loading_frame7,
            R.drawable.yfan_ic_page_loading_frame8,
            R.drawable.yfan_ic_page_loading_frame9,
            R.drawable.yfan_ic_page_loading_frame10,
            R.drawable.yfan_ic_page_loading_frame11,
            R.drawable.yfan_ic_page_loading_frame12,
            R.drawable.yfan_ic_page_loading_frame13,
            R.drawable.yfan_ic_page_loading_frame14,
            R.drawable.yfan_ic_page_loading_frame15,
            R.drawable.yfan_ic_page_loading_frame16,
            R.drawable.yfan_ic_page_loading_frame17,
            R.drawable.yfan_ic_page_loading_frame18,
            R.drawable.yfan_ic_page_loading_frame19,
            R.drawable.yfan_ic_page_loading_frame20,
            R.drawable.yfan_ic_page_loading_frame21};
    private final int[] winFrames = {R.mipmap.yfan_ic_win_anim0,
            R.mipmap.yfan_ic_win_anim1,
            R.mipmap.yfan_ic_win_anim2,
            R.mipmap.yfan_ic_win_anim3,
            R.mipmap.yfan_ic_win_anim4,
            R.mipmap.yfan_ic_win_anim5,
            R.mipmap.yfan_ic_win_anim6,
            R.mipmap.yfan_ic_win_anim7,
            R.mipmap.yfan_ic_win_anim8,
            R.mipmap.yfan_ic_win_anim9,
            R.mipmap.yfan_ic_win_anim10,
            R.mipmap.yfan_ic_win_anim11,
            R.mipmap.yfan_ic_win_anim12,
            R.mipmap.yfan_ic_win_anim13,
            R.mipmap.yfan_ic_win_anim14,
            R.mipmap.yfan_ic_win_anim15,
            R.mipmap.yfan_ic_win_anim16,
            R.mipmap.yfan_ic_win_anim17,
            R.mipmap.yfan_ic_win_anim18,
            R.mipmap.yfan_ic_win_anim19,
            R.mipmap.yfan_ic_win_anim20};
    private OnFinishListener listener;
    private boolean running = false;
    private ImageView imageView;
    /**
     * Delay in ms before each frame except the last.
     */
    private int frameDelay;
    /**
     * When greater than 0, this replaces frameDelay as the wait before the last frame is shown.
     */
    private long lastFrameDelay;
    private int currentFrame = 0;
    private boolean loop = false;
    private Runnable frameRunnable;

    public boolean isRunning() {
        return running;
    }

    /**
     * Acts only while running is true. The constructors set it; it is cleared here or through
     * setRunning. A stop that finds nothing pending still notifies the listener.
     */
    public void stop() {
        if (running) {
            imageView.removeCallbacks(frameRunnable);
            running = false;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Always plays voiceFrames, three images, so with a frameDelay of 200 and no lastFrameDelay,
     * frames 1 and 2 appear at 200 and 400 ms.
     */
    public FrameAnimator(ImageView view, int frameDelay, long lastFrameDelay) {
        this.type=TYPE_VOICE;
        this.imageView = view;
        this.frameDelay = frameDelay;
        this.lastFrameDelay = lastFrameDelay;
        imageView.setImageResource(voiceFrames[0]);
        running = true;
        scheduleFrame(1);
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Only what getCurrentFrame returns changes; scheduling works from its own frameIndex and does
     * not read this field.
     */
    public void setCurrentFrame(int currentFrame) {
        this.currentFrame = currentFrame;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public FrameAnimator(ImageView view, int frameDelay, long lastFrameDelay, int type) {
        this.imageView = view;
        this.frameDelay = frameDelay;
        this.lastFrameDelay = lastFrameDelay;
        this.currentFrame = 0;
        running = true;
        this.type=type;
        // An unknown type leaves the current image in place, and later frames come from
        // voiceFrames.
        switch (type){
            case TYPE_LOADING:
                imageView.setImageResource(loadingFrames[0]);
                break;
            case TYPE_VOICE:
                imageView.setImageResource(voiceFrames[0]);
                break;
            case TYPE_WIN:
                imageView.setImageResource(winFrames[0]);
                break;

            default:
        }

        scheduleFrame(1);
    }

    /**
     * frameCount follows the same type mapping as the Runnable, so the last-frame test matches the
     * array being drawn.
     */
    private void scheduleFrame(final int frameIndex) {
        final int frameCount;
        switch (type){
            case TYPE_LOADING:
                frameCount=loadingFrames.length;
                break;
            case TYPE_VOICE:
                frameCount=voiceFrames.length;
                break;
            case TYPE_WIN:
                frameCount=winFrames.length;

                break;

            default:
                frameCount=voiceFrames.length;
        }

        frameRunnable = new Runnable() {

            @Override
            public void run() {

                switch (type){
                    case TYPE_LOADING:
                        imageView.setImageResource(loadingFrames[frameIndex]);
                        break;
                    case TYPE_VOICE:
                        imageView.setImageResource(voiceFrames[frameIndex]);
                        break;
                    case TYPE_WIN:
                        imageView.setImageResource(winFrames[frameIndex]);

                        break;

                    default:
                        imageView.setImageResource(voiceFrames[frameIndex]);
                }

                currentFrame=frameIndex;
                // With loop true the animation restarts from frame 0; with false it stops after
                // the last frame.
                if (frameIndex == frameCount - 1) {
                    if (loop) {
                        // Looping restarts at frame 0 after frameDelay, so frame 0 shows again
                        // without a longer pause.
                        scheduleFrame(0);
                    } else {
                        stop();
                    }
                } else {
                    scheduleFrame(frameIndex + 1);
                }

            }
        };
        // With 21 loading frames, a frameDelay of 50 and a lastFrameDelay of 500, frames 1 to 19
        // come 50 ms apart and frame 20 comes 500 ms after frame 19.
        imageView.postDelayed(frameRunnable, frameIndex == frameCount - 1 && lastFrameDelay > 0 ? lastFrameDelay : frameDelay);
    }

    public interface OnFinishListener {
        void onFinished();
    }

}
