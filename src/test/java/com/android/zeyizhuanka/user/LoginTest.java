/*
 * Follows a user from the user centre through login and back again. RefreshListActivity, opened at
 * my_center, starts LoginActivity for a result. Login stores the user and opens the phone bind
 * page. The result handed back then makes the centre show the name, coins and banners. The test
 * also rebinds a category cell by hand to check that its title colour resets, and checks that the
 * head opens the settings once the user is logged in.
 */
package com.android.zeyizhuanka.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.activity.RefreshListActivity;
import com.android.zeyizhuanka.activity.RegisterActivity;
import com.android.zeyizhuanka.activity.SettingActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

    /** The user centre behind login: WeChat login, then the centre shows the user and the server's coins. */
    @Test
    public void loginStoresUserAndUserCentreShowsNameAndCoins() throws Exception {
        // skip_to=my_center opens the list on the user centre; with nobody logged in, it starts
        // LoginActivity for a result.
        Intent open = new Intent(host.app, RefreshListActivity.class).putExtra("skip_to", "my_center");
        RefreshListActivity list = Robolectric.buildActivity(RefreshListActivity.class, open).setup().get();
        ShadowActivity.IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        // The login activity is built from the captured intent, so it runs exactly as the centre
        // started it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.findViewById(R.id.iv_login_weixin).performClick();
        // the progress shows while authorization and login run
        assertEquals(View.VISIBLE, login.findViewById(R.id.in_progress).getVisibility());
        // Login has to end with the activity finishing with RESULT_OK and the user stored as
        // logged in, under the nickname 本机用户.
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserInfoModel.isLogin(host.app));
        assertEquals("本机用户", UserInfoModel.getNickName(host.app));
        // a new account has no phone: the bind page opens, with the invite code field
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1", bind.getStringExtra("is_need_invite"));

        // Robolectric does not deliver results by itself, so the login's result intent is handed
        // to the list by hand, together with the original request intent.
        shadowOf(list).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // The centre refreshes after the result, and the test waits until the first area's number
        // reads 0 before checking the rest.
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.tv_area_num_0) != null
                && "0".equals(((TextView) list.findViewById(R.id.tv_area_num_0)).getText().toString()), 5000));
        assertEquals("本机用户", ((TextView) list.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("我的金币", ((TextView) list.findViewById(R.id.tv_area_text_0)).getText().toString());
        assertEquals("0.00", ((TextView) list.findViewById(R.id.tv_area_num_1)).getText().toString());
        // the page's banners: slider, two category pages with their dots, a section
        assertTrue(Host.waitFor(() -> ((ViewGroup) list.findViewById(R.id.ll_dots_container)).getChildCount() == 2, 5000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_slider).getVisibility());
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.ll_section)).getChildCount());
        // a category cell rebound to a banner without titleColor loses the last one's colour
        RecyclerView grid = list.findViewById(R.id.rv_main_category);
        // The first visible cell of the category grid is rebound by hand after its banner's params
        // change, instead of waiting for the adapter to be notified.
        RecyclerView.ViewHolder cell = grid.getChildViewHolder(grid.getChildAt(0));
        TextView title = cell.itemView.findViewById(R.id.tv_category_name);
        int plain = title.getCurrentTextColor();
        // The adapter is cast to a BaseListAdapter of BannerModel, and its first item backs the
        // cell at position 0.
        BannerModel banner = ((BaseListAdapter<BannerModel>) grid.getAdapter()).getItems().get(0);
        // A titleColor of ff0000, six hex digits with no #, must turn the title fully opaque red.
        banner.setBanner_params("{\"titleColor\":\"ff0000\"}");
        grid.getAdapter().onBindViewHolder(cell, 0);
        assertEquals(Color.RED, title.getCurrentTextColor());
        // An empty params object must bring back the colour the cell had before instead of keeping
        // the red.
        banner.setBanner_params("{}");
        grid.getAdapter().onBindViewHolder(cell, 0);
        assertEquals(plain, title.getCurrentTextColor());
        // logged in, the head opens the settings
        list.findViewById(R.id.rl_user_head_bg).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
