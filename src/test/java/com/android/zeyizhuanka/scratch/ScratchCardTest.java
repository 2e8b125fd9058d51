/*
 * Tests the scratch card page of RefreshListActivity against the local server reached through
 * host.server. It covers the list's cards and dialogs, scratching a card in
 * ScratchCardResultActivity until the prize shows and the coins land, a card drawn elsewhere
 * before it opens, and NumberAnimator counting up. setUp logs in before each test and stores the
 * session under "s" in SharedPrefs. session() reads it back for server queries, and get and read
 * fetch JSON straight from the server, so assertions compare the screen with the server's own
 * answer.
 */
package com.android.zeyizhuanka.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.RefreshListActivity;
import com.android.zeyizhuanka.activity.ScratchCardResultActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.animation.NumberAnimator;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/** The scratch card list, scratching a card and a spent card. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
        // Every test starts logged in as the same user.
        login();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        host.stop();
    }

    @Test
    public void listShowsTheServersCards() throws Exception {
        ActivityController<RefreshListActivity> list = openList();
        RecyclerView cards = list.get().findViewById(R.id.rlv_list);
        // The expected cards are fetched from the server with this session. Their count, and the
        // first entry's banner_title and banner_vicetitle, must match the adapter and the first
        // row.
        JSONArray served = get(ApiUtils.GUABAO_URL + "?action=listproduct&s=" + session()).getJSONArray("bannerList");
        assertEquals(served.length(), cards.getAdapter().getItemCount());
        assertTrue(Host.waitFor(() -> cards.getChildCount() > 0, 5000));
        assertEquals(served.getJSONObject(0).getString("banner_title"), text(cards.getChildAt(0), R.id.tv_money_text));
        assertEquals(served.getJSONObject(0).getString("banner_vicetitle"), text(cards.getChildAt(0), R.id.tv_money_num));
        // The dialog shown on opening states four cards; tapping the timer row must open another
        // with the refresh time.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "可刮4张刮刮卡，刮卡即可领取奖励"));
        list.get().findViewById(R.id.ll_count_timer).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "12:00  刷新4张刮刮卡"));
        TextView coins = list.get().findViewById(R.id.tv_coin_num);
        // The coin label fills later, so it is awaited; this user is expected to start at 0.
        assertTrue(Host.waitFor(() -> "0".equals(coins.getText().toString()), 5000));
    }

    /** Cards loaded while the list is hidden: showing it opens the day's dialog with their count. */
    @Test
    public void cardsLoadedWhileHiddenShowTheirCountWhenShown() throws Exception {
        Intent intent = new Intent(host.app, RefreshListActivity.class).putExtra("skip_to", "scratch_card");
        // Only create and start run here, so the fragment can be hidden before postCreate and
        // resume.
        ActivityController<RefreshListActivity> list = Robolectric.buildActivity(RefreshListActivity.class, intent).create().start();
        FragmentManager fragments = list.get().getSupportFragmentManager();
        Fragment page = fragments.findFragmentByTag("ScratchCardFragment");
        // commitNow applies the hide at once, before the activity resumes and the cards load.
        fragments.beginTransaction().hide(page).commitNow();
        list.postCreate(null).resume().visible();
        RecyclerView cards = list.get().findViewById(R.id.rlv_list);
        assertTrue(Host.waitFor(() -> cards.getAdapter().getItemCount() > 0, 5000));
        // Showing the hidden fragment must open the day's dialog.
        fragments.beginTransaction().show(page).commitNow();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "可刮4张刮刮卡，刮卡即可领取奖励"));
    }

    @Test
    public void scratchingDrawsThePrizeAndTheCardLeavesTheList() throws Exception {
        ActivityController<RefreshListActivity> list = openList();
        RecyclerView cards = list.get().findViewById(R.id.rlv_list);
        assertTrue(Host.waitFor(() -> cards.getChildCount() > 0, 5000));
        // Item count before the click, compared with the count after returning.
        int before = cards.getAdapter().getItemCount();
        cards.getChildAt(0).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused and stopped as when another activity covers it; restart and resume
        // below bring it back.
        list.pause().stop();
        ActivityController<ScratchCardResultActivity> card = Robolectric.buildActivity(ScratchCardResultActivity.class, next).setup();
        View cover = card.get().findViewById(R.id.scratchView);
        assertTrue(Host.waitFor(() -> card.get().findViewById(R.id.cv_scratch_card).getVisibility() == View.VISIBLE, 5000));
        // The dialog showing at this moment is kept so the result dialog can be told apart from
        // it.
        Dialog shown = ShadowDialog.getLatestDialog();
        scratch(cover);
        // The result shows 700 ms after the cover is off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits for a different dialog that is showing.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("100", text(result.getWindow().getDecorView(), R.id.tv_money_num));
        // The server's coin amount for this user must reach 100, the same as the prize shown, so
        // from 0 the whole prize was credited.
        assertTrue(Host.waitFor(() -> "100".equals(get(ApiUtils.USER_INFO_URL + "?s=" + session()).getJSONObject("userInfo").getString("coin_amount")), 5000));
        result.getWindow().getDecorView().findViewById(R.id.ll_goto_btn).performClick();
        assertTrue(card.get().isFinishing());
        // After coming back, the list holds one card fewer and the coin label reads 100.
        list.restart().resume();
        assertEquals(before - 1, cards.getAdapter().getItemCount());
        TextView coins = list.get().findViewById(R.id.tv_coin_num);
        assertTrue(Host.waitFor(() -> "100".equals(coins.getText().toString()), 5000));
    }

    @Test
    public void aSpentCardClosesWithItsMessage() throws Exception {
        ActivityController<RefreshListActivity> list = openList();
        RecyclerView cards = list.get().findViewById(R.id.rlv_list);
        assertTrue(Host.waitFor(() -> cards.getChildCount() > 0, 5000));
        cards.getChildAt(0).performClick();
        // The intent is taken first so it still carries the card's data; draw then marks that card
        // drawn on the server before the card screen opens.
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The card is drawn elsewhere (another phone of the same user) while this list shows it.
        draw(((BannerModel) next.getSerializableExtra("cardData")).getArticle_id());
        ActivityController<ScratchCardResultActivity> card = Robolectric.buildActivity(ScratchCardResultActivity.class, next).setup();
        assertTrue(Host.waitFor(() -> card.get().isFinishing(), 5000));
        // The toast uses a custom view, so its title label is read rather than a plain toast text.
        assertEquals("卡片已失效", text(ShadowToast.getLatestToast().getView(), R.id.tv_title));
    }

    /** The video's extra coins count up on the result's amount to the sum, from an amount of 0 as well. */
    @Test
    public void extraCoinsCountUpToTheSum() {
        TextView amount = new TextView(host.app);
        amount.setText("0");
        // Counts from 0 to 30; idling two seconds of main-looper time lets the animation reach its
        // end.
        NumberAnimator.countUpText(amount, 0, 30);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("30", amount.getText().toString());
    }

    private ActivityController<RefreshListActivity> openList() throws Exception {
        Intent intent = new Intent(host.app, RefreshListActivity.class).putExtra("skip_to", "scratch_card");
        // setup runs the full lifecycle, but the adapter fills later, so openList waits up to 5
        // seconds for at least one item.
        ActivityController<RefreshListActivity> list = Robolectric.buildActivity(RefreshListActivity.class, intent).setup();
        RecyclerView cards = list.get().findViewById(R.id.rlv_list);
        assertTrue(Host.waitFor(() -> cards.getAdapter().getItemCount() > 0, 5000));
        return list;
    }

    /** A finger across the cover, row by row, then lifted. */
    private static void scratch(View cover) {
        // Every event in a stroke carries the same timestamp t.
        long t = SystemClock.uptimeMillis();
        int w = cover.getWidth();
        int h = cover.getHeight();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The step is h / 12: a cover 240 px tall gives 20 px and 13 passes from y = 0 to y = 240,
        // each going from x = 0 to x = w.
        for (int y = 0; y <= h; y += h / 12) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
        }
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
    }

    /**
     * Depth-first search that returns true as soon as any TextView below the view shows exactly
     * the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in as LoginActivity does: the WeChat profile, the server's login URL, the session. */
    private void login() throws Exception {
        // The profile is saved before the server login. LinkedHashMap keeps the query parameters
        // in this insertion order.
        new UserInfoModel("", "mid-scratch", "openid-scratch", "", "刮卡用户", "4").save(host.app);
        LinkedHashMap<String, String> q = new LinkedHashMap<>();
        q.put("mid", "mid-scratch");
        q.put("openid", "openid-scratch");
        q.put("name", "user");
        q.put("type", "4");
        JSONObject reply = read(ApiUtils.buildUrl(host.app, ApiUtils.LOGIN_URL, q));
        // The reply's "s" is stored as the session, and its data object becomes a UserInfoModel
        // whose successLogin records the login.
        SharedPrefs.putString(host.app, "s", reply.getString("s"));
        JsonUtil.jsonObjectToClass(reply.getJSONObject("data"), UserInfoModel.class).successLogin(host.app);
    }

    private void draw(String id) throws Exception {
        String date = AppUtils.getSignDate();
        // The sign covers the action type "50006" followed by the id, the id and the sign date;
        // for an id of 7 the action type is 500067.
        String sign = AppUtils.generateSign(host.app, "50006" + id, id, date);
        JSONObject reply = read(ApiUtils.buildUrl(host.app, ApiUtils.GUABAO_URL + "?action=drawproduct&refsysno=" + id
                + "&actiontype=50006" + id + "&signdate=" + date + "&sign=" + sign, null));
        // Any error_code other than "0" fails the test here, before the card screen is built.
        assertEquals("0", reply.getString("error_code"));
    }

    private String session() {
        // Gives "" when no session has been stored.
        return SharedPrefs.getString(host.app, "s", "");
    }

    private JSONObject get(String path) throws Exception {
        return read("http://127.0.0.1:" + host.server.port() + path).getJSONObject("data");
    }

    private static JSONObject read(String url) throws Exception {
        // Reads the whole body as UTF-8 JSON; try-with-resources closes the stream even if parsing
        // throws.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
