/*
 * Shows today's weather for one location with a native banner ad below it. onCreateView takes the
 * weather model from the fragment arguments or, failing that, from JSON cached in preferences,
 * fills the views, starts a 3 second timer that reports a page event, and requests one native
 * express ad. If no usable weather is found the hosting activity is finished instead. Ad callbacks
 * put the loaded ad into the container or, when none is returned, hand the container to the
 * activity's own native ad loader; onDestroy cancels the timer and destroys the ad view.
 */
package com.android.zeyizhuanka.weather;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherTodayFragment extends AdBannerFragment implements NativeExpressAD.NativeExpressADListener {
  private static final String TAG = "WeatherTodayFragment";

  private BaseActivity activity;
  private View rootView;
  private Bundle arguments;
  /**
   * Set once in onCreateView and read by fillWeatherViews; a model without a temperature is
   * treated as no data.
   */
  private WeatherCurrentModel weatherData;
  /**
   * Kept so onDestroy can cancel it before the page event fires.
   */
  private CountDownTimer countDownTimer;
  private FrameLayout adContainer;
  private NativeExpressAD nativeExpressAD;
  /**
   * The ad currently shown; destroyed before a replacement is stored and again in onDestroy.
   */
  private NativeExpressADView adView;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view is built once and kept in rootView; later calls after the first only detach and
    // return the cached view, so arguments and cached weather are read only on first creation.
    if (null == rootView) {
      // Stored before any other step because the timer, the ad loader and the no-ad fallback all
      // call back into this activity later.
      activity = getBaseActivity();

      // arguments
      arguments = getArguments();
      if (null != arguments) {
        weatherData = (WeatherCurrentModel) arguments.getSerializable("weatherData");
      }

      try {
        // A JSON parse error from the cache is only printed, leaving weatherData null so the else
        // branch below finishes the activity.
        if (null == weatherData) {
          weatherData = JsonUtil.jsonObjectToClass((new JSONObject(SharedPrefs.getString(activity,
              "location_weather_today_info", ""))),
              WeatherCurrentModel.class);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // root view
      rootView = inflater.inflate(R.layout.f_weather_today, container, false);

      if (null != weatherData && !StringUtils.isNullOrBlank(weatherData.getTemperature())) {
        fillWeatherViews();

        // Fires once after 3000 ms; the 1000 ms ticks do nothing. onDestroy cancels it, so no
        // event is sent if the fragment is destroyed within those 3 s.
        countDownTimer = new CountDownTimer(3000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
          }

          @Override
          public void onFinish() {
            activity.onPageTrack("50003", "10001");
          }
        };
        countDownTimer.start();
      } else {
        // rootView is still inflated and returned here, so the fragment shows a blank layout
        // while the activity finishes.
        activity.finish();
      }
    }
    // A view can have only one parent, so a cached view still attached to an earlier container
    // must be removed before the new container adds it.
    if (rootView.getParent() != null) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    return rootView;
  }

  private void fillWeatherViews() {
    TextView updateDate = (TextView) rootView.findViewById(R.id.tv_weather_update_date);
    // The update time and clothes title are optional and hide their views when blank, while the
    // remaining fields are set even when empty.
    if (!StringUtils.isNullOrBlank(weatherData.getTemperatureTime())) {
      updateDate.setText(weatherData.getTemperatureTime());
    } else {
      updateDate.setVisibility(View.GONE);
    }
    ((TextView) rootView.findViewById(R.id.tv_weather_temp)).setText(weatherData.getTemperature() + "°");
    ImageView weatherIcon = (ImageView) rootView.findViewById(R.id.iv_weather_img);
    AppUtils.setWeatherIcon(activity, weatherIcon, weatherData.getWeatherCode(), weatherData.getWeatherDailyType(), 0);
    ((TextView) rootView.findViewById(R.id.tv_weather_day)).setText(weatherData.getWeather());
    TextView weatherSuggestion = (TextView) rootView.findViewById(R.id.tv_weather_recommend);
    if (!StringUtils.isNullOrBlank(weatherData.getClothesTitle())) {
      weatherSuggestion.setText(weatherData.getClothesTitle());
    } else {
      weatherSuggestion.setVisibility(View.GONE);
    }

    ((TextView) rootView.findViewById(R.id.tv_tg_temp)).setText(weatherData.getTemperature());
    ((TextView) rootView.findViewById(R.id.tv_zwx_rank)).setText(weatherData.getUvRays());
    ((TextView) rootView.findViewById(R.id.tv_humidity_rank)).setText(weatherData.getHumidity());
    ((TextView) rootView.findViewById(R.id.tv_wind_rank)).setText(weatherData.getWindDirection() + " " + weatherData.getWindPower());
    ((TextView) rootView.findViewById(R.id.tv_sun_up_time)).setText(weatherData.getSunBegin());
    ((TextView) rootView.findViewById(R.id.tv_sun_down_time)).setText(weatherData.getSunEnd());

    // ad
    adContainer = (FrameLayout) rootView.findViewById(R.id.fl_ad_container);
    loadAd();
  }

  private void loadAd() {
    //width为该广告ViewGroup宽度
    nativeExpressAD = new NativeExpressAD(activity,
        new ADSize(AppUtils.pxToDp(activity,ScreenUtils.getScreenWidth(activity)-AppUtils.dpToPx(activity,40)), ADSize.AUTO_HEIGHT),
        "YOUR_GDT_APP_ID",
        "YOUR_GDT_PLACEMENT_ID",
        this);
    // Video ads are set to play muted when they autoplay.
    VideoOption videoOption = new VideoOption.Builder()
        .setAutoPlayPolicy(0)
        .setAutoPlayMuted(true) // 自动播放时为静音
        .build();

    nativeExpressAD.setVideoOption(videoOption);
    nativeExpressAD.setVideoPlayPolicy(1);
    // Requests a single ad, which is why onADLoaded only uses the first entry of the list.
    nativeExpressAD.loadAD(1);
  }

  @Override
  public void onNoAD(AdError adError) {
    Log.i(
        "AD_DEMO",
        String.format("onADError, error code: %d, error msg: %s",
            adError.getErrorCode(),
            adError.getErrorMsg()));
    // fall back to another ad source
    activity.loadNativeAd(adContainer, ScreenUtils.getScreenWidth(activity)-AppUtils.dpToPx(activity,40), "YOUR_FALLBACK_AD_SLOT_ID");
  }

  @Override
  public void onADLoaded(List<NativeExpressADView> list) {
    Log.i(TAG, "onADLoaded: " + list.size());
    // Releasing the previous ad view first keeps a second load from leaving the old one alive
    // after it is replaced.
    if (adView != null) {
      adView.destroy();
    }

    adView = list.get(0);
    // 2: video ad
    if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
      adView.setMediaListener(mediaListener);
    }
    // Rendered before being added, and the container is emptied first so at most one ad view sits
    // inside it.
    adView.render();
    if (adContainer != null) {
      adContainer.removeAllViews();
      adContainer.addView(adView);
    }
  }

  @Override
  public void onRenderFail(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderFail");
  }

  @Override
  public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onRenderSuccess");
  }

  @Override
  public void onADExposure(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADExposure");
  }

  @Override
  public void onADClicked(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClicked");
  }

  @Override
  public void onADClosed(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADClosed");
  }

  @Override
  public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADLeftApplication");
  }

  @Override
  public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADOpenOverlay");
  }

  @Override
  public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    Log.i(TAG, "onADCloseOverlay");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The timer and the ad view both outlive the view hierarchy unless stopped here.
    if (null != countDownTimer) countDownTimer.cancel();
    if (adView != null) {
      adView.destroy();
    }
  }

  /**
   * Logs the playback lifecycle of video ads; onADLoaded attaches it only to ads whose pattern is
   * native video.
   */
  private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
    /**
     * 视频初始化完成
     */
    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
      Log.i(TAG, "onVideoInit: "
              + describeVideoPlayer(
              nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
      Log.i(TAG, "onVideoLoading");
    }

    /**
     * 视频任务已经就绪，即可以开始播放视频了
     */
    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
      Log.i(TAG, "onVideoReady");
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
      Log.i(TAG, "onVideoStart: "
              + describeVideoPlayer(
              nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
      Log.i(TAG, "onVideoPause: "
              + describeVideoPlayer(
              nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
      Log.i(TAG, "onVideoComplete: "
              + describeVideoPlayer(
              nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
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



  /**
   * Formats the player's state, duration and position as a brace-enclosed string for log lines;
   * returns null when the ad has no video player, which the callers then log as the text "null".
   */
  private String describeVideoPlayer(AdData.VideoPlayer videoPlayer) {
    if (videoPlayer != null) {
      return "{"
              + "state:" + videoPlayer.getVideoState()
              + ","
              + "duration:" + videoPlayer.getDuration()
              + ","
              + "position:" + videoPlayer.getCurrentPosition()
              + "}";
    }
    return null;
  }
}
