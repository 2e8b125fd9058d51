/*
 * Covers the app update path end to end, plus the day check used when an update is ignored. The
 * first test waits for MainActivity's update dialog and taps its update button. It then picks the
 * DownLoadService start out of the started services and runs that service by hand. Next it polls
 * for the install activity and checks the completion notification. Finally it compares the
 * downloaded file with the bytes served at the stored appPath. The second test checks
 * DateUtils.isOlderThanDaysAgo against a date twenty days back.
 */
package com.android.zeyizhuanka.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.service.DownLoadService;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static TextView findText(View v, String text) {
        // The search is depth-first and checks the view itself before its children; it returns the
        // first TextView whose whole text equals the given string, or null if none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static Dialog updateDialog() {
        // getShownDialogs also lists dialogs that have since been dismissed, so only one still
        // showing and holding the update button text is returned; otherwise the result is null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), "立即更新") != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void announcedUpdateDownloadsAndAsksToInstall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update dialog appears only after MainActivity has heard about the update, so the
        // test polls for it for up to 5 s.
        assertTrue(Host.waitFor(() -> updateDialog() != null, 5000));
        findText(updateDialog().getWindow().getDecorView(), "立即更新").performClick();

        // Other services may start on launch, so started-service intents are skipped until the
        // DownLoadService one turns up; running off the end of the queue gives null, which
        // assertNotNull rejects.
        Intent start = shadowOf(host.app).getNextStartedService();
        while (start != null && !DownLoadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(host.app).getNextStartedService();
        }
        assertNotNull(start);
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent and sent a single start command.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        Intent install = null;
        // The download ends asynchronously, so the loop checks every 50 ms, for up to 5 s, whether
        // the install activity has been started.
        long end = System.currentTimeMillis() + 5000;
        while (install == null && System.currentTimeMillis() < end) {
            Host.waitFor(() -> false, 50);
            install = shadowOf(host.app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The notification under id 7 must carry the finished text, an immutable content intent
        // and the same content URI as the install intent.
        Notification done = shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("下载完成，点击安装", done.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(done.contentIntent).isImmutable());
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());

        // The expected bytes are fetched again from the appPath saved in the update info in
        // preferences, then compared with the file at the app's download path.
        String path = new JSONObject(SharedPrefs.getString(main, "qmm_app_update_info", "")).getString("appPath");
        byte[] served;
        try (InputStream in = new URL(path).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(new File(ConstData.getMyAppDownloadPath(main)).toPath()));
    }

    /** The ignore flag's day ("yyyy-MM-dd") against spans of days, also above 24. */
    @Test
    public void ignoredDayIsOlderOnlyThanShorterSpans() {
        // This is a date 20 days back in the flag's day format; 20 days is older than a 7-day span
        // but not older than a 30-day one.
        String twentyDaysAgo = DateFormat.format("yyyy-MM-dd", DateUtils.addDays(new Date(), -20)).toString();
        assertTrue(DateUtils.isOlderThanDaysAgo(twentyDaysAgo, 7));
        assertFalse(DateUtils.isOlderThanDaysAgo(twentyDaysAgo, 30));
    }
}
