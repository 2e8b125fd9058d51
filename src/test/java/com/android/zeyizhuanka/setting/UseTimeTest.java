/*
 * Checks the foreground-time reward and the coin toast. The first test signs in and launches
 * MainActivity. It picks the UseTimeService start from the started services and builds that
 * service itself. It then cancels the service's own timer and runs the timer's task by hand as
 * many times as the useTime rule in rewards.json requires. Finally it checks the daily record, the
 * service stop, the toast and the coin balance. The second test shows a task result over the
 * activity's content group and checks that the toast view stays out of that group.
 */
package com.android.zeyizhuanka.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.bean.UserTaskModel;
import com.android.zeyizhuanka.service.UseTimeService;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class UseTimeTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        // getDeclaredField only looks at cls itself, so cls must be the class that declares the
        // field; setAccessible lets a private field be read.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Signed in, the service's own ticks for the rule's minutes in the foreground earn the coins and stop it. */
    @Test
    public void minutesInTheForegroundEarnTheCoinsAndStopTheService() throws Exception {
        // Sign-in comes before MainActivity is built; the launch is then expected to have started
        // UseTimeService.
        Host.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(host.app).getNextStartedService();
        while (start != null && !UseTimeService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(host.app).getNextStartedService();
        }
        assertNotNull(start);
        UseTimeService service = Robolectric.buildService(UseTimeService.class, start).create().startCommand(0, 1).get();
        // The service's ten-second timer, run by hand: its own task, six times a minute.
        ((Timer) field(service, UseTimeService.class, "timer")).cancel();
        // The short pause after the cancel gives an already running timer thread time to end, so
        // that only the hand-run ticks count.
        Thread.sleep(50);
        // The task is the service's first anonymous class, UseTimeService$1, whose constructor
        // takes the enclosing service; adding or reordering anonymous classes in the service
        // changes that name and breaks this lookup.
        Constructor<?> make = Class.forName(UseTimeService.class.getName() + "$1").getDeclaredConstructor(UseTimeService.class);
        make.setAccessible(true);
        TimerTask tick = (TimerTask) make.newInstance(service);
        JsonObject rule;
        // The rule comes from the test resources' rewards.json under useTime; its minutes value
        // sets the tick count, and its coins value sets the expected toast and balance.
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/server/data/rewards.json"), StandardCharsets.UTF_8)) {
            rule = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("useTime");
        }
        // At six ticks a minute, a rule of 5 minutes gives 30 runs.
        for (int i = 0; i < 6 * rule.get("minutes").getAsInt(); i++) {
            tick.run();
        }

        // The reward is recorded asynchronously, so the daily record for "userTime" and "1" is
        // polled for up to 5 s.
        assertTrue(Host.waitFor(() -> DailyRecords.hasDailyRecord(host.app, "userTime", "1"), 5000));
        // Earning the reward must also stop the service, and the next stopped-service intent has
        // to name it.
        Intent stopped = shadowOf(host.app).getNextStoppedService();
        assertEquals(UseTimeService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("+" + rule.get("coins").getAsString(),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_coins)).getText().toString());
        // The balance is read back from the host's user info and compared, as a string, with the
        // rule's coins.
        assertEquals(rule.get("coins").getAsString(), host.userInfo().getString("coin_amount"));
    }

    /** The coin result over a given group: the toast shows its own layout, the group is left as it was. */
    @Test
    public void taskResultOverAGroupLeavesTheGroupAlone() throws Exception {
        Field made = ToastUtils.class.getDeclaredField("task_resultToast");
        made.setAccessible(true);
        // The cached toast in ToastUtils is cleared first, so this test builds its own instead of
        // reusing one left over from an earlier test in the same JVM.
        made.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        int children = content.getChildCount();
        ToastUtils.showTaskResult(main, content, new UserTaskModel("在线奖励", "+5"));
        // The group's child count is the same before and after, so the toast layout was never
        // added into the content view.
        assertEquals(children, content.getChildCount());
        View shown = ShadowToast.getLatestToast().getView();
        // A null parent shows the toast view was inflated on its own rather than attached to the
        // given group.
        assertNull(shown.getParent());
        assertEquals("+5", ((TextView) shown.findViewById(R.id.tv_coins)).getText().toString());
    }
}
