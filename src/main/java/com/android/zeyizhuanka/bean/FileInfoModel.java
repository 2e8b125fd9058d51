/*
 * Describes one downloadable file: its id, name, remote URL, expected length and finished length,
 * plus stop and downloading flags. Disk checks resolve fileName against
 * DownloadManager.fileApkDownloadDir, while the completion test reads only the stored counters.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.download.DownloadManager;

import java.io.File;

public class FileInfoModel extends BaseModel {
    //文件 id
    private String fileId;
    //文件名
    private String fileName;
    //文件长度
    private int length;
    //文件下载地址
    private String url;
    //文件已经完成长度
    private int finished;
    //是否停止
    private boolean isStop = false;
    private boolean isDownLoading = false;

    /**
     * Reads the real size on disk, which can differ from the stored length; File.length returns 0
     * when the file does not exist.
     */
    public long fileLength(){
        return new File(DownloadManager.fileApkDownloadDir, fileName).length();
    }
    public boolean isFileExist(){
        return new File(DownloadManager.fileApkDownloadDir, fileName).exists();
    }

    public String getFilePath(){
        return DownloadManager.fileApkDownloadDir+"/"+fileName;
    }

    public int getFinished() {
        return finished;
    }

    /**
     * True only when some progress exists and it equals length: length 100 with finished 100 is
     * done, finished 60 is not, and 0 with 0 is not.
     */
    public boolean isDownloadFinished(){
        if(finished > 0 && finished == length){
            return true;
        }
        return false;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }


    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
