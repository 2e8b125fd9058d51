package app.util;

import android.text.TextUtils;

public class TextUtils2 {
	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}
}
