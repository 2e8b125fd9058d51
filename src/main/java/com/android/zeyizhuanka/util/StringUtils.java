package com.android.zeyizhuanka.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null, "" and text made of spaces only.
     */
    public static boolean isNullOrBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * File name part of a URL or path, with its leading "/", e.g. ".../a/b.png" gives "/b.png".
     */
    public static String getPathSuffix(String path) {
        // The slash stays in the result because substring starts at the index of the last "/".
        return path.substring(path.lastIndexOf("/"));
    }

    /**
     * Splits "1,2.5" into [1.0, 2.5]; null when the text is blank or holds a non-number.
     */
    public static float[] splitToFloatArray(String separator, String str) {
        if (isNullOrBlank(str)) {
            return null;
        }
        try {
            // split takes a regular expression, so separators such as "." or "|" need escaping;
            // trailing empty parts are dropped, so "1,2," gives two values.
            String[] parts = str.split(separator);
            float[] result = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // trim lets "1, 2.5" parse the same as "1,2.5".
                result[i] = Float.parseFloat(parts[i].trim());
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Splits "0,1,4" into [0, 1, 4]; null when the text is blank or holds a non-integer.
     */
    public static int[] splitToIntArray(String separator, String str) {
        if (isNullOrBlank(str)) {
            return null;
        }
        try {
            String[] parts = str.split(separator);
            int[] result = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // trim lets "0, 1, 4" parse the same as "0,1,4".
                result[i] = Integer.parseInt(parts[i].trim());
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
