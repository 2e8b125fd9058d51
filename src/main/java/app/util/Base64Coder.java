/*
 * Static wrappers that pass input and flags straight to android.util.Base64, so malformed input
 * makes decode throw IllegalArgumentException.
 */
package app.util;

import android.util.Base64;

/**
 * Base64 for StringCrypto, with android.util.Base64's flags.
 */
public class Base64Coder {
	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}
}
