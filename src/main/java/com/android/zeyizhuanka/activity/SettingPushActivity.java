/*
 * Shows and edits push notification settings: a master receive switch, sound, vibration and a
 * quiet-hours window picked from two hour wheels in a dialog. On create, the views are bound,
 * stored values are loaded into int flags (1 on, 0 off) and drawn, then the wheels are filled with
 * hours 0 to 23 and set to the stored hours. Clicks flip the flags and row images in place and
 * mark the state as changed. Leaving through the back key or doBack writes every flag and hour to
 * shared preferences and applies the receive and quiet-hours choices to the push agent, but only
 * if something was clicked.
 */
package com.android.zeyizhuanka.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.wedget.wheelview.TosGallery;
import com.android.zeyizhuanka.wedget.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.MsgConstant;

import java.util.ArrayList;

/**
 * 推送设置
 */
public class SettingPushActivity extends SwipeBackActivity implements OnClickListener
{
    
    /**
     * timeDialog holds the two hour wheels and is built in initViews; all three dialogs are
     * dismissed in onDestroy.
     */
    private Dialog timeDialog,loadingDialog,alertDialog;
    
    private RelativeLayout receivePushLayout;
    
    private ImageView receivePushImage;
    
    /**
     * While receiving is off, this is held at 0.4 alpha with a gray background; while it is on, it
     * is opaque and white.
     */
    private RelativeLayout receivePushChildLayout;
    
    private RelativeLayout voiceLayout;
    
    private ImageView voiceImage;
    
    private RelativeLayout shockLayout;
    
    private ImageView shockImage;
    
    private RelativeLayout quietTimeLayout;
    
    private ImageView quietTimeImage;
    
    /**
     * Opens the hour dialog when clicked, and is visible only while quiet time is on.
     */
    private RelativeLayout quietTimeSetLayout;
    
    private TextView quietTimeText;
    
    private WheelView fromWheel;
    
    private WheelView toWheel;
    
    /**
     * After initWheels, both lists hold the hours 0 to 23, so a wheel position equals the hour it
     * shows.
     */
    private ArrayList<Integer> fromHours = new ArrayList<Integer>();
    
    private ArrayList<Integer> toHours = new ArrayList<Integer>();
    
    /**
     * Quiet-time start and end hours, from 0 to 23. Only the dialog's confirm button changes them,
     * and they are applied with zero minutes.
     */
    private int fromHour = 0;
    
    private int toHour = 0;
    
    private int receivePush = 0;//0---关闭 1---开启
    
    private int quietTimeEnabled = 0;//0---关闭 1---开启
    
    private int voiceEnabled = 0;//0---关闭 1---开启
    
    private int shockEnabled = 0;//0---关闭 1---开启
    
    /**
     * Any click on this screen sets this, even one that only opens the hour dialog; saveSettings
     * does nothing while it is false.
     */
    private boolean changed = false;
    
    
    
