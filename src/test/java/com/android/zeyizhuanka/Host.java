package com.android.zeyizhuanka;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.SharedPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The host's part of a run, for the tests and the start command: the server stand-in on
 * 127.0.0.1, the app's own settings that point it there (qmm_i_host, qmm_i_port, read by
 * WelcomeActivity.loadDebugConfig), Wi-Fi, and the permissions a user grants.
 */
public class Host {
    public final StandInServer server;
    public final Application app;

    public Host() throws Exception {
        // Port 0 picks a free port, so runs do not clash.
        server = new StandInServer(0).start();
        app = RuntimeEnvironment.getApplication();
        // packageName + "_preferences" is the default SharedPreferences file. commit ensures the
        // values are there before any activity starts.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("qmm_i_host", "127.0.0.1")
                .putString("qmm_i_port", String.valueOf(server.port()))
                .commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the app's connectivity checks pass.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted up front, so no runtime permission prompt stops a screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** For a screen opened without the start: points ApiUtils at the server as loadDebugConfig does. */
    public Host direct() {
        // Screens built directly skip WelcomeActivity, so the static API settings are set here
        // instead.
        ApiUtils.baseUrl = "127.0.0.1";
        ApiUtils.serverPort = server.port();
        return this;
    }

    /** WeChat login from LoginActivity, as a user signs in; the finished login screen. */
    public static LoginActivity signIn() throws Exception {
        // Throws AssertionError if the login screen has not finished within 5 seconds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_weixin).performClick();
        if (!waitFor(login::isFinishing, 5000)) {
            throw new AssertionError("login did not finish");
        }
        return login;
    }

    /** The server's record of the signed-in user (/api/user/info for the stored session). */
    public JSONObject userInfo() throws Exception {
        // Uses the session stored under "s". With none stored, the query has an empty s.
        URL info = new URL("http://127.0.0.1:" + server.port() + "/api/user/info?s=" + SharedPrefs.getString(app, "s", ""));
        try (InputStream in = info.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONObject("userInfo");
        }
    }

    /** Runs the main looper (and what background threads post to it) until the condition holds. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled before each check, so results posted from background
            // threads are delivered. The loop polls every 20 ms.
            ShadowLooper.idleMainLooper();
            // Boolean.TRUE.equals treats a null result as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        // On timeout this returns false rather than throwing; each caller decides whether that
        // fails.
        return false;
    }

    public void stop() {
        server.stop();
    }
}
