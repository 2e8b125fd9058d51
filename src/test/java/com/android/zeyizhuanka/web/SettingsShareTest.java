/*
 * Opens the settings screen, taps the recommend-to-friends button, picks the WeChat friend entry
 * in the share dialog and checks the dialog closes and the shared text. findText, also used by
 * JsBridgeTest, finds a TextView by its text.
 */
package com.android.zeyizhuanka.web;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsShareTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Searches depth first: the view itself before its children, children in index order,
     * returning the first match or null. Anything that is not a ViewGroup ends the recursion,
     * because the loop condition fails at once.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recommendToFriendsSharesTheApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(host.app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.bt_recomment_to_friends).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((View) findText(dialog.getWindow().getDecorView(), "微信好友").getParent()).performClick();
        // Idling runs the work the click posted, so the dismissal and the share log exist before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // get(0) throws if nothing was logged under ShareAction, so a missing share fails with an
        // exception.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.startsWith("WEIXIN " + settings.getString(R.string.share_content)));
    }
}