    /**
     * 保存所有修改
     */
    private void saveSettings()
    {
        //有改进设置的时候
        if(changed)
        {
            // Any failure while storing or calling the push agent is swallowed and printed only
            // when the debug flag is on; values written before the failure stay written.
            try
            {
                //保存基本设置信息
                SharedPrefs.putInt(this, "if_receivepush", receivePush);
                SharedPrefs.putInt(this, "if_voice", voiceEnabled);
                // Vibration is only stored; nothing in this method passes it to the push agent.
                SharedPrefs.putInt(this, "if_shock", shockEnabled);
                SharedPrefs.putInt(this, "if_quiet_time", quietTimeEnabled);
                SharedPrefs.putInt(this, "quiet_time_from", fromHour);
                SharedPrefs.putInt(this, "quiet_time_to", toHour);
                
                //是否接收推送通知
                if(1 == receivePush)
                {
                    // Both callbacks are empty, so the user is never told whether enabling or
                    // disabling worked.
                    pushAgent.enable(new IUmengCallback(){
                        @Override
                        public void onSuccess()
                        {
                        }
                        
                        @Override
                        public void onFailure(String arg0, String arg1)
                        {
                        }
                    });
                }else
                {
                    pushAgent.disable(new IUmengCallback(){
                        @Override
                        public void onSuccess()
                        {
                        }
                        
                        @Override
                        public void onFailure(String arg0, String arg1)
                        {
                        }
                    });
                }
                
                //注：startH指起始小时，0~23；startM指起始分钟，0~59；endH指结束小时，0~23；endM指结束分钟， 0~59。
                // With quiet time off, 0:00 to 0:00 turns the no-disturb window off.
                if(1 == quietTimeEnabled)
                {
                    // The hours are read back from the preferences written above, so they equal
                    // fromHour and toHour; for example, 22 and 7 give setNoDisturbMode(22, 0, 7,
                    // 0).
                    pushAgent.setNoDisturbMode(SharedPrefs.getInt(this, "quiet_time_from", 1), 0, SharedPrefs.getInt(this, "quiet_time_to", 1), 0);
                }else
                {
                    pushAgent.setNoDisturbMode(0, 0, 0, 0);
                }
            }
            catch (Exception e)
            {
                if(ConstData.YFAN_WEATHER_DEBUG)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 加载设置信息
     */
    private void loadSettings()
    {
        // When nothing is stored, receiving, sound and vibration default to on, quiet time to off,
        // and both hours to 0.
        receivePush = SharedPrefs.getInt(this, "if_receivepush", 1);
        
        voiceEnabled = SharedPrefs.getInt(this, "if_voice", 1);
        
        shockEnabled = SharedPrefs.getInt(this, "if_shock", 1);
        
        quietTimeEnabled = SharedPrefs.getInt(this, "if_quiet_time", 0);
        
        fromHour = SharedPrefs.getInt(this, "quiet_time_from", 0);
        
        toHour = SharedPrefs.getInt(this, "quiet_time_to", 0);
    }
    
    /**
     * Must run after initViews, which creates the wheels and gives each one an HourAdapter; before
     * that, fromWheel is still null.
     */
    private void initWheels()
    {
        ((TextView)findViewById(R.id.tv_title_recent)).setText("推送设置");
        // The 24 entries, 0 to 23, make position i show hour i, which setSelection and
        // getSelectedItemPosition rely on.
        for (int i = 0; i < 24; i++)
        {
            fromHours.add(i);
            toHours.add(i);
        }
        
        ((HourAdapter)fromWheel.getAdapter()).setHours(fromHours);
        ((HourAdapter)toWheel.getAdapter()).setHours(toHours);
        
        // Selects the stored hours so the dialog first opens on them.
        fromWheel.setSelection(fromHour);
        toWheel.setSelection(toHour);
    }
    
    /**
     * 更新各控件
     */
    private void updateViews()
    {
        //开启了接收推送
        if(1 == receivePush)
        {
            receivePushImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
            voiceLayout.setEnabled(true);
            shockLayout.setEnabled(true);
            quietTimeLayout.setEnabled(true);
            quietTimeSetLayout.setEnabled(true);
            receivePushChildLayout.setBackgroundResource(R.color.white);
            
        }else
        {
            receivePushImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
            voiceLayout.setEnabled(false);
            shockLayout.setEnabled(false);
            quietTimeLayout.setEnabled(false);
            quietTimeSetLayout.setEnabled(false);
            // A zero-length animation with fill-after keeps the child rows drawn at 40 percent
            // opacity, while setEnabled(false) above stops the rows from taking clicks.
            AlphaAnimation alpha = new AlphaAnimation(0.4f, 0.4f);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            receivePushChildLayout.startAnimation(alpha);
            receivePushChildLayout.setBackgroundResource(R.color.graylight);
        }
        
        //开启了声音
        if(1 == voiceEnabled)
        {
            voiceImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
        }else
        {
            voiceImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
        }
        
        //开启了震动
        if(1 == shockEnabled)
        {
            shockImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
        }else
        {
            shockImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
        }
        
        //开启了免打扰模式
        if(1 == quietTimeEnabled)
        {
            quietTimeImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
            quietTimeSetLayout.setVisibility(View.VISIBLE);
        }else
        {
            quietTimeImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
            quietTimeSetLayout.setVisibility(View.GONE);
        }
        
        // For example, hours 22 and 7 show as 从 22:00 到 7:00, because the hour is not zero-padded.
        quietTimeText.setText("从 " + fromHour + ":00 " + "到 " + toHour + ":00");
    }
    
    private void initViews()
    {
        // The dialog is created first because the wheels are looked up in its content view, not in
        // the activity's.
        timeDialog = new Dialog(this);
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.setContentView(R.layout.wheel_date);
        
        fromWheel = (WheelView)timeDialog.findViewById(R.id.wheel_fromtime);
        toWheel = (WheelView)timeDialog.findViewById(R.id.wheel_totime);
        
        fromWheel.setSoundEffectsEnabled(true);
        toWheel.setSoundEffectsEnabled(true);
        
        // Each wheel gets its own adapter; the hour lists are attached later in initWheels.
        fromWheel.setAdapter(new HourAdapter(this));
        toWheel.setAdapter(new HourAdapter(this));
        
        timeDialog.findViewById(R.id.btn_sure).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The hours are taken from the wheels only here, so Cancel keeps the old ones.
                fromHour = fromWheel.getSelectedItemPosition();
                toHour = toWheel.getSelectedItemPosition();
                // Only the label is refreshed here; the new hours reach preferences and the push
                // agent when saveSettings runs on leaving.
                quietTimeText.setText("从" + fromHour + ":00" + " 到 " + toHour + ":00");
                timeDialog.dismiss();
            }
        });
        timeDialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The wheels go back to the kept hours for the next opening.
                fromWheel.setSelection(fromHour);
                toWheel.setSelection(toHour);
                timeDialog.dismiss();
            }
        });
        
        // Every row layout gets this activity as its click listener, and onClick tells the rows
        // apart by view id.
        receivePushLayout = (RelativeLayout)findViewById(R.id.is_receive_push);
        receivePushImage = (ImageView)findViewById(R.id.is_receive_img);
        receivePushLayout.setOnClickListener(this);
        receivePushChildLayout = (RelativeLayout)findViewById(R.id.is_receive_push_child);
        voiceLayout = (RelativeLayout)findViewById(R.id.voice_lyout);
        voiceImage = (ImageView)findViewById(R.id.voice_img);
        voiceLayout.setOnClickListener(this);
        shockLayout = (RelativeLayout)findViewById(R.id.shock_lyout);
        shockImage = (ImageView)findViewById(R.id.shock_img);
        shockLayout.setOnClickListener(this);
        quietTimeLayout = (RelativeLayout)findViewById(R.id.quiet_time_lyout);
        quietTimeImage = (ImageView)findViewById(R.id.quiet_time_img);
        quietTimeLayout.setOnClickListener(this);
        quietTimeSetLayout = (RelativeLayout)findViewById(R.id.quiet_time_set_lyout);
        quietTimeText = (TextView)findViewById(R.id.txt_quiet_time);
        quietTimeSetLayout.setOnClickListener(this);
        
        // Settings are loaded before updateViews so the rows show stored values rather than the
        // field defaults.
        loadSettings();
        updateViews();
        
        TextView tvToken=(TextView)findViewById(R.id.tv_umeng_token);
    }
    
    @Override
    public void doBack(View view)
    {
        // Saves before the base class handles the back action.
        saveSettings();
        super.doBack(view);
    }
    
    @Override
    public void onClick(View v)
    {
        // Set before the switch, so every click, including one with an unknown id, marks the
        // settings for saving.
        changed = true;
        switch(v.getId())
        {
            //点击了接收推送
            case R.id.is_receive_push:
                //开启了接收推送
                if(1 == receivePush)
                {
                    receivePushImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
                    
                    voiceLayout.setEnabled(false);
                    shockLayout.setEnabled(false);
                    quietTimeLayout.setEnabled(false);
                    quietTimeSetLayout.setEnabled(false);
                    AlphaAnimation alpha = new AlphaAnimation(0.4f, 0.4f);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    receivePushChildLayout.startAnimation(alpha);
                    receivePushChildLayout.setBackgroundResource(R.color.graylight);
                    // Only the in-memory flag changes here; enabling or disabling the push agent
                    // waits for saveSettings.
                    receivePush = 0;
                }else
                {
                    receivePushImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
                    voiceLayout.setEnabled(true);
                    shockLayout.setEnabled(true);
                    quietTimeLayout.setEnabled(true);
                    quietTimeSetLayout.setEnabled(true);
                    // The full-opacity animation replaces the 0.4 one held from an earlier toggle
                    // or from updateViews, undoing the dimming.
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    receivePushChildLayout.startAnimation(alpha);
                    receivePushChildLayout.setBackgroundResource(R.color.white);
                    receivePush = 1;
                }
                break;
            
            //点击了语音
            case R.id.voice_lyout:
                // The push sound changes right away on each click, not at save time; the device
                // ringer is left as it is.
                if(1 == voiceEnabled)
                {
                    voiceImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
                    pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
                    voiceEnabled = 0;
                }else
                {
                    voiceImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
                    voiceEnabled = 1;
                    pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
                }
                break;
            
            //点击了震动
            case R.id.shock_lyout:
                // Only the flag and image change here; saveSettings stores the value.
                if(1 == shockEnabled)
                {
                    shockImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
                    shockEnabled = 0;
                }else
                {
                    shockImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
                    shockEnabled = 1;
                }
                break;
            
            //点击了夜间
            case R.id.quiet_time_lyout:
                // Turning quiet time off keeps fromHour and toHour, so the same window comes back
                // when it is turned on again.
                if(1 == quietTimeEnabled)
                {
                    quietTimeImage.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
                    quietTimeSetLayout.setVisibility(View.GONE);
                    quietTimeEnabled = 0;
                }else
                {
                    quietTimeImage.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
                    quietTimeSetLayout.setVisibility(View.VISIBLE);
                    quietTimeEnabled = 1;
                }
                break;
            
            //点击了免打扰设置
            case R.id.quiet_time_set_lyout:
                // The wheels show their current selections, which match the kept hours after
                // either confirm or cancel.
                timeDialog.show();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks views up by id, and initWheels needs the
        // wheels that initViews creates.
        setContentView(R.layout.a_setting_push);
        initViews();
        initWheels();
        setupTitleBar(findViewById(R.id.head_lyout),findViewById(R.id.rl_head_content));
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DialogUtils.dismissDialog(timeDialog);
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(alertDialog);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back saves and finishes here directly, and the key is not passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            saveSettings();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // The page name comes from the extras key currentpage, falling back to the class name;
        // onResume uses the same rule, so start and end events name the same page.
        if(extraBundle==null)
            MobclickAgent.onPageEnd(SettingPushActivity.class.getSimpleName());
        else
            MobclickAgent.onPageEnd(extraBundle.getString("currentpage", SettingPushActivity.class.getSimpleName()));// 统计页面
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if(extraBundle==null)
            MobclickAgent.onPageStart(SettingPushActivity.class.getSimpleName());
        else
            MobclickAgent.onPageStart(extraBundle.getString("currentpage", SettingPushActivity.class.getSimpleName())); // 统计页面
    }
    
    @SuppressLint("NewApi")
    private  void copyToClipboard(String textToCopy,String toastTip) {
        // Below Honeycomb, nothing is copied and no toast is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return ;
        }
        // Text that StringUtils.isNullOrBlank accepts is skipped, so the toast appears only after
        // something is copied.
        if(!StringUtils.isNullOrBlank(textToCopy)){
            ClipboardManager clip = (ClipboardManager) this .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(textToCopy);
            Toast.makeText(this, toastTip, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Feeds the hour wheels: each row is a centered black TextView showing one Integer from the
     * list, at 20 dp text size.
     */
    protected class HourAdapter extends BaseAdapter
    {
        ArrayList<Integer> hours = null;
        
        /**
         * -1 is the platform value for match parent, so rows span the wheel's width unless
         * setItemSize changes it.
         */
        int itemWidth = -1;
        
        int itemHeight = 50;
        
        Context context = null;
        
        public HourAdapter(Context context)
        {
            this.context = context;
            // The field's starting 50 is replaced by AppUtils.dpToPx's result for 50, so the row
            // height is in pixels from here on.
            itemHeight = AppUtils.dpToPx(context, 50);
        }
        
        public void setHours(ArrayList<Integer> hours)
        {
            this.hours = hours;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            // With no list set, the wheel has zero rows, so getView is never asked for a position.
            return hours != null ? hours.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            // Rows are identified by position alone; the hour is read back as
            // getSelectedItemPosition, not from an item.
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView label = null;
            View row = null;
            
            // New rows are built as TextViews here; a recycled convertView is assumed to be one of
            // these and is cast directly below.
            if (convertView == null)
            {
                label = new TextView(context);
                label.setLayoutParams(new TosGallery.LayoutParams(itemWidth, itemHeight));
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                label.setTextColor(Color.BLACK);
                row = label;
            }
            else
            {
                row = convertView;
            }
            
            if (label == null)
                label = (TextView)row;
            label.setText(hours.get(position).toString());
            // The colour is reset on every bind, so a recycled row always shows black text.
            label.setTextColor(Color.BLACK);
            return row;
        }
        
        /**
         * Width is used in pixels as given, while height is taken in dp and converted.
         */
        public void setItemSize(int width, int height)
        {
            this.itemWidth = width;
            itemHeight = AppUtils.dpToPx(context, height);
        }
    }
}
