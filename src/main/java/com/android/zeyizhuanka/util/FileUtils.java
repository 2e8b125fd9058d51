/*
 * Deletes and measures the app's storage areas: the cache, external cache and files directories
 * from Context, plus the databases and shared_prefs folders built from a fixed
 * /data/data/<package> path. Clearing goes through deleteRecursively, which stops at the first
 * failure, while deleteDir keeps going past failures. Sizes come from getFileSize summed over
 * paths and can be turned into text by formatSize.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 清除APP缓存、文件夹files、外部缓存、数据库等
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils {
    /**
     * 清除APP数据库
     *
     * @param context 上下文
     */
    static public void clearDatabases(Context context) {
        // The path is built by hand under /data/data rather than obtained from Context, and the
        // folder itself is removed along with its contents.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteRecursively(file);
    }

    /**
     * 清除APP外部缓存数据
     *
     * @param context 上下文
     */
    static public void clearExternalCache(Context context) {
        // Skipped unless external storage is mounted. A null external cache dir is accepted by
        // deleteRecursively.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalCacheDir();
            deleteRecursively(file);
        }
    }

    /**
     * 清除APP files 缓存数据
     *
     * @param context 上下文
     */
    static public void clearFilesDir(Context context) {
        File file = context.getFilesDir();
        deleteRecursively(file);
    }

    /**
     * 清除APP缓存数据
     *
     * @param context   上下文
     */
    static public void clearCache(Context context) {
        File file = context.getCacheDir();
        deleteRecursively(file);
    }

    /**
     * 清除APP SharedPreferences数据
     *
     * @param context 上下文
     */
    static public void clearSharedPrefs(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteRecursively(file);
    }

    /**
     * 获取APP缓存数据大小
     */
    static public long getCacheSize(Context context) throws Exception {
        List<File> paths = new ArrayList<File>();
        paths.add(context.getCacheDir());
        paths.add(new File("/data/data/" + context.getPackageName() + "/databases"));
        paths.add(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        paths.add(context.getFilesDir());

        // The external cache counts only when mounted. If the dir is still null, getFileSize
        // catches the resulting exception and adds 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = context.getExternalCacheDir();
            paths.add(f);
        }
        long s = 0;
        int count = paths.size();
        if (count > 0) {
            for (File f : paths) {
                s += getFileSize(f);
            }
        }

        return s;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File f) {

        try {
            // A plain file, or a path that does not exist, returns File.length(), which is 0 for a
            // missing file.
            if (!f.isDirectory()) {
                return f.length();
            }
            long size = 0;
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 清除APP所有数据内容
     *
     * @param context   上下文
     * @param filePaths 真实的文件路径
     */
    static public void clearAll(Context context, String... filePaths) {
        // Databases and shared preferences are left alone here. The extra paths are deleted after
        // the three standard areas.
        clearCache(context);
        clearExternalCache(context);
        clearFilesDir(context);

        // A null array arrives only when the caller passes null explicitly; calling with no paths
        // gives an empty array.
        if (filePaths == null) {
            return;
        }

        for (String path : filePaths) {
            deletePath(path);
        }
    }

    public static void deleteDatabase(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    public static void deletePath(String filePath) {
        if (!StringUtils.isNullOrBlank(filePath)) {
            deleteRecursively(new File(filePath));
        }
    }

    /**
     * Works depth-first, since File.delete removes only empty directories. The first failing child
     * aborts the loop, so its remaining siblings and the parent stay. Null counts as success.
     */
    private static boolean deleteRecursively(File file) {
        if (file == null) {
            return true;
        }
        boolean success = true;
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                final boolean deleteRecursively = deleteRecursively(new File(file, children[i]));
                if (!deleteRecursively) {
                    success = false;
                    break;
                }
            }
        }
        if (success) {
            success = file.delete();
        }
        return success;
    }

    /**
     * 删除文件夹
     *
     * @param path
     * @param needSelf
     */
    public static void deleteDir(String path, boolean needSelf) {
        // Unlike deleteRecursively, a failed child does not stop the loop. With needSelf false
        // only the contents go, e.g. deleteDir("/x", false) empties /x but keeps it. A directory
        // itself is deleted only if it ended up empty.
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File f = new File(path);
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                int count = flist.length;
                if (count > 0) {

                    for (int i = 0; i < count; i++) {
                        deleteDir(flist[i].getAbsolutePath(), true);
                    }
                }
            }

            if (needSelf) {
                if (!f.isDirectory()) {
                    // delete file
                    f.delete();
                } else {
                    if (f.listFiles().length == 0) {
                        f.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换文件大小
     */
    public static String formatSize(double fileS) {// 转换文件大小

        // Units step by 1024 and values are rounded half-up to two places. Examples: 0 gives
        // '0.0', 500 gives '500.0Byte', 1536 gives 1.5 and '1.50KB', and 5242880 gives 5120 KB and
        // '5.00MB'.
        String fileSizeString;
        double fileKSize = fileS / 1024;

        if (fileKSize < 1) {
            if (fileKSize == 0) {
                return fileKSize + "";
            } else {
                return fileS + "Byte";
            }
        }

        if ((fileKSize / 1024) < 1) {// k
            BigDecimal temp = new BigDecimal(Double.toString(fileKSize));
            fileSizeString = temp
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";

        } else if (((fileKSize / 1024) / 1024) < 1) {// M
            BigDecimal temp = new BigDecimal(Double.toString(fileKSize / 1024));
            fileSizeString = temp
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";

        } else if ((((fileKSize / 1024) / 1024) / 1024) < 1) {// G
            BigDecimal temp = new BigDecimal(Double.toString((fileKSize / 1024) / 1024));
            fileSizeString = temp
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";

        } else {// T
            BigDecimal temp = new BigDecimal(((fileKSize / 1024) / 1024) / 1024);
            fileSizeString = temp
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }

        return fileSizeString;
    }

    /**
     * 计算文件路径下文件长度
     *
     * @param files 文件集合
     * @return 格式化后的文件长度
     */
    static public String getTotalSize(File... files) throws Exception {

        // Null or empty input returns '0.0', the same text formatSize gives for zero.
        if (files != null && files.length > 0) {
            long s = 0;
            for (File f : files) {
                s += getFileSize(f);
            }
            return formatSize(s);
        }

        return "0.0";
    }

}
