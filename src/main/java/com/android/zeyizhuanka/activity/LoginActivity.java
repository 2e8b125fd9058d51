/*
 * Signs the user in through WEIXIN authorization and then the app's own login endpoint. A tap on
 * the WEIXIN icon starts UMShareAPI.getPlatformInfo, and authListener receives the platform
 * profile. saveUserInfo stores that profile as a UserInfoModel, and requestLogin builds a query
 * URL from the stored values and runs a LoginRequest. UserInfoCallback parses the reply into the
 * message bundle. onMessageReceived then either re-enables the button and shows the error, or
 * saves the session, records analytics, may open RegisterActivity and finishes with RESULT_OK;
 * loginType must be set before authorization starts.
 */
package com.android.zeyizhuanka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Progress overlay made visible when authorization starts and hidden again on every login
     * result or toast message.
     */
    private View progressView;

    /**
     * Message codes for messageHandler: MSG_LOGIN_RESULT tags the login request's reply, and
     * MSG_TOAST carries a text in msg.obj.
     */
    private static final int MSG_LOGIN_RESULT = 1, MSG_TOAST = 2;
    private UMShareAPI shareApi;
    // 4 = 微信
    private int loginType;
    private TextView titleView, serviceTextView;
    /**
     * behavior name行为名称
     */
    private String behaviorName;

    /**
     * Forwards every result to the share SDK, which needs it to finish an authorization that
     * returns from the other app; exceptions it throws are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            shareApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions are blocked with a toast whenever isWifiConnected reports false.
        if (!isWifiConnected()) {
            showToast(getString(R.string.not_network));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_login_weixin:
                // WeiXin Login
                loginType = 4;
                // loginType is set before authorization because handleAuthResult and trackLogin
                // branch on it later.
                startAuthorize(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_user_service:
                openWebUrl(ApiUtils.buildUrl(this, ApiUtils.USER_AGREEMENT_URL, null), null);
                break;

            default:
                break;
        }
    }

    private Thread loginThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);

        // Kept for page naming in onPause and onResume, and returned unchanged to the caller by
        // finishWithResult.
        extraBundle = getIntent().getExtras();
        setupTitleBar(findViewById(R.id.login_head), findViewById(R.id.rl_head_content));
        shareApi = UMShareAPI.get(this);

        // Makes each getPlatformInfo call go through authorization before the profile is returned.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginThread != null) {
            loginThread = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (extraBundle != null) {
            // The page name comes from the "currentpage" extra, defaulting to the class's simple
            // name, and matches the name onResume passes to onPageStart, so the two calls pair up.
            MobclickAgent.onPageEnd(extraBundle.getString("currentpage", LoginActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(LoginActivity.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (extraBundle != null) {
            MobclickAgent.onPageStart(extraBundle.getString("currentpage", LoginActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageStart(LoginActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        Bundle b = msg.getData();

        // Failure path, taken when the bundle lacks requset_ok true or error_code is not "0".
        // UserInfoCallback leaves requset_ok unset when parsing fails, which reads as false. The
        // button is re-enabled so the user can retry.
        if (msg.what == MSG_LOGIN_RESULT && (!b.getBoolean("requset_ok") || !b.getString("error_code").equals("0"))) {
            setWeixinButtonEnabled(true);
            showToast(b.getString("error_msg"));
            progressView.setVisibility(View.GONE);
            return;
        }
        switch (msg.what) {
            case MSG_LOGIN_RESULT:
                // Stores "s" only when it is non-blank, so an empty value keeps whatever was
                // stored earlier.
                String s = b.getString("s");
                if (!StringUtils.isNullOrBlank(s)) {
                    SharedPrefs.putString(this, "s", s);
                }
                UserInfoModel userInfo = (UserInfoModel) b.getSerializable("data");
                // 保存登录信息 及 用户信息
                userInfo.successLogin(this);
                // 登录成功后的统计
                trackLogin(userInfo.getId());
                progressView.setVisibility(View.GONE);
                // RegisterActivity opens only when isHasPhone is "0" and the
                // "is_send_phone_invite" preference is "1", which is also its default when unset.
                // The invite flag is passed on only when non-blank, and this activity finishes
                // right after either way.
                if ("0".equals(userInfo.getIsHasPhone())) {
                    // 未绑定手机号时打开注册页面
                    if (!"1".equals(SharedPrefs.getString(this, "is_send_phone_invite", "1"))) {
                    } else {
                        Bundle bundle = new Bundle();
                        if (!StringUtils.isNullOrBlank(userInfo.getCanInputInviteCode())) {
                            bundle.putString("is_need_invite",
                                userInfo.getCanInputInviteCode());
                        }
                        openPageWithBundle(RegisterActivity.class, bundle, 0);
                    }
                }
                try {
                    // behaviorName was set by trackLogin just above, so this entry depends on that
                    // order; failures here are ignored so they never block finishing.
                    HashMap<String, Object> superProperty = new HashMap<String, Object>();
                    superProperty.put("currentpage", "登录页面");
                    superProperty.put("行为", behaviorName);
                    registerSuperProperty(this, "点击", superProperty);
                } catch (Exception e) {
                }
                finishWithResult();
                break;
            case MSG_TOAST:
                // Text posted by showMessage; a blank text only hides the overlay.
                String message = (String) msg.obj;
                if (!StringUtils.isNullOrBlank(message)) {
                    Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                }
                progressView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the WEIXIN button first so a second tap cannot start a parallel authorization;
     * showMessage or a failed login result re-enables it.
     */
    private void startAuthorize(SHARE_MEDIA shareMedia) {
        setWeixinButtonEnabled(false);
        shareApi.getPlatformInfo(LoginActivity.this, shareMedia, authListener);
        progressView.setVisibility(View.VISIBLE);
        showToast("授权开始");
    }

    private UMAuthListener authListener = new UMAuthListener() {
        // 授权开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // 授权成功的回调，data 为返回的用户资料
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null or empty profile map counts as failure. On success, a background thread runs
            // AppUtils.syncUserState while this callback saves the profile and sends the login
            // request.
            if (data != null && data.size() > 0) {
                loginThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.syncUserState(LoginActivity.this);
                    }
                });
                loginThread.start();
                handleAuthResult(data);
            } else {
                showMessage("授权失败");
            }
        }

        // 授权失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showMessage("授权失败");
        }

        // 授权取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showMessage("授权取消");
        }
    };

    // 授权成功后解析返回值
    private void handleAuthResult(Map<String, String> userInfoMap) {
        // Only loginType 4 saves the profile. Any other type shows "授权失败" and then the
        // login-failure toast as well, since saveOk stays false.
        boolean saveOk = false;
        // 再根据用户信息，构建登录的接口，实现账号登录的逻辑
        if (loginType == 4) {
            // WeiXin Login
            saveOk = saveUserInfo(userInfoMap);
        } else {
            showToast("授权失败");
        }
        if (saveOk) {
            reloadLogin();
        } else {
            showToast("登录失败，请选用其他方式登录");
        }
    }

    /**
     * requestLogin reads back the values saveUserInfo just stored, so it must follow a successful
     * save.
     */
    private void reloadLogin() {
        requestLogin();
    }

    private void setWeixinButtonEnabled(boolean isEnable) {
        findViewById(R.id.iv_login_weixin).setClickable(isEnable);
    }

    // 保存用户信息
    private boolean saveUserInfo(Map<String, String> userInfoMap) {
        try {
            // The model gets an empty first field, unionid, openid, profile_image_url, the
            // nickname and loginType as text, e.g. "4". Any exception while building or saving
            // returns false.
            String nickname = userInfoMap.get("screen_name");
            if (StringUtils.isNullOrBlank(nickname)) {
                nickname = "天气用户";
            }
            UserInfoModel userInfo = new UserInfoModel("",
                userInfoMap.get("unionid"),
                userInfoMap.get("openid"),
                userInfoMap.get("profile_image_url"),
                nickname,
                loginType + "");
            userInfo.save(LoginActivity.this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showMessage(String msg) {
        setWeixinButtonEnabled(true);
        // Routed through messageHandler so the toast is shown and the overlay hidden in
        // onMessageReceived under MSG_TOAST.
        Message message = messageHandler.obtainMessage();
        message.what = MSG_TOAST;
        message.obj = msg;
        messageHandler.sendMessage(message);
    }

    private void initViews() {
        hideHeadBackground();
        progressView = findViewById(R.id.in_progress);
        findViewById(R.id.iv_login_weixin).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title_recent);
        titleView.setText(getString(R.string.login));
        serviceTextView = (TextView) findViewById(R.id.tv_user_service);
        serviceTextView.setOnClickListener(this);
    }

    /**
     * 登录成功后的统计
     *
     * @param uid 用户的ID
     */
    private void trackLogin(String uid) {
        // Ids of 64 characters or more are cut to their first 63 before onProfileSignIn; a
        // 70-character id, for example, becomes 63 characters.
        String id = uid;
        if (id.length() >= 64) {
            id = id.substring(0, 63);
        }
        // Sets behaviorName, which onMessageReceived adds to the super property; for any other
        // loginType it stays unchanged.
        switch (loginType) {
            case 4:
                behaviorName = "微信登录";
                break;
        }
        String value = "WeiXin_Login";
        trackPageEvent(this, "user_login_type",
            "用户登录类型", "type", value);
        MobclickAgent.onProfileSignIn(value, id);
    }

    private void requestLogin() {
        // buildLoginParams returns null when it throws, which counts as blank here and shows the
        // network toast instead of sending.
        if (StringUtils.isNullOrBlank(buildLoginParams())) {
            showToast("亲，网络好像走丢了(T＿T)");
            return;
        }
        ApiRequest task = new LoginRequest(this, buildLoginParams(), messageHandler,
            MSG_LOGIN_RESULT);
        task.setCacheCallback(new UserInfoCallback());
        task.execute();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Acts only on MSG_LOGIN_RESULT replies. A successful parse puts "data" and requset_ok true
     * into the bundle; a failed one sets only error_msg.
     */
    class UserInfoCallback extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject jsonObject, Bundle bundle, int type) {
            if (type == MSG_LOGIN_RESULT) {
                try {
                    UserInfoModel userInfo = JsonUtil.jsonObjectToClass(
                        jsonObject,
                        UserInfoModel.class);
                    bundle.putSerializable("data", userInfo);
                    bundle.putBoolean("requset_ok", true);
                } catch (Exception e) {
                    bundle.putString("error_msg", "数据解析异常");
                }
            }
        }
    }

    private void hideHeadBackground() {
        findViewById(R.id.iv_head_bg).setVisibility(View.GONE);
    }

    private String buildLoginParams() {
        try {
            // LinkedHashMap keeps insertion order: mid, openid, head, name, type, then
            // umengClientId when the push registration id is non-blank.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("mid", UserInfoModel.getMid(this));
            map.put("openid", UserInfoModel.getOpenid(this));
            map.put("head", UserInfoModel.getHeadUrl(this));
            // 用户名称转码
            map.put("name",
                URLEncoder.encode(UserInfoModel.getNickName(this), "UTF-8"));
            map.put("type", UserInfoModel.getLoginType(this));
            String regId = pushAgent.getRegistrationId();
            if (!StringUtils.isNullOrBlank(regId)) {
                map.put("umengClientId", regId);
            }
            // Any exception, including one from URL encoding, skips this return and yields null.
            return ApiUtils.buildUrl(this, ApiUtils.LOGIN_URL, map);
        } catch (Exception e) {
        }
        return null;
    }

    class LoginRequest extends ApiRequest {

        public LoginRequest(BaseActivity context, String url,
            Handler handler, int what) {
            super(context, url, handler, what);
        }

    }

}
