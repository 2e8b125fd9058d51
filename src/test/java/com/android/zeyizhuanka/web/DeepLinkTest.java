/*
 * Sends a VIEW link whose banner query holds JSON to WelcomeActivity. It then expects three
 * things: a start of the class named in sub_value, the is_push flag and the banner_params entries
 * as extras, and the welcome screen finishing.
 */
package com.android.zeyizhuanka.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.activity.HuangLiActivity;
import com.android.zeyizhuanka.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void bannerLinkOpensTheScreenItNames() {
        String banner = "{\"banner_title\":\"今日黄历\",\"sub_type\":\"push\","
                + "\"sub_value\":\"com.android.zeyizhuanka.activity.HuangLiActivity\",\"banner_params\":\"{\\\"from\\\":\\\"link\\\"}\"}";
        // Uri.encode escapes the quotes and braces, so the JSON stays one query value;
        // banner_params is a JSON string inside it, hence the double escaping.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zeyizhuanka://www.weather-app.example/banner?banner=" + Uri.encode(banner)));
        link.setClassName(host.app, WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();

        // setup() runs create through resume, so a launch-time redirect is already recorded; with
        // none this is null and the next line throws instead of asserting.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HuangLiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("is_push"));
        assertEquals("link", next.getStringExtra("from"));
        assertTrue(welcome.isFinishing());
    }
}
