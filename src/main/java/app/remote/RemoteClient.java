package app.remote;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.dispatch.Callback;
import app.thread.TaskExecutor;

/**
 * Asks the remote identifier service, whose address is the setting "url" of the preferences
 * "app_remote", with flag, type and id as query parameters; the answer is the response body.
 */
public class RemoteClient {
	public static final String PREFS = "app_remote";
	public static final String KEY_URL = "url";
	private static RemoteClient instance;
	private final Context context;

	private RemoteClient(Context context) {
		// Keeps the application context, so the singleton never holds an Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized RemoteClient getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteClient(context);
		}
		return instance;
	}

	/**
	 * @return the body of a successful answer, or null
	 */
	public String request(String flag, String type, String id) {
		String[] result = call(flag, type, id);
		// Any status but 200 gives null, including the -1 that call returns for a missing url or a
		// failed request.
		return result[0].equals(String.valueOf(HttpURLConnection.HTTP_OK)) ? result[1] : null;
	}

	/**
	 * Calls back with the HTTP status (-1 when the service could not be reached) and the body.
	 */
	public void requestAsync(final String flag, final String type, final String id, final Callback callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String[] result = call(flag, type, id);
				// parseInt cannot fail here, because result[0] is always a status code or "-1".
				callback.onResult(Integer.parseInt(result[0]), result[1]);
			}
		});
	}

	private String[] call(String flag, String type, String id) {
		// With no url stored, the answer is -1 without any network access.
		String base = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, null);
		if (base == null) {
			return new String[]{"-1", null};
		}
		String url = Uri.parse(base).buildUpon().appendQueryParameter("flag", flag)
				.appendQueryParameter("type", type).appendQueryParameter("id", id).build().toString();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int code = connection.getResponseCode();
			// Statuses of 400 and above carry their body in the error stream, which may be null.
			// The loop then reads nothing and the body is "".
			InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while (in != null && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String[]{String.valueOf(code), out.toString("UTF-8")};
		} catch (IOException e) {
			// Timeouts (5000 ms each for connect and read) and other I/O failures give -1 with no
			// body.
			return new String[]{"-1", null};
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
