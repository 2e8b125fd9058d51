// Stand-in for GDT ads' VideoOption (com.qq.e.ads.cfg): the GDT SDK is not served (see README).
// The placeholder ads hold no video, so the options change nothing.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
