// Stand-in for Pangle ads' TTNativeExpressAd (com.bytedance.sdk.openadsdk): the Pangle SDK is not
// served (see README). The ad view is a plain orange box with the word AD, of the slot's express
// size. render() reports render success, then show, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final TextView view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE8772E);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidthDp * density),
                (int) (slot.expressHeightDp * density)));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Never called back: the placeholder downloads no app. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /** Never called back: the placeholder offers no dislike menu. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }
}
