/*
 * Runs the app from launch onward: the welcome screen's privacy dialogs, the splash banner, and
 * MainActivity's five tabs built from the server's menu or from a menu kept in preferences. It
 * also covers the exit banner, the banners' clicks and one date check. Each test gets a new Host,
 * but only openMain and openWithKeptMenu switch it to direct, so launch() goes through
 * WelcomeActivity with the host as created. The findText, dialogWith and shown helpers search the
 * view tree, the shown dialogs and the fragment manager. Most tests poll them with Host.waitFor,
 * because menus and pictures arrive asynchronously.
 */
package com.android.zeyizhuanka.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.WebActivity;
import com.android.zeyizhuanka.activity.WelcomeActivity;
import com.android.zeyizhuanka.ads.ScratchCardFragment;
import com.android.zeyizhuanka.ads.UserCenterFragment;
import com.android.zeyizhuanka.ads.WebFragment;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.view.MenuItemView;
import com.android.zeyizhuanka.weather.WeatherHomeFragment;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The start, the main tabs from the server's menu, back and the banners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Glide is torn down before the host stops, so image loads started in one test do not
        // carry over into the next.
        Glide.tearDown();
        host.stop();
    }

    private WelcomeActivity launch() {
        // This is a launcher MAIN intent aimed at WelcomeActivity, the way the home screen sends
        // it; setup() runs the activity up to resumed.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(host.app, WelcomeActivity.class.getName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** MainActivity opened directly, once the server's menu is shown. */
    private ActivityController<MainActivity> openMain() throws Exception {
        host.direct();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MenuItemView tab = main.get().findViewById(R.id.miv_two);
        // Tab two's title 任务 comes from the server's menu, so waiting for it, for up to 20 s,
        // marks the menu as applied.
        assertTrue(Host.waitFor(() -> "任务".equals(tab.getText()), 20000));
        return main;
    }

    /** A menu item with no transparent image; its images are named after the title. */
    private static String item(String title, String actionType) {
        // The image URLs point at port 1 on localhost; for example, item("a", "0") gives img
        // .../img/a.png and sImg .../img/as.png, with an empty tranImg.
        return "{\"title\":\"" + title + "\",\"img\":\"http://127.0.0.1:1/img/" + title + ".png\",\"sImg\":\"http://127.0.0.1:1/img/"
                + title + "s.png\",\"tranImg\":\"\",\"actionType\":\"" + actionType + "\",\"headType\":\"1\",\"itemShowFlag\":\"1\"}";
    }

    /** MainActivity with the menu kept from an earlier run: the server is not reached, so the kept menu is shown. */
    private MainActivity openWithKeptMenu(String... items) throws Exception {
        // The kept menu is written under home_menu_data before the activity starts, as an items
        // array of the given entries.
        SharedPrefs.putString(host.app, "home_menu_data", "{\"items\":[" + String.join(",", items) + "]}");
        host.direct();
        // Pointing ApiUtils at port 1 keeps the menu request away from the host's server, so the
        // kept menu is what gets shown.
        ApiUtils.serverPort = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for any visible fragment rather than a tab title, because the kept menu's
        // titles differ from test to test.
        assertTrue(Host.waitFor(() -> shown(main) != null, 20000));
        return main;
    }

    /**
     * This helper is package-private so other tests in this package can reuse it; it searches
     * parent before children and returns the first TextView whose whole text matches, or null.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first dialog that is still showing and holds the given text anywhere in its
     * window, or null; dismissed dialogs are skipped.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the first visible fragment in the manager's list, or null while none is visible yet.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void firstRunAcceptsThePrivacyDialogAndReachesMainWithTheServersMenu() throws Exception {
        WelcomeActivity welcome = launch();
        // Agreeing in the privacy dialog must start MainActivity and finish the welcome screen.
        findText(dialogWith("用户协议与隐私政策").getWindow().getDecorView(), "同意").performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // MainActivity is built from the very intent the welcome screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MenuItemView[] tabs = {main.findViewById(R.id.miv_one), main.findViewById(R.id.miv_two),
                main.findViewById(R.id.miv_three), main.findViewById(R.id.miv_four), main.findViewById(R.id.miv_five)};
        assertTrue(Host.waitFor(() -> "任务".equals(tabs[1].getText()), 20000));
        // The five titles from the server's menu are joined with spaces; the fourth tab is in the
        // menu but hidden.
        assertEquals("首页 任务 刮刮卡 小游戏 我的", tabs[0].getText() + " " + tabs[1].getText() + " " + tabs[2].getText()
                + " " + tabs[3].getText() + " " + tabs[4].getText());
        assertEquals(View.GONE, tabs[3].getVisibility());
        assertTrue(shown(main) instanceof WeatherHomeFragment);
        // Reaching main also stores is_send_phone_invite as 1 in preferences.
        assertEquals("1", SharedPrefs.getString(main, "is_send_phone_invite", ""));
    }

    @Test
    public void declinedPrivacyLeadsToTheAgreementThenTheExitDialogAndLeaves() throws Exception {
        WelcomeActivity welcome = launch();
        View tips = dialogWith("用户协议与隐私政策").getWindow().getDecorView();
        TextView message = findText(tips, "欢迎使用！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意上述条款。");
        Spanned links = (Spanned) message.getText();
        // The first clickable span in the message opens a web page whose URL must start with the
        // host server's agreement page.
        links.getSpans(0, links.length(), ClickableSpan.class)[0].onClick(message);
        String page = shadowOf(welcome).getNextStartedActivity().getStringExtra("webview_url");
        assertTrue(page, page.startsWith("http://127.0.0.1:" + host.server.port() + "/page/agreement"));
        // Each refusal opens the next dialog; only the last button, 退出应用, finishes the screen, and
        // no activity is started along the way.
        findText(tips, "不同意").performClick();
        findText(dialogWith("查看协议").getWindow().getDecorView(), "仍不同意").performClick();
        findText(dialogWith("亲，要不要再想想").getWindow().getDecorView(), "退出应用").performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterRunShowsTheServersSplashBannerAndSkipReachesMain() throws Exception {
        // With is_first_load set to 1 the welcome screen counts this as a later run, so no privacy
        // dialog appears.
        SharedPrefs.putString(host.app, "is_first_load", "1");
        WelcomeActivity welcome = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        View ring = welcome.findViewById(R.id.cpv_skip);
        // the ring shows once the banner's picture from the server is on screen
        assertTrue(Host.waitFor(ring::isShown, 20000));
        assertTrue(welcome.findViewById(R.id.inv_image).isShown());
        // Tapping the skip ring must start MainActivity.
        ring.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        MainActivity main = openMain().get();
        assertTrue(shown(main) instanceof WeatherHomeFragment);
        // Each click switches the fragment asynchronously, so each switch is waited for up to 5 s;
        // tab four is hidden in this menu and is not clicked.
        main.findViewById(R.id.miv_two).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof WebFragment, 5000));
        main.findViewById(R.id.miv_three).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof ScratchCardFragment, 5000));
        main.findViewById(R.id.miv_five).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof UserCenterFragment, 5000));
        main.findViewById(R.id.miv_one).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof WeatherHomeFragment, 5000));
    }

    @Test
    public void backShowsTheServersExitBannerAndBackAgainLeaves() throws Exception {
        ActivityController<MainActivity> main = openMain();
        // Back brings up the exit banner dialog, found by its text, and pressing 退出 in it must
        // finish the activity.
        main.get().onBackPressed();
        Dialog exit = dialogWith("明天也来看看黄历吧");
        assertNotNull(exit);
        findText(exit.getWindow().getDecorView(), "退出").performClick();
        assertTrue(main.get().isFinishing());
        // The controller is taken through pause, stop and destroy so the finishing activity is
        // torn down within the test.
        main.pause().stop().destroy();
    }

    @Test
    public void theServersBannersOpenWhereTheirClickLeads() throws Exception {
        MainActivity main = openMain().get();
        // the pop-up banner of the menu answer asks for tab 2, the scratch cards
        assertTrue(Host.waitFor(() -> dialogWith("×") != null, 5000));
        // The banner's picture is the first child of the group that holds the × close text.
        ViewGroup popup = (ViewGroup) findText(dialogWith("×").getWindow().getDecorView(), "×").getParent();
        popup.getChildAt(0).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof ScratchCardFragment, 5000));

        // the head ad of the weather home opens its web page; its head_ad_show keeps the
        // activity's floating copy off, which would stay over every tab
        main.findViewById(R.id.miv_one).performClick();
        assertTrue(Host.waitFor(() -> shown(main) instanceof WeatherHomeFragment, 5000));
        View head = shown(main).getView().findViewById(R.id.inv_head_ad);
        assertTrue(Host.waitFor(head::isShown, 20000));
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        head.performClick();
        // The head ad's click starts WebActivity with a webview_url on the task page.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webview_url").contains("/page/task"));
    }

    /** The reg-date of the first run, read back as tracking does on a phone in China: day 0. */
    @Test
    public void registeredTodayIsRetentionDayZero() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to GMT+8 for this check and restored in finally, so other tests
        // keep the JVM's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            String regDate = DateUtils.formatCurrentDate("yyyyMMdd");
            // Today's date, formatted as yyyyMMdd and parsed back, gives midnight today, which
            // must count as zero days elapsed.
            assertEquals(0, DateUtils.getDaysElapsed(new SimpleDateFormat("yyyyMMdd").parse(regDate)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aKeptMenuShorterThanTheTabsLeavesTheBuiltInTabs() throws Exception {
        // Four items for five tabs: the kept menu is not applied, so tabs one and five keep their
        // built-in titles 天气 and 我的.
        MainActivity main = openWithKeptMenu(item("a", "0"), item("b", "0"), item("c", "0"), item("d", "0"));
        assertEquals("天气", ((MenuItemView) main.findViewById(R.id.miv_one)).getText());
        assertEquals("我的", ((MenuItemView) main.findViewById(R.id.miv_five)).getText());
    }

    /** Second run: the tab images are cached, no tab has a transparent image, tab two has no page. */
    @Test
    public void cachedMenuImagesWithoutTransparentOnesShowAndATabWithoutPageTakesASecondTap() throws Exception {
        // External storage is reported as mounted so the app's first-bottom image folder can be
        // used; the test creates a.png there, the image of the first item.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(ConstData.getFirstBottomLocation(host.app) + "/a.png");
        // Both mkdirs and createNewFile must succeed, so the folder must not already exist when
        // the test starts.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // With this flag at 1, the tab images count as already saved.
        SharedPrefs.putString(host.app, "save_first_bottom_menu_image_flag", "1");
        MainActivity main = openWithKeptMenu(item("a", "0"), item("b", "-1"), item("c", "0"), item("d", "0"), item("e", "0"));
        Fragment home = shown(main);
        // Tab two's item has actionType -1, so its first tap shows the 首页底部数据异常 toast, and a
        // second tap still leaves the home fragment showing.
        main.findViewById(R.id.miv_two).performClick();
        assertEquals("首页底部数据异常", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.miv_two).performClick();
        assertEquals(home, shown(main));
    }
}
