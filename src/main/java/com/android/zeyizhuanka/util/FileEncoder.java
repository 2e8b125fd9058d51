/*
 * Reads a whole file into memory and returns its bytes as one Base64 string without line breaks.
 */
package com.android.zeyizhuanka.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件转 Base64
 */
public class FileEncoder {

    public static String encode(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        // Copies in 8192-byte chunks until read returns -1; each write uses len because the last
        // chunk may be shorter.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
