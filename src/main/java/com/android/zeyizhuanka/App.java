/*
 * Prepares the process at start. It keeps a static reference for getInstance, registers a counter
 * of started activities that answers whether the app is in the foreground, and initializes
 * Fresco's image pipeline with a configuration that runs without native code.
 */
package com.android.zeyizhuanka;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.concurrent.atomic.AtomicInteger;

public class App extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here, before any activity can start, so each counted start has its matching
        // stop; an activity started before registration would only be decremented and could drive
        // the count below zero.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // Fresco in plain Java: Java memory chunks and transcoder, no native code.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        // Fresco must be initialized before any of its views is inflated, and doing it in onCreate
        // puts it ahead of every activity.
        Fresco.initialize(this, config.build());
    }

    /**
     * Counts the started activities; the app is in the foreground while one is started.
     */
    public static class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        /**
         * Static and shared by every tracker instance; atomic so that isForeground can be read
         * from any thread.
         */
        private static final AtomicInteger startedCount = new AtomicInteger();

        public static boolean isForeground() {
            return startedCount.get() > 0;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When activity A opens B, B starts (count 2) before A stops (count 1), so
            // isForeground stays true throughout the switch.
            startedCount.incrementAndGet();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount.decrementAndGet();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
