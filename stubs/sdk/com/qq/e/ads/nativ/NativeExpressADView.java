// Stand-in for GDT ads' NativeExpressADView (com.qq.e.ads.nativ): the GDT SDK is not served (see
// README). A plain blue box with the word AD, of the asked width (and 16:9 for an automatic
// height). render() reports render success, then exposure, on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (size.widthDp * density);
        int height = size.heightDp == ADSize.AUTO_HEIGHT ? width * 9 / 16 : (int) (size.heightDp * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF3A7BD5);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return AdPatternType.NATIVE_2IMAGE_2TEXT;
            }

            @Override
            public <T> T getProperty(Class<T> type) {
                return null;
            }
        };
    }

    /** Never called back: the placeholder holds no video. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    /** Drops the callbacks not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
