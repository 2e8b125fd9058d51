/*
 * Shows short messages as custom centred toasts, and some server-driven notices as dialogs. Two
 * statically cached Toast objects are reused: defaultToast for plain text, and task_resultToast,
 * which showTaskResult and showModelToast share. showModelToast reads a type string: blank or "0"
 * is passed to showToast, "1" fills the task-result view, "2" opens a confirm dialog and "3" opens
 * a banner dialog. showTimedToast keeps a toast on screen for a given number of milliseconds by
 * reshowing it on a Timer. Every public method except cancelToast and showTimedToast catches all
 * exceptions, so a failure shows nothing instead of throwing.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.ToastModel;
import com.android.zeyizhuanka.bean.UserTaskModel;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
    /**
     * Created on the first showToast call and reused afterwards, so a new message replaces the
     * text in its view.
     */
    private static Toast defaultToast;
    /**
     * Whichever of showTaskResult or showModelToast creates it first also fixes its view. Later
     * calls only rewrite the texts and the visibility of the coin row.
     */
    private static Toast task_resultToast;
    /**
     * Set only when showToast replaces the text, so after the first call it stays null until a
     * different message arrives.
     */
    private static String lastMessage;
    /**
     * At the end of each showToast call this holds lastShowTime, so the next call can measure the
     * time since the previous one.
     */
    private static long defaultShowTime;
    private static long lastShowTime;

    public static void cancelToast(){
        if(defaultToast!=null){
            defaultToast.cancel();
        }
    }

    /**
     * Needs a non-blank message, or nothing is shown. Without coins the plain default toast is
     * used instead. coin_time is in seconds: "5" gives 5000 ms, shown through showTimedToast. A
     * value that is not a number throws NumberFormatException, which is caught, so no toast
     * appears.
     */
    public static void showTaskResult(final Context context, @Nullable ViewGroup viewGroup, UserTaskModel model){

        try {
            View view=null;
                if (task_resultToast == null) {
                    // viewGroup only supplies layout params, the view is not attached to it; the
                    // view is reused on later calls, so text set earlier stays until it is overwritten.
                    view = LayoutInflater.from(context).inflate(R.layout.toast_user_task_result, viewGroup, false);
                    task_resultToast = new Toast(context);
                    task_resultToast.setGravity(Gravity.CENTER, 0, 0);
                    task_resultToast.setDuration(Toast.LENGTH_LONG);
                    task_resultToast.setView(view);
                } else {
                    view = task_resultToast.getView();
                }

                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                if (!StringUtils.isNullOrBlank(model.getMsg())) {
                    tvTitle.setText(model.getMsg());
                } else {
                    return;
                }

                // Without coins, the message shows in the plain toast. The title already written
                // to the task view is only used by a later task-result call.
                if (StringUtils.isNullOrBlank(model.getCoins())) {
                    showToast(context,model.getMsg());
                    return;
                }
                // showModelToast may have hidden the coin row of the shared view.
                view.findViewById(R.id.ll_coins).setVisibility(View.VISIBLE);
                TextView tvAmount = (TextView) view.findViewById(R.id.tv_coins);
                tvAmount.setText(model.getCoins());

                int interval = 0;
                if (!StringUtils.isNullOrBlank(model.getCoin_time())) {
                    interval = Integer.parseInt(model.getCoin_time()) * 1000;
                }
                if(interval>0) {
                    showTimedToast(task_resultToast, interval);
                }else {
                    task_resultToast.show();
                }




        } catch (Exception ex) {
        }
    }



    /**
     * 单例Toast，不会叠加
     *
     * @param context
     * @param message
     */
    public static void showToast(final Context context, String message) {
        if (StringUtils.isNullOrBlank(message)) {
            return;
        }
        try {
            // The first call inflates the layout with no parent, sets the text, and shows the
            // toast at once.
            if (defaultToast == null) {
                View layout = LayoutInflater.from(context).inflate(R.layout.toast_default, null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
                tvTitle.setText(message);
                defaultToast = new Toast(context);
                defaultToast.setGravity(Gravity.CENTER, 0, 0);
                defaultToast.setDuration(Toast.LENGTH_SHORT);
                defaultToast.setView(layout);
                defaultToast.show();
                defaultShowTime = System.currentTimeMillis();
            } else { //defaultToast != null
                lastShowTime = System.currentTimeMillis();
                // A repeat of the current text is shown again only when the clock has moved since
                // the previous call. A repeat within the same millisecond is dropped.
                if (message.equals(lastMessage)) {
                    long currentShowTime = lastShowTime - defaultShowTime;
                    if (currentShowTime > 0) {
                        defaultToast.show();
                    }
                } else {
                    View currentView = defaultToast.getView();
                    TextView tvTitle = (TextView) currentView.findViewById(R.id.tv_title);
                    tvTitle.setText(message);
                    lastMessage = message;
                    defaultToast.show();
                }
            }
            // After the first call lastShowTime may still be 0, so defaultShowTime can end at 0
            // here.
            defaultShowTime = lastShowTime;
        } catch (Exception ex) {
        }
    }



    /**
     * 每3秒重复显示toast，到持续时间后取消
     * @param toast    toast
     * @param duration 持续时间
     */
    public static void showTimedToast(final Toast toast, int duration) {
        // Two Timer threads are used. The first shows the toast at 0, 3000, 6000 ms and so on. The
        // second, after duration, cancels the toast and both timers. With a duration of 5000, the
        // toast is shown at 0 and 3000 ms and cancelled at 5000 ms.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        };

        timer.schedule(task, 0, 3000);

        final Timer timer2 = new Timer();
        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer2.cancel();
            }
        };
        timer2.schedule(task2, duration);
    }

    public static void showModelToast(final Context context, ToastModel model) {
        try {
            if (model == null || model.isNull()) return;
            final String type = model.getType();
            // A blank type or "0" ends here with a plain toast of msg.
            if (StringUtils.isNullOrBlank(type) || "0".equals(type)) {
                showToast(context, model.getMsg());
                return;
            }
            // Unlike showTaskResult, this branch puts the title in tv_title and the description in
            // the coin row, and it returns early when the title is blank.
            if ("1".equals(model.getType())) {
                View view = null;
                if (task_resultToast == null) {
                    // Inflated with no parent; showTaskResult shares task_resultToast, so whichever
                    // creates it first fixes its view.
                    view = LayoutInflater.from(context).inflate(R.layout.toast_user_task_result, null);
                    task_resultToast = new Toast(context);
                    task_resultToast.setGravity(Gravity.CENTER, 0, 0);
                    task_resultToast.setDuration(Toast.LENGTH_LONG);
                    task_resultToast.setView(view);
                } else {
                    view = task_resultToast.getView();
                }
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                if (!StringUtils.isNullOrBlank(model.getTitle())) {
                    tvTitle.setText(model.getTitle());
                } else {
                    return;
                }
                LinearLayout ll_coins = (LinearLayout) view.findViewById(R.id.ll_coins);
                // With no description the coin row is hidden. showTaskResult makes it visible
                // again.
                if (StringUtils.isNullOrBlank(model.getDescription())) {
                    // The view is reused, so ll_coins is shown again for a toast with a description.
                    ll_coins.setVisibility(View.GONE);
                } else {
                    ll_coins.setVisibility(View.VISIBLE);
                    TextView tvAmount = (TextView) view.findViewById(R.id.tv_coins);
                    tvAmount.setText(model.getDescription());
                }

                int interval = 0;
                if (!StringUtils.isNullOrBlank(model.getCoin_time())) {
                    interval = Integer.parseInt(model.getCoin_time()) * 1000;
                }
                if (interval > 0) {
                    showTimedToast(task_resultToast, interval);
                } else {
                    task_resultToast.show();
                }
            }
            // The type checks are separate ifs, but type can equal only one value, so at most one
            // branch runs. Any other type shows nothing.
            if ("2".equals(type)) {
                final BannerModel banner = model.getClickAction();

                View.OnClickListener onClickListener = null;
                // A click action is attached only when context is a BaseActivity and the banner
                // has a sub_type. Otherwise the listener stays null.
                if (context instanceof BaseActivity && banner != null && !StringUtils.isNullOrBlank(banner.getSub_type())) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) context).handleBannerClick(banner);
                        }
                    };
                }
    
                DialogUtils.createConfirmDialog(context, model.getMsg(), model.getDescription(), null, "确定", null, onClickListener).show();
            }
            if ("3".equals(type)) {
                BannerModel bannerModel = model.getClickAction();
                // The banner dialog needs the same three conditions; if any fails, type "3" shows
                // nothing.
                if(bannerModel!=null && !StringUtils.isNullOrBlank(bannerModel.getSub_type()) &&context instanceof BaseActivity) {
                    DialogUtils.showBannerDialog((BaseActivity) context, ScreenUtils.getScreenWidth(context), java.util.Collections.singletonList(bannerModel), null);
                }
            }
        } catch (Exception e) {
        }

    }


}
