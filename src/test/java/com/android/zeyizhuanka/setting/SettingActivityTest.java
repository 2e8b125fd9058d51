/*
 * Tests two SettingActivity buttons. Logout is checked in the stored login state and token, the
 * toast, the result code and finishing, and then in a new activity where the exit button is gone.
 * The about button must start WebActivity with a URL on the local test server's about page, and
 * that page must not close at once.
 */
package com.android.zeyizhuanka.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.SettingActivity;
import com.android.zeyizhuanka.activity.WebActivity;
import com.android.zeyizhuanka.bean.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void logoutClearsTheUser() {
        // Seeds a token and a login status so the exit button is shown.
        UserInfoModel.setToken(host.app, "7");
        UserInfoModel.setLoginStatus(host.app, 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View exit = setting.findViewById(R.id.bt_user_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();

        assertFalse(UserInfoModel.isLogin(host.app));
        // Logout leaves an empty token, not a missing one.
        assertEquals("", UserInfoModel.getToken(host.app));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        // A second instance reads the cleared state and hides the exit button with GONE.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.bt_user_exit).getVisibility());
    }

    @Test
    public void aboutOpensTheServersPage() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.bt_about_us).performClick();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getExtras().getString("webview_url");
        // The URL is also the assertion message, so a failure prints it; it must start with the
        // about path on host.server's port followed by a query.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + host.server.port() + "/page/about?"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Building WebActivity with the recorded intent must not finish it straight away.
        assertFalse(web.isFinishing());
    }
}
