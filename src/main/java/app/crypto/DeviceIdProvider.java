package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id: Android's ANDROID_ID, or, where there is none, a random id kept for this install.
 */
public class DeviceIdProvider {
	private static final String PREFS = "app_device";
	private static final String KEY_ID = "device_id";

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Made once and stored, so every later call that finds no ANDROID_ID returns this same id.
		id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ID, id).apply();
		}
		return id;
	}
}
