/*
 * Static entry points that read the device id from DeviceIdProvider and pass it, with a flag and a
 * type, to the shared RemoteClient instance. The request either blocks and returns a String or
 * reports through a Callback.
 */
package app.dispatch;

import android.content.Context;
import app.crypto.DeviceIdProvider;
import app.remote.RemoteClient;

public class Identifiers {
	public static String getIdentifier(Context context) {
		return DeviceIdProvider.getDeviceId(context);
	}
	
	public static String request(String flag, String type, Context context) {
		return RemoteClient.getInstance(context).request(flag, type, getIdentifier(context));
	}
	public static void requestAsync(String flag, String type, Context context, Callback callback) {
		RemoteClient.getInstance(context).requestAsync(flag, type, getIdentifier(context), callback);
	}
}
