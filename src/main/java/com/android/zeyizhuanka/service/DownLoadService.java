/*
 * Shows an update dialog for a new app version each time the service is started. The update
 * details are stored as JSON in shared preferences under "update_info". An install intent is built
 * that points at the local download path through the app's FileProvider, wrapped in a
 * PendingIntent, and passed to UpdateDialog together with the download URL and the target path.
 * When the dialog's callback reports completion, the service stops itself and installs the file
 * only if the stored version code is higher than the running one.
 */
package com.android.zeyizhuanka.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.android.zeyizhuanka.App;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.AppUpdateInfo;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.FileHelper;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.UpdateDialog;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;

import java.io.File;

import org.json.JSONObject;

public class DownLoadService extends Service {
    File apkFile;
    private int requestCode;
    private UpdateDialog updateDialog;

    public DownLoadService() {
        // Uptime in milliseconds, cast to int, is used as this instance's PendingIntent request
        // code below.
        requestCode = (int) SystemClock.uptimeMillis();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            apkFile = new File(ConstData.getMyAppDownloadPath(this));
            String update = SharedPrefs.getString(App.getInstance(), "update_info", "");
            // A missing or blank preference skips parsing and the dialog entirely.
            if (!StringUtils.isNullOrBlank(update)) {
                final AppUpdateInfo appUpdateInfo = JsonUtil.jsonObjectToClass(new JSONObject(update), AppUpdateInfo.class);
                String url = appUpdateInfo.getAppPath();
                String title = (TextUtils.isEmpty(appUpdateInfo.getAppChangeTitle()) ? "新版本来啦" : appUpdateInfo.getAppChangeTitle());
                String info = appUpdateInfo.getAppChangeLog();
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                // The content URI authority is the package name plus ".fileprovider", which must
                // match a provider declared by this app; the read-permission flag lets the
                // installer open that URI.
                installIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_UPDATE_CURRENT makes a pending intent with the same request code take the
                // new data. An explicit mutability flag such as FLAG_IMMUTABLE is required for
                // PendingIntents on recent Android releases.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, installIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                UpdateDialog dialog = new UpdateDialog(this, 7);
                dialog.show(pendingIntent, R.mipmap.icon, "正在更新应用", title, info, false, false, false, url, apkFile.getAbsolutePath(), new UpdateDialog.UpdateCallback() {

                    @Override
                    public void onComplete(File file, Context context) {
                        // The callback's file replaces the precomputed path. Installing needs the
                        // running versionCode to be lower than the stored one: running 12 with
                        // stored 13 installs, but stored 12 does not.
                        apkFile = file;
                        stopSelf();
                        int versionCode = AppUtils.getVersionCode(App.getInstance());
                        if (versionCode < appUpdateInfo.getAppVersionCode()) {
                            FileHelper.installApk(file.getPath(), context);
                        }
                    }

                    @Override
                    public void onError(Throwable error, int statusCode, String msg) {

                    }
                });
                updateDialog = dialog;
            }
        } catch (Exception e) {
            // Any failure here, such as malformed JSON or a path not covered by the FileProvider,
            // is only printed, and no dialog appears.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);

    }
}
