/*
 * Verifies a phone number and binds it to the account in two server round trips, a code request
 * and a bind request. Both go through ApiRequest to the same bind URL with different action
 * parameters and carry a type constant. RegisterParser copies the server's msg field into the
 * result Bundle, and onMessageReceived switches on msg.what to either start a 60-second resend
 * countdown or finish the screen. Launch extras decide whether the invite-code row is shown and
 * whether the skip view is made visible. Leaving by back or the title bar goes through a confirm
 * dialog first.
 */
package com.android.zeyizhuanka.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends SwipeBackActivity {

    /**
     * Starts true and turns false only when the launch extra isShowSkipBtn equals "1". While true,
     * initViews makes the skip view visible; otherwise its visibility is whatever the layout sets.
     */
    private boolean showSkipButton = true;
    /**
     * Set from the is_need_invite extra and only controls whether the invite-code row is visible.
     * buildBindUrl sends the invite code whenever the field is non-blank, whatever this flag says.
     */
    private boolean needInviteCode = false;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private LinearLayout getCodeAgainLayout;
    private TextView countdownText;
    /**
     * Holds only the latest resend countdown, so a new successful code request and onDestroy can
     * cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built lazily on the first back attempt and reused after that; a back while it is showing
     * really leaves.
     */
    private Dialog exitDialog;
    private EditText inviteCodeInput;

    /**
     * Request types handed to ApiRequest and RegisterParser; onMessageReceived compares msg.what
     * against them to tell the two responses apart.
     */
    private static final int GET_CODE_TYPE = 0;
    private static final int BIND_TYPE = 1;

    /**
     * Puts action=bind, the phone and the code as typed (not trimmed) into the parameter map, and
     * adds invitecode only when that field is non-blank. The map then goes to ApiUtils.buildUrl
     * with the base url.
     */
    public String buildBindUrl(String url) {
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("action", "bind");
        requestParamMap.put("mobile", phoneInput.getText().toString());
        requestParamMap.put("mobilecode", codeInput.getText().toString());
        if (!StringUtils.isNullOrBlank(inviteCodeInput.getText().toString())) {
            requestParamMap.put("invitecode", inviteCodeInput.getText().toString());
        }
        url = ApiUtils.buildUrl(this, url, requestParamMap);
        return url;
    }

    /**
     * Same endpoint as the bind request, but with action=getcode and only the phone number; the
     * code and invite fields are not read.
     */
    private String buildCodeUrl(String url) {
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("action", "getcode");
        requestParamMap.put("mobile", phoneInput.getText().toString());
        url = ApiUtils.buildUrl(this, url, requestParamMap);
        return url;
    }

    /**
     * Checks only presence and length. A blank value, or any length other than 11, shows its own
     * toast and returns false. So a 10-character number fails, while any 11 characters pass,
     * digits or not.
     */
    public boolean checkPhone(String phone) {
        if (StringUtils.isNullOrBlank(phone)) {
            showToast(getResources().getString(R.string.phone_is_null));
            return false;
        }

        if (phone.length() != 11) {
            showToast(getResources().getString(R.string.phone_is_incorrect));
            return false;
        }

        return true;
    }

    /**
     * Checks run in order: connectivity, then phone, then a non-blank code. Each failure shows a
     * toast and stops before any request is sent. checkPhone shows its own toast, so its false
     * branch adds none here.
     */
    private void verifyAndBind() {
        if (!AppUtils.isNetworkConnected(this)) {
            showToast("亲，网络好像走丢了(T＿T)");
            return;
        }
        if (checkPhone(phoneInput.getText().toString())) {
            if (StringUtils.isNullOrBlank(codeInput.getText().toString())) {
                showToast(getResources().getString(R.string.code_is_null));
                return;
            }
            submitBind();
        }
    }

    private void submitBind() {
        // BIND_TYPE tags this request so its response can be told apart from a code response in
        // onMessageReceived.
        ApiRequest task = new ApiRequest(this, buildBindUrl(ApiUtils.BIND_TEL_URL), messageHandler, BIND_TYPE);
        task.setCacheCallback(new RegisterParser());
        task.execute();
    }

    private void requestCode() {
        // Uses the RegisterRequestTask subclass, which adds nothing to ApiRequest, with the same
        // parser as the bind request.
        ApiRequest task = new RegisterRequestTask(this, buildCodeUrl(ApiUtils.BIND_TEL_URL), messageHandler, GET_CODE_TYPE);
        task.setCacheCallback(new RegisterParser());
        task.execute();
    }

    /**
     * The first back only opens the confirm dialog; the inherited back runs only while the dialog
     * is already showing.
     */
    @Override
    public void doBack(View v) {
        if (exitDialog != null && exitDialog.isShowing()) {
            super.doBack(v);
        } else {
            showExitDialog();
        }
    }

    /**
     * Same rule as doBack, applied to the system back key.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog != null && exitDialog.isShowing()) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_register_number);
        setupTitleBar(findViewById(R.id.head_layout), findViewById(R.id.rl_head_content));
        extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            // Both flags are compared with the string "1", so a missing or different value keeps
            // the field's default.
            if ("1".equals(extraBundle.getString("isShowSkipBtn"))) {
                showSkipButton = false;
            }
            if ("1".equals(extraBundle.getString("is_need_invite"))) {
                needInviteCode = true;
            }
        }
        // Must run after the flags are read, because initViews uses them to set visibility.
        initViews();
    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.tv_title_recent);
        textView.setText("验证手机号");
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        codeInput = (EditText) findViewById(R.id.et_write_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        getCodeAgainLayout = (LinearLayout) findViewById(R.id.ll_get_code_again);
        countdownText = (TextView) findViewById(R.id.tv_time);
        inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);
        if (needInviteCode) {
            findViewById(R.id.rl_invite_code).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_invite_code).setVisibility(View.GONE);
        }

        if (showSkipButton) {
            findViewById(R.id.tv_skip).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCodeClick();
            }
        });
        findViewById(R.id.tv_bing_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndBind();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the timer keeps either from acting on a destroyed
        // activity; onTick writes to countdownText.
        DialogUtils.dismissDialog(exitDialog);
        if (countDownTimer
                != null) {
            countDownTimer.cancel();
        }
    }

    public void showExitDialog() {
        // Reuses the dialog built on the first call; only the first call creates it.
        if (exitDialog != null) {
            exitDialog.show();
        } else {
            // BannerModel only carries the message text here; it is set and read straight back.
            BannerModel bm = new BannerModel();
            bm.setBanner_title(getResources().getString(R.string.register_back_content));
            exitDialog = DialogUtils.createConfirmDialog(this, getResources().getString(R.string.register_back_title), bm.getBanner_title(), "残忍离开", "继续验证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking errors are swallowed, so the leave button always finishes the
                    // activity.
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("currentpage", "手机绑定页面");
                        map.put("行为", "未绑定手机号");
                        trackDplus(RegisterActivity.this, "点击", map);
                    } catch (Exception e) {
                    }
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button only closes the dialog and keeps the user on the page.
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Same connectivity and phone checks as verifyAndBind, but no code is needed to ask for one.
     */
    public void onGetCodeClick() {
        if (!AppUtils.isNetworkConnected(this)) {
            showToast("亲，网络好像走丢了(T＿T)");
            return;
        }
        if (checkPhone(phoneInput.getText().toString())) {
            requestCode();
        }
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        Bundle b = msg.getData();
        // A response counts as failed when requset_ok is false or error_code is not "0". For
        // either request type, the server's error_msg is shown if present and handling stops.
        // Other message types fall through to the switch, which ignores them.
        if (!b.getBoolean("requset_ok") || !b.getString("error_code").equals("0")) {
            if (msg.what == GET_CODE_TYPE || msg.what == BIND_TYPE) {
                if (!StringUtils.isNullOrBlank(b.getString("error_msg"))) {
                    showToast(b.getString("error_msg"));
                }
                return;
            }
        }
        switch (msg.what) {

            case GET_CODE_TYPE:
                if (!StringUtils.isNullOrBlank(b.getString("msg"))) {
                    showToast(b.getString("msg"));
                } else {
                    showToast("发送成功，请注意查收短信");
                }
                // Swaps the send button for the countdown row. The text is set to 60 before the
                // timer starts, so the row never shows a value left from an earlier countdown.
                getCodeButton.setVisibility(View.GONE);
                getCodeAgainLayout.setVisibility(View.VISIBLE);
                countdownText.setText("60");
                // Each successful code request creates a new timer and cancels the one before, so
                // only one is active at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Runs 60000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
                // division, so 59400 ms shows 59.
                countDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdownText.setText(millisUntilFinished / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the send button returns with resend text and
                        // the countdown row is hidden.
                        getCodeButton.setText("重新发送");
                        getCodeButton.setVisibility(View.VISIBLE);
                        getCodeAgainLayout.setVisibility(View.GONE);
                    }
                }.start();
                break;
            // Any successful bind finishes the page. The invite-code tracking event is sent only
            // when the server gave no msg and the invite field is non-blank. The bound-phone event
            // is sent in both cases.
            case BIND_TYPE:
                if (!StringUtils.isNullOrBlank(b.getString("msg"))) {
                    showToast(b.getString("msg"));
                } else {
                    showToast("验证手机号成功");
                    if (!StringUtils.isNullOrBlank(inviteCodeInput.getText().toString())) {
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("currentpage", "手机绑定页面");
                            map.put("标题", "录入邀请码");
                            trackDplus(RegisterActivity.this, "点击", map);
                        } catch (Exception e) {
                        }
                    }

                }
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("currentpage", "手机绑定页面");
                    map.put("行为", "已绑定手机号");
                    trackDplus(RegisterActivity.this, "点击", map);
                } catch (Exception e) {
                }
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Treats both request types the same way: when msg is present, it is copied into the bundle
     * and requset_ok is set true. Without msg, nothing is added. A JSON read error puts a generic
     * error_msg into the bundle instead.
     */
    class RegisterParser extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject response, Bundle b, int requestType) {
            try {
                switch (requestType) {
                    case GET_CODE_TYPE:
                        if (response.has("msg")) {
                            b.putString("msg", response.getString("msg"));
                            b.putBoolean("requset_ok", true);
                        }
                        break;
                    case BIND_TYPE:
                        if (response.has("msg")) {
                            b.putString("msg", response.getString("msg"));
                            b.putBoolean("requset_ok", true);
                        }
                        break;
                }
            } catch (Exception e) {
                b.putString("error_msg", "数据解析异常");
            }

        }
    }

    /**
     * Passes every constructor argument straight to ApiRequest and overrides nothing.
     */
    class RegisterRequestTask extends ApiRequest {
        public RegisterRequestTask(BaseActivity context, String url, Handler handler, int requestType) {
            super(context, url, handler, requestType);
        }
    }
}
