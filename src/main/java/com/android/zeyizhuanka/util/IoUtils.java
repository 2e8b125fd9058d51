/*
 * Closes streams, readers, writers and random-access files without throwing. Each overload ignores
 * a null argument and reports any exception from close() through LogUtils.logError under TAG
 * instead of passing it on. A close failure therefore never replaces an exception already in
 * flight in the caller.
 */
package com.android.zeyizhuanka.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;

public class IoUtils {
    /**
     * Log tag used for every close failure in this class.
     */
    private final static String TAG = "CloseUtils";

    /**
     * 关闭InputStream
     *
     * @param is
     *            InputStream
     */
    public static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                // Catching Exception covers IOException and runtime exceptions alike. The logged
                // message holds only the exception's toString, not its stack trace.
                LogUtils.logError(TAG, "close exception: " + e.toString());
            }
        }
    }

    /**
     * 关闭OutStream
     *
     * @param os
     *            OutputStream
     */
    public static void close(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                LogUtils.logError(TAG, "close exception: " + e.toString());
            }
        }
    }

    /**
     * 关闭RandomAccessFile
     *
     * @param rf
     *            RandomAccessFile
     */
    public static void close(RandomAccessFile rf) {
        if (rf != null) {
            try {
                rf.close();
            } catch (Exception e) {
                LogUtils.logError(TAG, "close exception: " + e.toString());
            }
        }
    }

    /**
     * 关闭Writer
     *
     * @param writer
     *            Writer
     */
    public static void close(Writer writer) {
        if(writer!=null) {
            try {
                writer.close();
            } catch (Exception e) {
                LogUtils.logError(TAG, "close exception: " + e.toString());
            }
        }
    }

    /**
     * 关闭Reader
     *
     * @param reader
     *            Reader
     */
    public static void close(Reader reader) {
        if(reader!=null) {
            try{
                reader.close();
            } catch (Exception e) {
                LogUtils.logError(TAG, "close exception: " + e.toString());
            }
        }
    }
}
