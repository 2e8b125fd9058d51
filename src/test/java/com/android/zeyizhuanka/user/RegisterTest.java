/*
 * Exercises the phone bind page. The first test opens the page with is_need_invite set to 1 and
 * feeds the bind button a series of bad inputs. After each one it checks the toast and that the
 * page stays open, and at the end 跳过 must show a dialog rather than leave. The second test reaches
 * the page through the activity started by Host.signIn and requests a code, reading its six digits
 * from the toast. It then sends a different code, which must be refused, and then the right one,
 * which finishes the page and marks the user as having a phone.
 */
package com.android.zeyizhuanka.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.RegisterActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        host.stop();
    }

    /** Network, empty phone, phone length, empty code: each stops the bind with its message; 跳过 asks first. */
    @Test
    public void eachCheckStopsWithItsMessage() {
        Intent open = new Intent(host.app, RegisterActivity.class).putExtra("is_need_invite", "1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        // Setting is_need_invite to 1 makes the invite code row visible.
        assertEquals(View.VISIBLE, register.findViewById(R.id.rl_invite_code).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved, set to null for the first check and put back afterwards, so
        // the later checks see a connection.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both fields are empty here, yet the network message is the one shown, so the network
        // check runs before the empty-phone check.
        assertBindStops(register, "", "", "亲，网络好像走丢了(T＿T)");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertBindStops(register, "", "123456", "请输入手机号");
        // Ten digits fail the format check, while the next call's eleven-digit 13800138000 passes
        // it and reaches the empty code check.
        assertBindStops(register, "1380013800", "123456", "手机号格式不正确");
        assertBindStops(register, "13800138000", "", "请输入验证码");
        register.findViewById(R.id.tv_skip).performClick();
        // 跳过 opens a confirmation dialog, and the page stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
    }

    /**
     * Sets both fields and taps bind, then requires the given toast with the page still open; each
     * call overwrites the fields left by the previous one.
     */
    private static void assertBindStops(RegisterActivity register, String phone, String code, String message) {
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) register.findViewById(R.id.et_write_code)).setText(code);
        register.findViewById(R.id.tv_bing_now).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    /** After WeChat login the bind page: the issued code binds the phone, a wrong one is refused. */
    @Test
    public void issuedCodeBindsWrongCodeRefused() throws Exception {
        // The bind page is built from the activity intent that signing in started.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(Host.signIn()).getNextStartedActivity()).setup().get();

        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13800138000");
        // Requesting a code swaps the get-code button for the resend row, whose countdown starts
        // at 60.
        register.findViewById(R.id.tv_get_code).performClick();
        assertTrue(Host.waitFor(() -> register.findViewById(R.id.ll_get_code_again).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, register.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals("60", ((TextView) register.findViewById(R.id.tv_time)).getText().toString());
        // The issued code is only visible in the toast text, as six digits after 验证码已发送：
        Matcher shown = Pattern.compile("验证码已发送：(\\d{6})").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(shown.matches());
        String code = shown.group(1);

        EditText codeInput = register.findViewById(R.id.et_write_code);
        // The wrong code is any six digits other than the real one: 000000, or 111111 when 000000
        // was the code issued.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_bing_now).performClick();
        // The refusal comes back asynchronously as the 验证码错误 toast, and the page stays open.
        assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(register.isFinishing());

        codeInput.setText(code);
        register.findViewById(R.id.tv_bing_now).performClick();
        assertTrue(Host.waitFor(register::isFinishing, 5000));
        assertEquals("验证手机号成功", ShadowToast.getTextOfLatestToast());
        // The server's user info now reports isHasPhone as 1.
        assertEquals("1", host.userInfo().getString("isHasPhone"));
    }
}
