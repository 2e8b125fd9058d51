/*
 * Calls showSideAd with the listener's list and index; if the same picture is picked again, the
 * existing view is only made visible.
 */
package com.android.zeyizhuanka.activity;

class SideAdRefreshTask implements Runnable {
    final SideAdClickListener listener;

    SideAdRefreshTask(SideAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.baseActivity.showSideAd(listener.list, listener.index);
    }
}
