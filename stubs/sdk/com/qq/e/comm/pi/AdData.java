// Stand-in for GDT ads' AdData (com.qq.e.comm.pi): the GDT SDK is not served (see README).
package com.qq.e.comm.pi;

public interface AdData {
    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }

    int getAdPatternType();

    /** A property of the ad by its type, or null when the ad has none (a VideoPlayer only on video ads). */
    <T> T getProperty(Class<T> type);
}
