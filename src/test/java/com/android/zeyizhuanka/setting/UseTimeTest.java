package com.android.zeyizhuanka.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.service.UseTimeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class UseTimeTest {
    private static final String ACTION = "com.android.zeyizhuanka.USETIME_BROADCAST";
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
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aMinuteInTheForegroundReachesMainActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(host.app).getNextStartedService();
        while (start != null && !UseTimeService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(host.app).getNextStartedService();
        }
        assertNotNull(start);
        UseTimeService service = Robolectric.buildService(UseTimeService.class, start).create().startCommand(0, 1).get();
        // The service's ten-second timer, run by hand: its own task, six times.
        ((Timer) field(service, UseTimeService.class, "timer")).cancel();
        Thread.sleep(50);
        Constructor<?> make = Class.forName(UseTimeService.class.getName() + "$1").getDeclaredConstructor(UseTimeService.class);
        make.setAccessible(true);
        TimerTask tick = (TimerTask) make.newInstance(service);

        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(host.app);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("index"));
            }
        }, new IntentFilter(ACTION));
        for (int i = 0; i < 6; i++) {
            tick.run();
        }
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("1"), heard);
        // MainActivity's IndexBroadcastReceiver is among the receivers of that action.
        Object mainReceiver = field(main, MainActivity.class, "usageReceiver");
        boolean registered = false;
        for (Object record : (List<?>) ((Map<?, ?>) field(broadcasts, LocalBroadcastManager.class, "mActions")).get(ACTION)) {
            registered |= field(record, record.getClass(), "receiver") == mainReceiver;
        }
        assertTrue(registered);
    }
}
