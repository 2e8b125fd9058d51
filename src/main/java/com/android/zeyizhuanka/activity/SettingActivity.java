/*
 * Settings screen that routes every row's click through one onClick switch. The switch clears the
 * cache or search history, shares the app, opens web pages, opens push settings or logs out. The
 * login status read in onCreate decides whether the logout button is shown, and logging out
 * returns RESULT_OK to the caller. An update check starts during view setup, and its listener
 * decides what tapping the version row does. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.android.zeyizhuanka.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.AppUpdateInfo;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.update.UpdateInfoListener;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {
    private Button exitButton;
    /**
     * Held only so onDestroy can drop the reference; the thread itself is never stopped.
     */
    private Thread clearCacheThread;
    private TextView newVersionText;
    private RelativeLayout versionInfoLayout;
    private Dialog shareDialog;
    private int loginStatus = 0;

    /**
     * The clear runs on a background thread, and the success toast appears right away, before
     * clearing has finished.
     */
    private void clearCache(boolean isShowToast) {
        clearCacheThread = new Thread() {

            @Override
            public void run() {
                super.run();
                AppUtils.clearAppCache(SettingActivity.this);                     // 应用瘦下来
            }
        };
        clearCacheThread.start();
        if (isShowToast) {
            showToast(getString(R.string.clear_success));
        }
    }

    private void clearSearchHistory() {
        // Overwrites the search_history preference with an empty string instead of removing the
        // key.
        SharedPrefs.putString(this, "search_history", "");
        showToast(getString(R.string.clear_success));
    }

    /**
     * Called only from logout, so RESULT_OK tells the starting activity that the user logged out.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void checkUpdate() {
        UpdateManager.checkUpdate(this, new VersionCheckListener());
    }

    /**
     * Sets the version row's click when the check answers. Null means no update: the badge is
     * hidden and a tap shows a toast. Otherwise the badge shows and a tap opens the update dialog
     * for that info. Until then, this class sets no click listener on the row.
     */
    private class VersionCheckListener implements UpdateInfoListener {

        @Override
        public void onUpdateInfo(final AppUpdateInfo info) {
            if (info == null) {
                newVersionText.setVisibility(View.GONE);
                versionInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("当前为最新版，敬请期待。");
                    }
                });
            } else {
                newVersionText.setVisibility(View.VISIBLE);
                versionInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateManager.showUpdateDialog(SettingActivity.this, info);
                    }
                });
            }
        }
    }

    /**
     * Resets the local status, clears the stored login through UserInfoModel, hides the button and
     * finishes with RESULT_OK.
     */
    private void logout() {
        loginStatus = 0;
        UserInfoModel.exitLogin(this);
        showToast("退出成功");
        exitButton.setVisibility(View.GONE);
        finishWithResult();
    }

    private void updateExitButton() {
        TextView textView = (TextView) findViewById(R.id.tv_title_recent);
        textView.setText("设置");
        // Status 0 hides the logout button and 1 shows it; any other value leaves the layout's
        // visibility.
        if (loginStatus == 0) { // 没有登录
            exitButton.setVisibility(View.GONE);
        } else if (1 == loginStatus) {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        findViewById(R.id.bt_set_push).setOnClickListener(this);
        findViewById(R.id.bt_clear_cache).setOnClickListener(this);
        findViewById(R.id.bt_clear_search_history).setOnClickListener(this);
        TextView btRecommentToFriends = (TextView) findViewById(R.id.bt_recomment_to_friends);
        btRecommentToFriends.setOnClickListener(this);
        String shareText = SharedPrefs.getString(this, "app_download_page_url", "");
        findViewById(R.id.bt_about_us).setOnClickListener(this);
        versionInfoLayout = (RelativeLayout) findViewById(R.id.rl_version_info);
        newVersionText = (TextView) findViewById(R.id.tv_new_version);
        TextView versionShowText = (TextView) findViewById(R.id.tv_app_version);
        versionShowText.setText("v" + AppUtils.getVersionName(this));
        findViewById(R.id.bt_user_agree).setOnClickListener(this);
        findViewById(R.id.bt_private_policy).setOnClickListener(this);
        ((Button) findViewById(R.id.bt_login_out)).setOnClickListener(this);
        findViewById(R.id.bt_q_i_setting).setVisibility(View.GONE);
        // versionInfoLayout and newVersionText are assigned before this call, and the listener
        // needs them when it answers.
        checkUpdate();
        exitButton = (Button) findViewById(R.id.bt_user_exit);
        exitButton.setOnClickListener(this);
    }

    private ShareModel buildShareModel() {
        ShareModel shareModel = new ShareModel();
        UMImage image = new UMImage(this, R.mipmap.share_icon);
        shareModel.setText(getString(R.string.share_content));
        shareModel.setTitle(getString(R.string.app_name));
        // The share link is the download page URL stored in preferences, or empty if none was
        // saved.
        shareModel.setUrl(SharedPrefs.getString(this, "app_download_page_url", ""));
        shareModel.setLocalImg(R.mipmap.share_icon);
        return shareModel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear_cache:
                clearCache(true);
                break;
            case R.id.bt_clear_search_history:
                clearSearchHistory();
                break;
            case R.id.bt_recomment_to_friends:
                // The dialog is built once and reused; an existing one is dismissed before
                // showShareDialog shows it again.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                } else {
                    shareDialog = DialogUtils.createShareDialog(this, buildShareModel(), null);
                }
                showShareDialog(shareDialog, this);
                break;
            case R.id.bt_about_us:
                openWebUrl(ApiUtils.buildUrl(this, ApiUtils.ABOUT_US_URL, null), null);
                break;
            case R.id.bt_user_agree:
                openWebUrl(ApiUtils.buildUrl(this, ApiUtils.USER_AGREEMENT_URL, null), null);
                break;
            case R.id.bt_private_policy:
                openWebUrl(ApiUtils.buildUrl(this, ApiUtils.PRIVACY_POLICY_URL, null), null);
                break;
            case R.id.bt_user_exit:
                logout();
                break;
            case R.id.bt_set_push:
                startActivity(new Intent(this, SettingPushActivity.class));
                break;
            // bt_login_out opens a web page, while bt_user_exit logs out locally.
            case R.id.bt_login_out:
                openWebUrl(ApiUtils.buildUrl(this, ApiUtils.LOGOUT_URL, null), null);
                break;
            case R.id.bt_q_i_setting:
                openPageWithBundle(DeveloperActivity.class, null, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_setting);
        setupTitleBar(findViewById(R.id.head_layout), findViewById(R.id.rl_head_content));
        loginStatus = UserInfoModel.getLoginStatus(this);
        initViews();
        updateExitButton();
    }

    @Override
    public void onDestroy() {
        if (clearCacheThread != null) {// 清除缓存
            clearCacheThread = null;
        }
        super.onDestroy();
        // Releases the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Falls back to the class simple name when there are no extras or no currentpage key.
        // onResume uses the same rule, so start and end events pair up.
        if (extraBundle != null) {
            MobclickAgent.onPageEnd(extraBundle.getString("currentpage", SettingActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(SettingActivity.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (extraBundle != null) {
            MobclickAgent.onPageStart(extraBundle.getString("currentpage", SettingActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageStart(SettingActivity.class.getSimpleName());
        }
    }

    /**
     * Does nothing if the dialog is missing or the activity is finishing. Otherwise it widens the
     * dialog window to the full screen width before showing it.
     */
    private void showShareDialog(Dialog shareDialog, Activity context) {
        if (shareDialog == null || context == null || context.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        int maxWidth = ScreenUtils.getScreenWidth(context);
        params.width = maxWidth;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.show();
    }
}
