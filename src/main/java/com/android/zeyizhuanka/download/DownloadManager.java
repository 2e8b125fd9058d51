/*
 * Tracks downloads by URL, keeping one FileInfoModel per URL in a map and starting a DownloadTask
 * thread for it with the shared context and progress listener. Stopping only sets the stop flag on
 * the tracked model, while resuming and deleting reload the stored record through FileInfoDao and
 * start a fresh task. The map lives only in this instance, so isDownloading knows nothing of
 * downloads from an earlier session.
 */
package com.android.zeyizhuanka.download;

import android.content.Context;

import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.FileInfoModel;
import com.android.zeyizhuanka.database.FileInfoDao;
import com.android.zeyizhuanka.update.ProgressListener;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

	private static DownloadManager dm = null;
	public static String fileApkDownloadDir = ConstData.getFileApkDownload();
	private Map<String, FileInfoModel> fileInfos = new HashMap<String, FileInfoModel>();
	private Context context;
	private ProgressListener listener;

	public DownloadManager(Context context, ProgressListener listener) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 设置进度监听器
	 */
	public void setListener(ProgressListener listener){
		this.listener = listener;
	}
	
	/**
	 * The first call creates the instance; later calls return it and ignore their context and
	 * listener, so setListener is the way to change the listener afterwards.
	 */
	public static synchronized DownloadManager getInstance(Context context,
			ProgressListener listener) {
		if (dm == null) {
			synchronized (DownloadManager.class) {
				if (dm == null) {
					dm = new DownloadManager(context, listener);
				}
			}
		}
		return dm;
	}

	public void startDownload(FileInfoModel fileInfo) {
		if (null == fileInfo) {
			return;
		}
		String url = fileInfo.getUrl();

		fileInfos.put(url, fileInfo);
		// Starting a URL again replaces its map entry, so stopDownload and isDownloading then act
		// on this model rather than on any task started earlier.
		new DownloadTask(fileInfos.get(url), context, listener).start();
	}

	public void stopDownload(String url) {
		if (fileInfos.size() > 0) {
			FileInfoModel fileInfo = fileInfos.get(url);
			if (fileInfo != null) {
				fileInfo.setStop(true);
			}
		}
	}

	public void resumeDownload(String url) {
		FileInfoModel fileInfo = FileInfoDao.findByUrl(context, url);
		// Nothing stored for this URL: nothing to resume.
		if (StringUtils.isNullOrBlank(fileInfo.getUrl())) {
			return;
		}
		// An earlier task still running on the model replaced below stops on its own flag.
		stopDownload(url);
		fileInfos.put(url, fileInfo);
		new DownloadTask(fileInfos.get(url), context, listener).start();
	}

	public void stopAllDownloads() {
		if (fileInfos.size() > 0) {
			for (String url : fileInfos.keySet()) {
				FileInfoModel fileInfo = fileInfos.get(url);
				if (fileInfo != null) {
					fileInfo.setStop(true);
				}
			}
		}
	}

	public void deleteDownload(String url) {
		// Order matters here: the running task is flagged to stop, its file is removed, the stored
		// progress is reset, and only then does resumeDownload restart from the reset record.
		stopDownload(url);
		try {
			// A URL not started in this session (e.g. after a restart) uses its stored record.
			FileInfoModel fileInfo = fileInfos.get(url);
			if (fileInfo == null) {
				fileInfo = FileInfoDao.findByUrl(context, url);
			}
			File file = new File(fileInfo.getFilePath());
			if (file.exists()) {
				file.delete();
			}
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		FileInfoDao.resetProgress(context, url);
		resumeDownload(url);
	}

	/**
	 * 查询下载项
	 */
	public FileInfoModel getFileInfo(FileInfoModel fileInfo) {
		FileInfoModel result = FileInfoDao.findByUrl(context, fileInfo.getUrl());
		if (StringUtils.isNullOrBlank(result.getUrl())) {
			return null;
		}
		return result;
	}

	/*
	 * 是否在运行中
	 */
	public boolean isDownloading(String url) {
		FileInfoModel fileInfo = fileInfos.get(url);
		return fileInfo != null && fileInfo.isDownLoading();
	}

	public void addDownload(FileInfoModel fileInfo) {
		// A new URL is stored and tracked. For a stored URL the saved record is tracked only if
		// the map has no entry yet, so a model already driving a task is kept.
		if (!FileInfoDao.exists(context, fileInfo)) {
			FileInfoDao.insert(context, fileInfo);
			fileInfos.put(fileInfo.getUrl(), fileInfo);
		} else {
			FileInfoModel info = FileInfoDao.findByUrl(context,
					fileInfo.getUrl());
			if (!fileInfos.containsKey(fileInfo.getUrl())) {
				fileInfos.put(fileInfo.getUrl(), info);
			}
		}
	}
}
