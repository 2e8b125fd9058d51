/*
 * Builds the app's dialogs in code rather than from layouts. newPanel makes the white rounded
 * vertical panel, newDialog wraps it in a title-less Dialog with a transparent window, and
 * addText, addButtons and addGotoButton fill it, so views appear top to bottom in call order.
 * Blank texts are skipped, which lets callers pass null for any part they do not want. Most
 * builders return the dialog unshown; showTipsDialog, showBannerDialog and shouldShowShareDialog
 * show it themselves. The banner pop-up asks BannerSelector what to show and records a tapped
 * banner, so the next pop-up moves on to another.
 */
package com.android.zeyizhuanka.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.AppUpdateInfo;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.GuaBaoRuleModle;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.SharePlatFormModel;
import com.android.zeyizhuanka.network.ApiUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's dialogs, built in code: a white rounded panel with texts and a row of text buttons.
 * A button with a listener runs only the listener (the caller closes the dialog when it wants);
 * a button without one closes the dialog.
 */
public class DialogUtils {

    /**
     * Shows only a dialog that exists and is not yet showing; any exception from show is
     * swallowed, so a call during activity teardown does nothing.
     */
    public static void showDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // the window is gone (activity finishing)
        }
    }

    /**
     * Dismisses only a showing dialog and, like showDialog, swallows any exception.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the window is gone (activity finishing)
        }
    }

    /**
     * Unlike the Dialog overload, exceptions from dismiss are not caught here.
     */
    public static void dismissDialog(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * cancel, unlike dismiss, also runs the dialog's cancel listener, which createShareDialog
     * relies on to report a share as not done.
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * false for a null dialog.
     */
    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * A title, a message and up to two buttons; blank texts are left out. Not shown yet.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String negative,
                                             String positive, OnClickListener negativeListener, OnClickListener positiveListener) {
        // The order of these calls sets the order on screen: title, message, then the button row.
        LinearLayout panel = newPanel(context);
        Dialog dialog = newDialog(context, panel);
        addText(panel, title, 17, Color.BLACK, true);
        addText(panel, message, 14, Color.DKGRAY, false);
        // The negative button sits left in grey and the positive right in the main colour.
        addButtons(dialog, panel, negative, negativeListener, positive, positiveListener);
        return dialog;
    }

    /**
     * Update prompt: the change title, or 新版本来啦 when blank, over the change log; 忽略 runs
     * ignoreListener and 立即更新 runs updateListener.
     */
    public static Dialog createUpdateDialog(Context context, AppUpdateInfo info, OnClickListener updateListener,
                                            OnClickListener ignoreListener) {
        String title = StringUtils.isNullOrBlank(info.getAppChangeTitle()) ? "新版本来啦" : info.getAppChangeTitle();
        return createConfirmDialog(context, title, info.getAppChangeLog(), "忽略", "立即更新", ignoreListener, updateListener);
    }

    /**
     * Information from a web page: "title" and "msg" of params.
     */
    public static Dialog createInfoDialog(BaseActivity activity, HashMap<String, String> params) {
        // With no listener, 我知道了 only closes the dialog; a missing key gives null, and that line
        // is left out.
        return createConfirmDialog(activity, params.get("title"), params.get("msg"), null, "我知道了", null, null);
    }

    /**
     * The privacy notice shown before first use, with links to the user agreement and the
     * privacy policy. Shown at once.
     */
    public static Dialog showTipsDialog(final Activity activity, OnClickListener agreeListener, OnClickListener disagreeListener) {
        LinearLayout panel = newPanel(activity);
        Dialog dialog = newDialog(activity, panel);
        addText(panel, "用户协议与隐私政策", 17, Color.BLACK, true);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读");
        appendLink(text, activity, "《用户协议》", ApiUtils.USER_AGREEMENT_URL);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", ApiUtils.PRIVACY_POLICY_URL);
        text.append("，点击“同意”即表示您已阅读并同意上述条款。");
        // Left-aligned, and given LinkMovementMethod, without which the ClickableSpan links would
        // not react to taps.
        TextView message = addText(panel, text, 14, Color.DKGRAY, false);
        message.setGravity(Gravity.START);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        addButtons(dialog, panel, "不同意", disagreeListener, "同意", agreeListener);
        // Not cancelable, so back and outside taps do not close it; the user has to pick one of
        // the two buttons.
        dialog.setCancelable(false);
        showDialog(dialog);
        return dialog;
    }

    /**
     * start is read before the append and text.length() after it, so the span covers exactly the
     * label. A tap opens the URL built by ApiUtils.buildUrl, but only from a BaseActivity;
     * otherwise nothing happens.
     */
    private static void appendLink(SpannableStringBuilder text, final Activity activity, String label, final String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).openWebUrl(ApiUtils.buildUrl(activity, url, null), null);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The exit banner: its picture (a tap opens the banner) and the buttons 取消 and 退出.
     */
    public static Dialog createExitDialog(final Activity activity, final BannerModel banner, OnClickListener dismissListener,
                                          OnClickListener exitListener) {
        LinearLayout panel = newPanel(activity);
        final Dialog dialog = newDialog(activity, panel);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // Glide loads the picture asynchronously, so the dialog may show before the image appears.
        Glide.with(activity).load(banner.getBanner_pic()).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the banner is handled.
                dialog.dismiss();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).handleBannerClick(banner);
                }
            }
        });
        panel.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addText(panel, banner.getBanner_title(), 15, Color.BLACK, false);
        addButtons(dialog, panel, "取消", dismissListener, "退出", exitListener);
        return dialog;
    }

    /**
     * The pop-up ("chaping") banner: one banner of the list, chosen by BannerSelector, at 4/5 of
     * width, with a close mark below. A tap opens it. Shown at once; null when the list is empty.
     */
    public static Dialog showBannerDialog(final BaseActivity activity, int width, List<BannerModel> banners, final Bundle bundle) {
        // random is false, so this is the first banner not yet used today, or the first of the
        // list when all were used.
        final BannerModel banner = BannerSelector.selectBanner(activity, banners, false);
        if (banner == null) {
            return null;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        final Dialog dialog = newDialog(activity, root);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, width 1080 gives an 864-pixel-wide picture.
        int imageWidth = width * 4 / 5;
        int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            // The height keeps the banner's stated proportions: width 600 and height 800 give 864
            // × 800 / 600 = 1152. When a size is missing or not a number, parseFloat throws and
            // the height stays WRAP_CONTENT.
            imageHeight = (int) (imageWidth * Float.parseFloat(banner.getBanner_pich()) / Float.parseFloat(banner.getBanner_picw()));
        } catch (Exception e) {
            // no size given: the picture keeps its own proportions
        }
        Glide.with(activity).load(banner.getBanner_pic()).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the picture records the banner as used today; closing with ×
                // leaves it first in line for the next pop-up.
                dialog.dismiss();
                BannerSelector.recordShown(activity, banner);
                activity.handleBannerAction(banner, bundle);
            }
        });
        // root has no background, so over the transparent window the picture and the white × stand
        // on the dimmed screen.
        root.addView(image, new LinearLayout.LayoutParams(imageWidth, imageHeight));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(30);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(dp(activity, 48), dp(activity, 48)));
        // While the activity is finishing the dialog is not shown, but it is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * The share menu: the platforms of share.getPlatform() (codes as in SharePlatFormModel,
     * comma separated; all when blank) under the title (default 分享到). For a bottom sheet the
     * caller sets the width. null when there is nothing to share.
     */
    public static Dialog createShareDialog(final BaseActivity activity, ShareModel share, String title) {
        if (share == null) {
            return null;
        }
        LinearLayout panel = newPanel(activity);
        final Dialog dialog = newDialog(activity, panel);
        // Cancelling (取消, back, outside) reports the share as not done, as a failed share does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                activity.onShareResult(null, false);
            }
        });
        // Window gravity puts the dialog at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        addText(panel, StringUtils.isNullOrBlank(title) ? "分享到" : title, 16, Color.BLACK, false);
        // Codes are matched as text after splitting on commas: "1,3" keeps the platforms whose
        // code is 1 or 3, while a space around a code keeps it from matching. null codes lets
        // every named platform through.
        List<String> codes = StringUtils.isNullOrBlank(share.getPlatform()) ? null : Arrays.asList(share.getPlatform().split(","));
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (SharePlatFormModel platform : SharePlatFormModel.allPlatFormData()) {
            // A platform without a name is never shown, even when its code is listed.
            if (platform.getPlatFormName() == null || (codes != null && !codes.contains(platform.getPlatFromCode() + ""))) {
                continue;
            }
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(activity, 8), 0, dp(activity, 8));
            ImageView icon = new ImageView(activity);
            icon.setImageResource(platform.getPlatFromIcon());
            cell.addView(icon, new LinearLayout.LayoutParams(dp(activity, 48), dp(activity, 48)));
            TextView name = new TextView(activity);
            name.setText(platform.getPlatFormName());
            name.setTextSize(12);
            cell.addView(name);
            // The platform builds its click action with the dialog, so the action can close it.
            cell.setOnClickListener(platform.getPlatformClickAction(activity, share, dialog));
            // Weight 1 with width 0 makes the four columns share the row width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(cell, params);
        }
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the positive slot is filled, so 取消 stands alone; it cancels rather than dismisses,
        // so the cancel listener reports the share as not done.
        addButtons(dialog, panel, null, null, "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * When the share or the setting app_share_ui_show_flag says "1", the share text is put on the
     * clipboard and a dialog asks the user to paste it in WeChat; then true. false otherwise.
     */
    public static boolean shouldShowShareDialog(BaseActivity activity, OnClickListener confirmListener, ShareModel share) {
        // The share's own flag wins; the stored setting, default "0", is used only when it is
        // blank.
        String flag = share.getShareUIShowFlag();
        if (StringUtils.isNullOrBlank(flag)) {
            flag = SharedPrefs.getString(activity, ConstData.APP_SHARE_UI_SHOW_FLAG, "0");
        }
        if (!"1".equals(flag)) {
            return false;
        }
        // The text and URL are joined by one space; the null tip means no toast.
        AppUtils.copyToClipboard(activity, share.getText() + " " + share.getUrl(), null);
        // confirmListener sits on the single 知道了 button, so when one is given the dialog stays
        // open until the listener closes it.
        showDialog(createConfirmDialog(activity, "分享内容已复制", "打开微信，在朋友圈粘贴即可分享", null, "知道了", null, confirmListener));
        return true;
    }

    /**
     * Short form: no login hint and no close mark.
     */
    public static Dialog createDialog(Context context, String title, String subTitle, String content, String buttonText,
                                      List<GuaBaoRuleModle.RuleInfoModle> rules, TTNativeExpressAd ad, int type,
                                      OnClickListener listener) {
        return createDialog(context, title, subTitle, content, buttonText, rules, ad, type, false, false, listener);
    }

    /**
     * The scratch-card dialogs: title, sub title, content (type 1 shows it as a large amount),
     * the rule rows (time and text, the current one in red), an express ad rendered below,
     * a hint that logging in collects the prize, a close mark, and one button.
     */
    public static Dialog createDialog(Context context, String title, String subTitle, String content, String buttonText,
                                      List<GuaBaoRuleModle.RuleInfoModle> rules, TTNativeExpressAd ad, int type,
                                      boolean showLoginTip, boolean showClose, OnClickListener listener) {
        LinearLayout panel = newPanel(context);
        final Dialog dialog = newDialog(context, panel);
        if (showClose) {
            // × is never blank, so addText returns a view here; END gravity puts the mark at the
            // right edge of its full-width row.
            TextView close = addText(panel, "×", 22, Color.GRAY, false);
            close.setGravity(Gravity.END);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel rather than dismiss, so a cancel listener set by the caller also
                    // runs.
                    dialog.cancel();
                }
            });
        }
        addText(panel, title, 17, Color.BLACK, true);
        addText(panel, subTitle, 14, Color.DKGRAY, false);
        if (type == 1) {
            // The amount can be found by id tv_money_num; a blank content adds nothing and sets no
            // id.
            TextView amount = addText(panel, content, 30, Color.RED, true);
            if (amount != null) {
                amount.setId(R.id.tv_money_num);
            }
        } else {
            addText(panel, content, 14, Color.DKGRAY, false);
        }
        if (rules != null) {
            for (GuaBaoRuleModle.RuleInfoModle rule : rules) {
                // Each row reads time, two spaces, refresh text; isCurrent "1" colours it red. The
                // joined text is never blank, so addText always returns a row.
                TextView row = addText(panel, rule.getTime() + "  " + rule.getRefresh(), 13,
                        "1".equals(rule.getIsCurrent()) ? Color.RED : Color.DKGRAY, false);
                row.setGravity(Gravity.START);
            }
        }
        if (showLoginTip) {
            addText(panel, "登录后即可领取奖励", 12, Color.GRAY, false);
        }
        if (ad != null) {
            // The container goes in before the button and stays empty until rendering succeeds; on
            // a render failure it is hidden.
            final FrameLayout adContainer = new FrameLayout(context);
            panel.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            });
            // Rendering is asynchronous; the listener set just above fills the container when it
            // finishes.
            ad.render();
        }
        // Added last, so the button sits below the ad.
        addGotoButton(panel, buttonText, listener);
        return dialog;
    }

    /**
     * The scratch-card dialogs' button: ll_goto_btn, the whole row, takes the taps; it holds a play
     * mark iv_goto_btn, shown when the button speaks of a video, and the text tv_goto_btn.
     */
    private static void addGotoButton(LinearLayout panel, String text, OnClickListener listener) {
        // Blank text adds no button row, and the listener goes unused.
        if (StringUtils.isNullOrBlank(text)) {
            return;
        }
        Context context = panel.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.ll_goto_btn);
        row.setGravity(Gravity.CENTER);
        int padding = dp(context, 12);
        row.setPadding(0, padding, 0, padding);
        ImageView play = new ImageView(context);
        play.setId(R.id.iv_goto_btn);
        play.setImageResource(android.R.drawable.ic_media_play);
        // The play mark shows only when the text contains 视频.
        play.setVisibility(text.contains("视频") ? View.VISIBLE : View.GONE);
        row.addView(play, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        TextView button = new TextView(context);
        button.setId(R.id.tv_goto_btn);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        row.addView(button);
        // The listener is on the row, so taps on the mark or the padding count as well.
        row.setOnClickListener(listener);
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * requestWindowFeature has to come before setContentView, or Android throws. The transparent
     * window background lets the panel's rounded corners show.
     */
    private static Dialog newDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The bottom padding is smaller than the others because the button row brings its own padding;
     * the panel is at least 280dp wide.
     */
    private static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 20);
        panel.setPadding(padding, padding, padding, dp(context, 8));
        panel.setMinimumWidth(dp(context, 280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);
        return panel;
    }

    /**
     * Adds a centred text line; null, and nothing added, for blank text.
     */
    private static TextView addText(LinearLayout panel, CharSequence text, int sp, int color, boolean bold) {
        // A whitespace-only text counts as blank.
        if (text == null || text.toString().trim().length() == 0) {
            return null;
        }
        TextView view = new TextView(panel.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setPadding(0, dp(panel.getContext(), 6), 0, dp(panel.getContext(), 6));
        panel.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Skipped buttons leave no gap; with both texts blank, an empty row is still added.
     */
    private static void addButtons(Dialog dialog, LinearLayout panel, String negative, OnClickListener negativeListener,
                                   String positive, OnClickListener positiveListener) {
        LinearLayout row = new LinearLayout(panel.getContext());
        addButton(dialog, row, negative, negativeListener, Color.GRAY);
        addButton(dialog, row, positive, positiveListener, ContextCompat.getColor(panel.getContext(), R.color.main_color));
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Weight 1 with width 0 gives each button an equal share: two buttons split the row in half,
     * one takes all of it.
     */
    private static void addButton(final Dialog dialog, LinearLayout row, String text, final OnClickListener listener, int color) {
        if (StringUtils.isNullOrBlank(text)) {
            return;
        }
        TextView button = new TextView(row.getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        int padding = dp(row.getContext(), 12);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given listener replaces the default close.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
     */
    private static int dp(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
