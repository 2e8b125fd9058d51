package com.android.zeyizhuanka.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files picked, downloaded and opened by the app.
 */
public class FileHelper {

    /**
     * A readable file path for a picked file. Content the provider keeps no path for is copied
     * into the cache folder first.
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        // A file URI already carries a usable path, so no provider lookup is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Providers may leave the DATA column out, leave it null, or point at a path the app
        // cannot read.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // The path is used only when it is non-null and the file exists on disk. Anything
                // else falls through to the copy below.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Each copy gets a new cache file named by the current time; nothing here deletes it.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
        return file.getAbsolutePath();
    }

    /**
     * Opens the file with the app that handles its type.
     */
    public static void openFile(String path, Context context) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        viewFile(context, new File(path), type == null ? "*/*" : type);
    }

    /**
     * Hands the APK to the system installer; false when that cannot start.
     */
    public static boolean installApk(String path, Context context) {
        return viewFile(context, new File(path), "application/vnd.android.package-archive");
    }

    /**
     * From Android 7 on the file goes out through the app's FileProvider
     * ("<package>.fileprovider").
     */
    private static boolean viewFile(Context context, File file, String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a provider declared for the app. A file outside its
                // configured paths makes this throw, which is caught below and gives false.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before Android 7 a plain file URI can be handed to other apps.
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, type);
            // Needed because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Size the server gives for the URL, -1 when unknown. Call off the main thread.
     */
    public static long getRemoteFileLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks for headers only, so nothing is downloaded.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            // Gives -1 when the server sends no length.
            return conn.getContentLength();
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads the given URLs into dir (file name from the URL) and toasts okMsg when all
     * succeed, failMsg otherwise. Blank URLs are skipped.
     */
    public static class ToastDownloadTask extends AsyncTask<String, Void, Boolean> {
        private final String dir;
        private final Context context;
        private final String okMsg;
        private final String failMsg;

        public ToastDownloadTask(String dir, Context context, String okMsg, String failMsg) {
            this.dir = dir;
            // The application context keeps the task from holding an Activity.
            this.context = context.getApplicationContext();
            this.okMsg = okMsg;
            this.failMsg = failMsg;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // With no non-blank URLs the result stays true and okMsg is shown.
            boolean ok = true;
            for (String url : urls) {
                if (!StringUtils.isNullOrBlank(url)) {
                    // &= does not short-circuit, so every URL is still tried after a failure.
                    ok &= AppUtils.downloadFile(url, dir + StringUtils.getPathSuffix(url));
                }
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread once the downloads end.
            Toast.makeText(context, ok ? okMsg : failMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
