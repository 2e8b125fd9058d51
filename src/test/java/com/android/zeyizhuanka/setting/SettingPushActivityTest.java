/*
 * Drives the push settings screen under Robolectric and checks what it leaves in the "umeng_push"
 * preferences and the audio service. Both tests open the quiet-time dialog and turn its two hour
 * wheels with synthetic finger drags. One test confirms the dialog and the other cancels it, and
 * then each presses back. All values are read only after the back key, so the tests check the
 * state the activity leaves on its way out. Each test gets a fresh Host in direct mode, which
 * tearDown stops.
 */
package com.android.zeyizhuanka.setting;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.SettingPushActivity;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.wedget.wheelview.WheelView;
import com.umeng.message.MsgConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingPushActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // direct() returns the Host itself, so the chained result is the instance that tearDown
        // later stops.
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A finger drag of the given rows upwards, held still, then released; the wheel settles. */
    private static void drag(WheelView wheel, int rows) throws Exception {
        // The row height comes from the first child, so the wheel must already have at least one
        // laid-out row; both callers wait for getChildCount() > 0 before dragging.
        int row = wheel.getChildAt(0).getHeight();
        // The drag starts at the wheel's centre and ends rows * row pixels higher; with 23 rows of
        // 40 px that is 920 px up.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, end = y - rows * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are four moves per row, 20 ms apart, so 23 rows give 92 moves over 1840 ms and
        // each step covers a quarter of a row.
        for (int i = 1; i <= rows * 4; i++) {
            t += 20;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - row * i / 4f, 0));
        }
        // The 500 ms pause before the last move, and the up sent at the same spot and time, keep
        // the release speed near zero, so the wheel settles on the dragged row instead of being
        // flung on.
        t += 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, end, 0));
        // The condition never holds, so the call spends its whole 600 ms timeout, which gives the
        // wheel time to finish settling.
        Host.waitFor(() -> false, 600);
    }

    @Test
    public void quietHoursFromTheWheelsGoToPushAgent() throws Exception {
        SettingPushActivity push = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        // The quiet-time row is toggled before the set row opens the dialog; the second test
        // clicks the same row with quiet time stored as on and sees zero hours reach the agent.
        push.findViewById(R.id.quiet_time_lyout).performClick();
        push.findViewById(R.id.quiet_time_set_lyout).performClick();
        // The wheel dialog is the latest one shown, and its wheels fill in later, so the test
        // waits up to 2 s for the first rows before dragging.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> ((WheelView) dialog.findViewById(R.id.wheel_fromtime)).getChildCount() > 0, 2000);

        // The 23 and 7 rows match the hours the assertions expect, both in the label and in the
        // agent's stored start and end hours.
        drag((WheelView) dialog.findViewById(R.id.wheel_fromtime), 23);
        drag((WheelView) dialog.findViewById(R.id.wheel_totime), 7);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("从23:00 到 7:00", ((TextView) push.findViewById(R.id.txt_quiet_time)).getText().toString());

        // Only a key-down is sent; the activity must be finishing after it, and the agent's values
        // are read from that point on.
        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(push.isFinishing());
        // The push agent's settings are read straight from its preferences file; the defaults of
        // -1 and false make any missing key fail the checks.
        SharedPreferences agent = host.app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        assertEquals(23, agent.getInt("no_disturb_start_hour", -1));
        assertEquals(7, agent.getInt("no_disturb_end_hour", -1));
        assertTrue(agent.getBoolean("enabled", false));
    }

    /** Cancel keeps the stored hours; quiet time and voice switched off reach the push agent, not the ringer. */
    @Test
    public void cancelKeepsTheHoursAndSwitchesOffReachOnlyPushAgent() throws Exception {
        // Quiet time is stored as on, from 22 to 6, before the activity is built, so the screen
        // starts from these values.
        SharedPrefs.putInt(host.app, "if_quiet_time", 1);
        SharedPrefs.putInt(host.app, "quiet_time_from", 22);
        SharedPrefs.putInt(host.app, "quiet_time_to", 6);
        SettingPushActivity push = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        push.findViewById(R.id.quiet_time_set_lyout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> ((WheelView) dialog.findViewById(R.id.wheel_fromtime)).getChildCount() > 0, 2000);
        // One row is dragged on the start wheel and the dialog is then cancelled, so the stored
        // start hour has to stay 22.
        drag((WheelView) dialog.findViewById(R.id.wheel_fromtime), 1);
        dialog.findViewById(R.id.btn_cancel).performClick();
        // With quiet time stored as on, this click turns it off; the voice row click likewise
        // turns the sound off.
        push.findViewById(R.id.quiet_time_lyout).performClick();
        push.findViewById(R.id.voice_lyout).performClick();

        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(22, SharedPrefs.getInt(host.app, "quiet_time_from", -1));
        SharedPreferences agent = host.app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        // Once switched off, both quiet hours reach the agent as 0 rather than the stored 22 and
        // 6.
        assertEquals(0, agent.getInt("no_disturb_start_hour", -1));
        assertEquals(0, agent.getInt("no_disturb_end_hour", -1));
        assertEquals(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE, agent.getInt("notification_play_sound", -1));
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
