/*
 * Resumable download of one file, run as its own thread. run records the model in FileInfoDao,
 * asks the server for the bytes after those already on disk with a Range header, and writes them
 * in place through a RandomAccessFile. The shared FileInfoModel carries the state. Its stop flag,
 * set from elsewhere, ends the copy loop. Its finished and length values are saved during the copy
 * and again in finally, so a later task on the same model resumes from there. Progress reaches the
 * listener on the main thread, at most once per REPORT_INTERVAL ms.
 */
package com.android.zeyizhuanka.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.zeyizhuanka.bean.FileInfoModel;
import com.android.zeyizhuanka.database.FileInfoDao;
import com.android.zeyizhuanka.update.ProgressListener;
import com.android.zeyizhuanka.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one FileInfoModel's URL to its file path. It goes on from the bytes already saved,
 * keeps the progress in FileInfoDao, stops when the model's stop flag is set, and reports
 * progress to the listener on the main thread.
 */
public class DownloadTask extends Thread {

    private static final long REPORT_INTERVAL = 300;

    private final FileInfoModel fileInfo;
    private final Context context;
    private final ProgressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(FileInfoModel fileInfo, Context context, ProgressListener listener) {
        this.fileInfo = fileInfo;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        fileInfo.setDownLoading(true);
        if (StringUtils.isNullOrBlank(fileInfo.getFileName())) {
            // With no name, the part of the URL after the last "/" is used, e.g. ".../apk/app.apk"
            // gives "app.apk".
            fileInfo.setFileName(fileInfo.getUrl().substring(fileInfo.getUrl().lastIndexOf("/") + 1));
        }
        if (!FileInfoDao.exists(context, fileInfo)) {
            FileInfoDao.insert(context, fileInfo);
        }
        HttpURLConnection conn = null;
        try {
            File file = new File(fileInfo.getFilePath());
            file.getParentFile().mkdirs();
            // The resume point is the smaller of the saved count and the real file size, e.g.
            // finished 5000 with a 4096-byte file gives 4096, so no gap is left in the file.
            int start = file.exists() ? (int) Math.min(fileInfo.getFinished(), file.length()) : 0;
            conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            // A server that ignores Range answers 200 with the whole file, so writing restarts at
            // byte 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return;
            }
            int contentLength = conn.getContentLength();
            // Example: start 4096 and a 206 reply with 10000 bytes give length 14096; an unknown
            // length is stored as 0.
            fileInfo.setLength(contentLength > 0 ? start + contentLength : 0);
            fileInfo.setFinished(start);
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            // Truncates the file at start, dropping any bytes past the resume point.
            out.setLength(start);
            out.seek(start);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int len;
            while (!fileInfo.isStop() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                fileInfo.setFinished(fileInfo.getFinished() + len);
                // Saves and reports only while the total is known.
                if (fileInfo.getLength() > 0 && System.currentTimeMillis() - lastReport > REPORT_INTERVAL) {
                    lastReport = System.currentTimeMillis();
                    FileInfoDao.update(context, fileInfo);
                    report(fileInfo.getFinished(), fileInfo.getLength());
                }
            }
            out.close();
            in.close();
            // A stopped download keeps its partial state for the next run; a completed one sets
            // length to the bytes received, which also fills in an unknown total.
            if (!fileInfo.isStop()) {
                fileInfo.setLength(fileInfo.getFinished());
                report(fileInfo.getFinished(), fileInfo.getLength());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every path, including an unexpected status or an exception, so the stored
            // model ends up marked not downloading.
            fileInfo.setDownLoading(false);
            FileInfoDao.update(context, fileInfo);
        }
    }

    private void report(final int finished, final int total) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(finished, total);
            }
        });
    }
}
