/*
 * Posted by HeadAdClickListener; calls showFloatAd again with the listener's container and list,
 * replacing the head ad with the banner picked now.
 */
package com.android.zeyizhuanka.activity;

class HeadAdRefreshTask implements Runnable {
    final HeadAdClickListener listener;

    HeadAdRefreshTask(HeadAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.baseActivity.showFloatAd(listener.layout, listener.list);
    }
}
