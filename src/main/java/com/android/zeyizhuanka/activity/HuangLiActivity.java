/*
 * Shows an almanac page for a date chosen on a month calendar and fetches that day's almanac data
 * from the server. A calendar change stores the date, rewrites the date label and calls
 * requestHuangLiInfo; the reply is parsed into a HuangLIModel by HuangLiResponseHandler, delivered
 * to onMessageReceived under WHAT_HUANGLI_INFO, and drawn by updateView. The title-bar today
 * button and a year-month-day picker dialog both move the calendar through jumpDate instead of
 * requesting data themselves. The page also loads one native express ad into a container, falling
 * back to showNativeAd when none is returned. A three-second timer sends a page-view event unless
 * the activity is destroyed first.
 */
package com.android.zeyizhuanka.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.adapter.HuangLiTimeAdapter;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.HuangLIModel;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui10Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONObject;

public class HuangLiActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "HuangLiActivity";
    private FrameLayout adContainer;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView adView;

    private CountDownTimer countDownTimer;
    private TimePickerView pickerView;

    /**
     * The one request code used here; the request, the parser switch and onMessageReceived all
     * test it to route the almanac reply.
     */
    private static final int WHAT_HUANGLI_INFO = 0;
    /**
     * Null until the calendar first reports a change; the date-label click uses it to open the
     * picker on the shown day instead of on today.
     */
    private LocalDate selectedDate;
    private TextView titleText;
    private TextView todayButton;
    private TextView selectDateText;
    private Miui10Calendar calendar;

    /**
     * Only supplies a concrete request type; it forwards everything to ApiRequest, so the reply
     * reaches messageHandler tagged with the given what code.
     */
    class HuangLiRequest extends ApiRequest {
        public HuangLiRequest(BaseActivity context, String url,
                                    Handler messageHandler, int what) {
            super(context, url, messageHandler, what);
        }
    }

    class HuangLiResponseHandler extends ResponseHandler {

        @Override
        public void parseExtra(JSONObject jsonObject, Bundle resultData,
                               int what) {
            switch (what) {
                case WHAT_HUANGLI_INFO:
                    try {
                        resultData.putSerializable("data", JsonUtil.jsonObjectToClass(
                                jsonObject, HuangLIModel.class));
                        resultData.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        resultData.putString("error_msg", "数据解析异常");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onMessageReceived(Message message) {
        super.onMessageReceived(message);
        Bundle data = message.getData();
        // Parsed as (success flag and error_code "0") or a different what code. Messages for other
        // requests return untouched, while an almanac reply with the flag set but a nonzero
        // error_code falls through to the toast.
        if (data.getBoolean("requset_ok") && data.getString("error_code").equals("0")
                || message.what != WHAT_HUANGLI_INFO) {
            if (message.what == WHAT_HUANGLI_INFO) {
                HuangLIModel model = (HuangLIModel) data.getSerializable("data");
                updateView(model);
            }
            return;
        }
        //如果错误提示，提示报错信息
        if (!StringUtils.isNullOrBlank(data.getString("error_msg"))) {
            showToast(data.getString("error_msg"));
        }
    }

    private void updateView(HuangLIModel model) {
        // A null model, for example when the payload was not stored, leaves the previous day's
        // content on screen.
        if (model == null) {
            return;
        }
        ganZhiText.setText(model.getGanZhi());
        nongLiText.setText(model.getNongLi());
        xingZuoText.setText(model.getXingZuo());

        if (StringUtils.isNullOrBlank(model.getXingZuoImg())) {
            xingZuoIcon.setVisibility(View.GONE);
        } else {
            xingZuoIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, model.getXingZuoImg(), xingZuoIcon, null);
        }

        yiText.setText(model.getYi());
        jiText.setText(model.getJi());

        if (!StringUtils.isNullOrBlank(model.getCurrentTime())) {
            currentTimeText.setVisibility(View.VISIBLE);
            currentTimeText.setText(model.getCurrentTime());
        } else {
            currentTimeText.setVisibility(View.GONE);
        }

        // Only the first entry's shiZhu is checked; if it is blank the whole hour list is hidden
        // even when later entries have values.
        if (model.getHuangLiTimeList() != null && model.getHuangLiTimeList().size() > 0 &&
                !StringUtils.isNullOrBlank(model.getHuangLiTimeList().get(0).getShiZhu())) {

            timeAdapter.clearItems();
            timeAdapter.addItems(model.getHuangLiTimeList());
            timeList.setVisibility(View.VISIBLE);
        } else {
            timeList.setVisibility(View.GONE);
        }

        // The direction section depends only on caiShen being non-blank; xiShen is then read
        // without its own check.
        if (!StringUtils.isNullOrBlank(model.getCaiShen())) {
            fangWeiLayout.setVisibility(View.VISIBLE);
            caiShenText.setText(model.getCaiShen());//财神
            xiShenText.setText(model.getXiShen());//喜神
            // The last two characters of each text are taken as the direction name. A value ending
            // in 正东 gives index 2, so the layout turns 90 degrees and its icon turns back -90.
            rotateOpposite(caiShenLayout, caiShenIcon, getDirectionIndex(model.getCaiShen()
                    .substring(model.getCaiShen().length() - 2)));
            rotateOpposite(xiShenLayout, xiShenIcon, getDirectionIndex(model.getXiShen()
                    .substring(model.getXiShen().length() - 2)));

        } else {
            fangWeiLayout.setVisibility(View.GONE);
        }

        taiShenText.setText(model.getTaiShen());
        jiShenText.setText(model.getJiShen());
        xiongShaText.setText(model.getChongSha());
        pengZuText.setText(model.getPengZu());
        shiErShenText.setText(model.getShiErShen());

    }

    /**
     * Turns the layout by steps of 45 degrees and turns the icon the same amount the other
     * way. For index 3 the layout goes to 135 and the icon to -135, so the icon keeps its
     * on-screen orientation while it moves around the dial. Both animations run together for 2
     * seconds at constant speed and do not repeat.
     */
    public void rotateOpposite(RelativeLayout layout, ImageView view, int steps){
        AnimatorSet animatorSet = new AnimatorSet();
        // Each call starts from 0 degrees, so a later update replays the full turn from rest
        // instead of continuing from the previous angle.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(layout, "rotation", 0f, steps * 45);
        rotationAnim.setDuration(2000);
        rotationAnim.setRepeatCount(0);

        ObjectAnimator rotationAnim1 = ObjectAnimator.ofFloat(view, "rotation", 0f, -steps * 45);
        rotationAnim1.setDuration(2000);
        rotationAnim1.setRepeatCount(0);

        animatorSet.play(rotationAnim).with(rotationAnim1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    //方位转为旋转的格数，每格45度
    private int getDirectionIndex(String param) {
        // Indexes count clockwise in 45 degree steps. Text that matches no case, including a
        // due-north value, returns 0 and the dial does not turn.
        switch (param) {
            case "东南":
                return 3;
            case "西北":
                return 7;
            case "西南":
                return 5;
            case "正南":
                return 4;
            case "正西":
                return 6;
            case "正东":
                return 2;
            case "东北":
                return 1;
        }
        return 0;
    }

    private void requestHuangLiInfo(String time) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actiontype", "getHuangLiInfoNew");
        // A blank time leaves out huangliTime entirely, so the server receives only the action
        // type.
        if (!StringUtils.isNullOrBlank(time)) {
            params.put("huangliTime", time);
        }
        String url = ApiUtils.buildUrl(HuangLiActivity.this,
                ApiUtils.HUANGLI_INFO_URL, params);

        HuangLiRequest request = new HuangLiRequest(
                HuangLiActivity.this, url, messageHandler, WHAT_HUANGLI_INFO);
        // The reply is parsed by HuangLiResponseHandler before the message reaches
        // onMessageReceived.
        request.setCacheCallback(new HuangLiResponseHandler());
        request.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_huangli);
        setupTitleBar(findViewById(R.id.include_head_title),
                findViewById(R.id.rl_head_content));

        initViews();

        //停留3秒后曝光
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onPageTrack(ConstData.USER_ACTION_TYPE, ConstData.CHECK_HUANGLI_NO);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish, so leaving within three seconds sends no view event.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Releases the last ad kept by onADLoaded; earlier ones were destroyed when they were
        // replaced.
        if (adView != null) {
            adView.destroy();
        }
    }

    private NestedScrollView scrollView;
    private TextView nongLiText;
    private TextView ganZhiText;
    private ImageView xingZuoIcon;
    private TextView xingZuoText;
    private TextView yiText;
    private TextView jiText;
    private TextView currentTimeText;
    private RecyclerView timeList;
    private HuangLiTimeAdapter timeAdapter;

    private LinearLayout fangWeiLayout;
    private RelativeLayout caiShenLayout;
    private ImageView caiShenIcon;
    private TextView caiShenText;
    private RelativeLayout xiShenLayout;
    private ImageView xiShenIcon;
    private TextView xiShenText;
    private TextView taiShenText;
    private TextView jiShenText;
    private TextView xiongShaText;

    private TextView pengZuText;
    private TextView shiErShenText;
    private void findViews() {
        scrollView = findViewById(R.id.nsv_container);

        // Logs whether the direction section is visible on each scroll. It reads fangWeiLayout,
        // which is assigned later in this method, but the callback only runs once the user
        // scrolls.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("devuser",""+fangWeiLayout.isShown());
            }
        });

        nongLiText = findViewById(R.id.tv_nongli);
        ganZhiText = findViewById(R.id.tv_year);
        xingZuoIcon = findViewById(R.id.iv_xingzuo);
        xingZuoText = findViewById(R.id.tv_xingzuo);
        yiText = findViewById(R.id.tv_yi);
        jiText = findViewById(R.id.tv_ji);
        currentTimeText = findViewById(R.id.tv_current_time);

        timeList = findViewById(R.id.rlv_time_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The hour entries scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeList.setLayoutManager(linearLayoutManager);
        timeAdapter = new HuangLiTimeAdapter(this);
        timeList.setAdapter(timeAdapter);

        fangWeiLayout = findViewById(R.id.ll_fangwei);
        caiShenLayout = findViewById(R.id.rl_caishen);
        caiShenIcon = findViewById(R.id.iv_caishen);
        caiShenText = findViewById(R.id.tv_caishen_text);
        xiShenLayout = findViewById(R.id.rl_xishen);
        xiShenIcon = findViewById(R.id.iv_xishen);
        xiShenText = findViewById(R.id.tv_xishen_text);

        taiShenText = findViewById(R.id.tv_taishen_text);
        jiShenText = findViewById(R.id.tv_jishen_text);
        xiongShaText = findViewById(R.id.tv_xiongsha_text);

        pengZuText = findViewById(R.id.tv_pengzu_text);
        shiErShenText = findViewById(R.id.tv_shiershen_text);

        // initAd runs at the end of findViews, so adContainer is already set when the load
        // callbacks attach the ad view.
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        initAd();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.include_head_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.huangli_red));
        ImageView backImage = findViewById(R.id.iv_quan_head_back);
        backImage.setImageResource(R.mipmap.webview_back_white);

        titleText = findViewById(R.id.tv_title_recent);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText("");
        todayButton = findViewById(R.id.tv_skip);
        todayButton.setVisibility(View.VISIBLE);
        todayButton.setTextSize(17);
        todayButton.setText("今天");
        todayButton.setTextColor(getResources().getColor(R.color.white));
        // Jumps the calendar to today as a yyyy-MM-dd string; any data request comes from the
        // calendar change listener, not from here.
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendar != null) {
                    calendar.jumpDate(formatDate(new Date()));
                }
            }
        });
    }

    private void initLunarPicker() {
        // Starts the picker on today; the date-label click later replaces this with selectedDate
        // when one exists.
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so both month arguments are one less than the month the
        // picker shows. Dates outside this range cannot be picked.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069, 2, 28);
        //时间选择器
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date goes to the calendar, not to the server. The calendar's change
                // listener then issues the request.
                String time = formatDate(date);

                if (calendar != null) {
                    calendar.jumpDate(time);
                }
            }


        })
                .setDate(selectDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The finish button calls returnData() before dismiss(), so that
                                // selection handling happens before the dialog is closed.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                        final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_lunar);
                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Flips the picker's current lunar mode instead of reading
                                // isChecked, so it relies on the box and the picker starting out
                                // in step.
                                pickerView.setLunarCalendar(!pickerView.isLunarCalendar());
                                // Checked (lunar) gives the year wheel 0.8 and the others 1.0;
                                // unchecked gives the year 1.0 and the others 1.1, widening the
                                // non-year wheels compared with the year wheel.
                                setWheelWeights(v, isChecked ? 0.8f : 1.0f, !isChecked ? 1.1f : 1.0f);
                            }
                        });

                    }

                    /**
                     * 设置各个滚轮之间,选择键是上的权重
                     *
                     * @param selecteKeyWeight 选择建的权重
                     * @param otherKeyWeight   非选择建的权重
                     */
                    private void setWheelWeights(View v, float selecteKeyWeight, float otherKeyWeight) {
                        // Each child of the timepicker view must have LinearLayout.LayoutParams,
                        // or the casts below throw.
                        ViewGroup ll_parent = v.findViewById(R.id.timepicker);
                        //第以为年的选择根据是否农历进行调整
                        View year = ll_parent.getChildAt(0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) year.getLayoutParams();
                        layoutParams.weight = selecteKeyWeight;
                        year.setLayoutParams(layoutParams);
                        //其余均为其他权重
                        for (int i = 1; i < ll_parent.getChildCount(); i++) {
                            View child = ll_parent.getChildAt(i);
                            layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                            layoutParams.weight = otherKeyWeight;
                            child.setLayoutParams(layoutParams);
                        }
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(0xFFFF0000)
                .build();
    }

    private void initViews() {
        // The title bar is set up first so its today button exists before the calendar is found.
        // initLunarPicker runs last, which is why the click below checks pickerView for null.
        initTitleBar();

        selectDateText = findViewById(R.id.tv_select_date);
        selectDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerView != null) {
                    if (selectedDate != null) {
                        // This local java.util.Calendar shadows the calendar field only inside
                        // this click handler. It carries the joda date to the picker as epoch
                        // milliseconds.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedDate.toDate().getTime());
                        pickerView.setDate(calendar);
                    }
                    pickerView.show();
                }


            }
        });

        calendar = findViewById(R.id.calendar);
        calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                selectedDate = localDate;
                if (selectDateText != null) {
                    // Month and day are not zero-padded here, unlike the yyyyMMdd string sent to
                    // the server.
                    selectDateText.setText(localDate.getYear() + "年" + localDate.getMonthOfYear() + "月" + localDate.getDayOfMonth() + "日");
                }

                // Every date change, whatever its cause, sends one almanac request for that day.
                requestHuangLiInfo(localDate.toString("yyyyMMdd"));
            }
        });

        findViews();
        initLunarPicker();
    }

    //广点通广告流程
    private void initAd() {
        // The ad width is the screen width converted from pixels to dp; the height is left to the
        // SDK.
        nativeExpressAD = new NativeExpressAD(this, new ADSize(AppUtils.pxToDp(this, ScreenUtils.getScreenWidth(this)),
                ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());         //本广告位支持视频，此处将自动播放视频能力透出给开发者
        nativeExpressAD.setVideoPlayPolicy(NativeExpressAD.VideoPlayPolicy.AUTO);
        // Asks for one ad; onADLoaded uses only the first entry of the returned list.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());

        //SDK优化逻辑，加载多少个广告就及时释放多少个广告，最后加载的广告可以在onDestroy中释放
        if (adView != null) {
            adView.destroy(); //释放资源
        }
        adView = adList.get(0);
        // Only video ads get the media listener, whose callbacks just log player state.
        if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) { // 视频广告
            adView.setMediaListener(mediaListener);
        }
        // The ad is rendered before it is attached, and any earlier ad view is removed so the
        // container holds one ad.
        adView.render();
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // With no ad available, the same container is passed to the inherited showNativeAd as the
        // fallback.
        showNativeAd(adContainer);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    //==================广告相关======================
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    private String describeVideoPlayer(AdData.VideoPlayer player) {
        // With no player bound the result is null, which the log lines print as the text null.
        if (player != null) {
            return "{state:" + player.getVideoState()
                    + ",duration:" + player.getDuration()
                    + ",position:" + player.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    private String formatDate(Date dateTime) {
        Log.d("getTime()", "choice date millis: " + dateTime.getTime());
        // A new formatter per call in the default locale and time zone; yyyy-MM-dd is the form
        // passed to jumpDate, not the yyyyMMdd sent to the server.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(dateTime);
    }
}
