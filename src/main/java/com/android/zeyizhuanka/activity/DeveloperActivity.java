/*
 * Loads the saved values, or their defaults, into the form. On save it checks the host, writes all
 * four values and closes; nothing changes in the running app.
 */
package com.android.zeyizhuanka.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;

/**
 * Edits the server host and port and the test and track switches that
 * WelcomeActivity.loadDebugConfig reads at the next start. A blank port is kept as "无", which
 * loadDebugConfig takes as "no port set".
 */
public class DeveloperActivity extends SwipeBackActivity implements View.OnClickListener {
    private EditText hostEdit;
    private EditText portEdit;
    private CheckBox testCheck;
    private CheckBox trackCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_developer);
        setupTitleBar(findViewById(R.id.head_layout), findViewById(R.id.rl_head_content));
        ((TextView) findViewById(R.id.tv_title_recent)).setText("开发者设置");
        hostEdit = (EditText) findViewById(R.id.et_host);
        portEdit = (EditText) findViewById(R.id.et_port);
        testCheck = (CheckBox) findViewById(R.id.cb_is_test);
        trackCheck = (CheckBox) findViewById(R.id.cb_show_track);
        // Defaults to ApiUtils.baseUrl, the host currently in use.
        hostEdit.setText(SharedPrefs.getString(this, ConstData.QMM_I_HOST, ApiUtils.baseUrl));
        String port = SharedPrefs.getString(this, ConstData.QMM_I_PORT, "无");
        // The stored "无" is shown as an empty field, so the user sees no port.
        portEdit.setText("无".equals(port) ? "" : port);
        // With nothing stored, the test box falls back to the build constant, and the track box
        // follows whatever the test box got.
        boolean debugOn = SharedPrefs.getBoolean(this, ConstData.QMM_I_IS_TEST, ConstData.YFAN_WEATHER_DEBUG);
        testCheck.setChecked(debugOn);
        trackCheck.setChecked(SharedPrefs.getBoolean(this, ConstData.QMM_I_SHOW_TRACK, debugOn));
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String host = hostEdit.getText().toString().trim();
        // Only the host is required; a blank port is accepted.
        if (StringUtils.isNullOrBlank(host)) {
            showToast("请输入服务器地址");
            return;
        }
        String port = portEdit.getText().toString().trim();
        SharedPrefs.putString(this, ConstData.QMM_I_HOST, host);
        // Stored as "无" when blank, matching the value that onCreate turns back into an empty
        // field.
        SharedPrefs.putString(this, ConstData.QMM_I_PORT, StringUtils.isNullOrBlank(port) ? "无" : port);
        SharedPrefs.putBoolean(this, ConstData.QMM_I_IS_TEST, testCheck.isChecked());
        SharedPrefs.putBoolean(this, ConstData.QMM_I_SHOW_TRACK, trackCheck.isChecked());
        showToast("已保存，重启应用后生效");
        finish();
    }
}
