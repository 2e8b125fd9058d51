/*
 * Drives app update prompts. checkUpdate validates update info saved in preferences and either
 * passes it to a listener or shows the update dialog. The dialog's update button checks the
 * network, asks for confirmation on mobile data, and startDownload then launches DownLoadService.
 * The dialogs and the download intent live in static fields, so only the latest dialog pair is
 * tracked, and stopDownload acts only after startDownload ran in this process.
 */
package com.android.zeyizhuanka.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.AppUpdateInfo;
import com.android.zeyizhuanka.network.HttpHelper;
import com.android.zeyizhuanka.service.DownLoadService;
import com.android.zeyizhuanka.update.UpdateInfoListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新管理类
 */
public class UpdateManager {

    private static Intent downloadIntent;
    /**
     * Shared by the listeners below. Showing a new dialog overwrites the references to earlier
     * ones.
     */
    static Dialog updateDialog, mobileDialog;

    /**
     * 显示更新提示框
     */
    public static void showUpdateDialog(final Context context, final AppUpdateInfo info) {
        updateDialog = DialogUtils.createUpdateDialog(context, info, new UpdateClickListener(context, info), new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // Stores the version code and today's date joined by '_', e.g. version 12 gives
                // '12_' followed by the yyyy-MM-dd date.
                SharedPrefs.putString(context, "save_auto_update_ignore_flag",
                        info.getAppVersionCode() + "_" + DateUtils.formatCurrentDate("yyyy-MM-dd"));
            }
        });
        updateDialog.show();
        // Set after show. Closing the update dialog in any way also closes a mobile-data prompt
        // opened from it.
        updateDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.dismissDialog(updateDialog);
                DialogUtils.dismissDialog(mobileDialog);
            }
        });
    }

    /**
     * 开始下载更新文件
     */
    public static void startDownload(Context context, final AppUpdateInfo info) {
        downloadIntent = new Intent(context, DownLoadService.class);
        // The update info is saved as JSON before the service starts, and the intent carries no
        // extras.
        SharedPrefs.putString(context, "update_info", JsonUtil.toJson(info));
        context.startService(downloadIntent);

    }

    public static void checkUpdate(Context context) {
        checkUpdate(context, null);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context, final UpdateInfoListener listener) {
        try {
            String android_version = SharedPrefs.getString(context, "android_version", "");
            // An update is offered only when all of these hold: the stored android_version is
            // above the installed version code, Wi-Fi is connected, cached update info is present,
            // its MD5 over package name, size, version name and path equals appMd5, and its
            // version code equals android_version.
            if (!TextUtils.isEmpty(android_version) && Integer.parseInt(android_version) > AppUtils.getVersionCode(context)) {
                if (HttpHelper.isWifiConnected(context)) {
                    final String strInfo = SharedPrefs.getString(context, "qmm_app_update_info", "");
                    if (!TextUtils.isEmpty(strInfo)) {
                        JSONObject object = new JSONObject(strInfo);
                        AppUpdateInfo info = JsonUtil.jsonObjectToClass(object, AppUpdateInfo.class);

                        List<String> s = new LinkedList<>();
                        s.add(context.getPackageName());
                        s.add(String.valueOf(info.getAppSize()));
                        s.add(info.getAppVersionName());
                        s.add(info.getAppPath());

                        String md5 = AppUtils.md5OfList(s);
                        // With a listener, the info goes to it and no dialog is shown.
                        if (md5.equals(info.getAppMd5()) && android_version.equals(info.getAppVersionCode() + "")) {
                            if (listener != null) {
                                listener.onUpdateInfo(info);
                            } else {
                                showUpdateDialog(context, info);
                            }

                            return;

                        }
                    }
                }
            }
            // Every other outcome, including a parse error caught below, reports null to a
            // listener; without a listener nothing happens.
            if (listener != null)
                listener.onUpdateInfo(null);

        } catch (Exception e) {
            if (listener != null)
                listener.onUpdateInfo(null);
        }
    }

    /***
     * 停止下载服务
     */
    public static void stopDownload(Context ctx) {

        try {
            if (downloadIntent != null)
                ctx.stopService(downloadIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 版本更新按钮点击事件监听器
     */
    static class UpdateClickListener implements OnClickListener {

        private final AppUpdateInfo info;
        private final Context context;

        UpdateClickListener(Context context, AppUpdateInfo info) {
            this.context = context;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Offline shows a toast. On Wi-Fi the download starts at once; on mobile data a
            // confirmation dialog is shown first.
            if (HttpHelper.isNetworkOnline(context)) {
                if (!HttpHelper.isWifiConnected(context)) {
                    mobileDialog = DialogUtils.createConfirmDialog(context, "当前为移动网络，是否继续升级", null, "取消", "继续", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mobileDialog.dismiss();
                        }
                    }, new MobileConfirmListener(this));
                    mobileDialog.show();

                } else {
                    updateDialog.dismiss();
                    startDownload(context, info);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.not_network), Toast.LENGTH_LONG)
                        .show();
            }
        }

        class MobileConfirmListener implements OnClickListener {
            /**
             * Keeps the outer listener so the confirmed download uses the same context and info.
             */
            private final UpdateClickListener owner;

            public MobileConfirmListener(UpdateClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                mobileDialog.dismiss();
                updateDialog.dismiss();
                startDownload(owner.context, owner.info);
            }

        }
    }

}
