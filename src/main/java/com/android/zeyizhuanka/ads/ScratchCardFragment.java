/*
 * Shows a vertical list of scratch-card entries from the server, along with a title bar showing
 * the user's coin balance, a countdown strip and a rules dialog. loadProductList and
 * loadScratchCardInfo send requests whose JSON bodies ResponseHandler.parseExtra copies into
 * Bundle entries. The results reach onMessageHandled keyed by REQUEST_LIST or REQUEST_SCRATCH,
 * which hands them to handleCountdown, bindBannerList and bindUserInfo. A CountDownTimer, built on
 * the first non-empty list, plays a pulsing hint on a fully visible scratch card when it finishes;
 * scrolling, clicks, pausing and hiding cancel or restart it. The preference
 * "need_refresh_scratch_card_list" lets onResume either drop the selected card or reload the list.
 */
package com.android.zeyizhuanka.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.ScratchCardAdapter;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.CountTimerModel;
import com.android.zeyizhuanka.bean.GuaBaoRuleModle;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUsageUtils;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.CountTimerView;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScratchCardFragment extends AdBannerFragment {
    /**
     * These codes are used both as Message.what values and as the requestType passed to
     * parseExtra, so both sides must agree on them.
     */
    private final static int REQUEST_LIST = 0;
    private final static int REQUEST_SCRATCH = 1;
    private BaseActivity activity;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScratchCardAdapter adapter;
    /**
     * Holds the last value given to onHiddenChanged; showDailyDialog reads it so the dialog never
     * opens while the fragment is hidden.
     */
    private boolean hidden = false;
    private View netErrorView;
    private View progressView;
    private View noDataView;
    private Dialog ruleDialog;
    private LinearLayout llCountTimer;
    private CountTimerView countTimerView;
    /**
     * Size of the last non-empty list that was bound; it keeps its old value when a later load
     * brings no cards.
     */
    private int cardCount = 0;
    private Dialog dailyDialog;
    private boolean isHome = false;
    private Bundle arguments;
    /**
     * Adapter position that currently shows the hand and wave hint, or -1 when there is none; set
     * by showScratchAnimation and reset by hideScratchHints.
     */
    private int highlightPosition = -1;
    /**
     * Created once in bindBannerList and reused afterwards; the scroll listener, onResume,
     * onPause, onHiddenChanged and the list handlers start or cancel it.
     */
    private CountDownTimer scrollTimer;
    /**
     * Drives the wave animation; showScratchAnimation cancels the previous set before it builds a
     * new one.
     */
    private AnimatorSet animatorSet;
    private boolean showTitle = true;//是否显示标题


    private LinearLayout llTitle;
    private LinearLayout llCoinNum;
    private TextView tvCoinNum;
    private LinearLayout llMoneyNum;
    private TextView tvMoneyNum;


    private class ResponseHandler extends com.android.zeyizhuanka.net.response.ResponseHandler {
        @Override
        public void parseExtra(JSONObject jsonObject, Bundle data, int requestType) {
            // Stays false unless some field parses; onMessageHandled reads this flag and the error
            // text it decides.
            boolean isRequestOk = false;
            try {
                String errMsg = null;
                switch (requestType) {
                    case REQUEST_LIST:
                        // getString throws JSONException when the key is absent, which lands in
                        // the catch and marks the whole response as failed, even if other fields
                        // were fine.
                        String bannerList = jsonObject.getString("bannerList");
                        if (!StringUtils.isNullOrBlank(bannerList)) {
                            LinkedList<BannerModel> bannerModelList = JsonUtil.jsonArrayToList(new JSONArray(bannerList), BannerModel.class);
                            if (bannerModelList != null) {
                                // An empty array adds nothing here, so bindBannerList later
                                // receives null for this key and shows the empty view.
                                if (bannerModelList.size() > 0) {
                                    data.putSerializable("bannerList", bannerModelList);
                                    isRequestOk = true;
                                }
                            }
                        }
                        // Any one of the three fields is enough to mark the request as successful;
                        // for example, a response with an empty bannerList but a non-blank
                        // Countdown still counts as OK.
                        String guabaoRule = jsonObject.getString("GuaBaoRule");
                        if (!StringUtils.isNullOrBlank(guabaoRule)) {
                            GuaBaoRuleModle guaBaoRuleModle = JsonUtil.jsonObjectToClass(new JSONObject(guabaoRule), GuaBaoRuleModle.class);
                            if (guaBaoRuleModle != null) {
                                data.putSerializable("GuaBaoRule", guaBaoRuleModle);
                                isRequestOk = true;
                            }
                        }
                        // Kept as the raw string; handleCountdown treats a blank value or "0" as
                        // no countdown.
                        String countdown = jsonObject.getString("Countdown");
                        if (!StringUtils.isNullOrBlank(countdown)) {
                            data.putSerializable("Countdown", countdown);
                            isRequestOk = true;
                        }
                        break;
                    case REQUEST_SCRATCH://刮刮卡数量
                        // A response without "userInfo" leaves both the flag and errMsg unset, so
                        // this method writes neither key.
                        if (jsonObject.has("userInfo")) {
                            String userInfo = jsonObject.getString("userInfo");
                            if (!StringUtils.isNullOrBlank(userInfo)) {
                                UserInfoModel userInfoModel = JsonUtil.jsonObjectToClass(new JSONObject(userInfo), UserInfoModel.class);
                                // The model is stored even if jsonObjectToClass returns null;
                                // bindUserInfo hides the coin and money rows in that case.
                                data.putSerializable("userInfo", userInfoModel);
                                isRequestOk = true;
                            } else {
                                errMsg = "数据解析异常";
                            }
                        }
                        break;
                }
                // The flag is written only on success; on failure, a message is written only when
                // one was chosen above.
                if (isRequestOk) {
                    data.putBoolean("requset_ok", isRequestOk);
                } else if (errMsg != null) {
                    data.putString("error_msg", errMsg);
                }
            } catch (Exception e) {
                // Any parse exception ends in an explicit failure flag and a generic message,
                // replacing any flag written earlier.
                data.putBoolean("requset_ok", false);
                data.putString("error_msg", "数据解析异常");
            }
        }
    }

    private class ScratchCardRequest extends ApiRequest {

        public ScratchCardRequest(BaseActivity activity, String url, Handler handler, int what) {
            super(activity, url, handler, what);
        }
    }


    /**
     * The progress view stays up until onMessageHandled hides it. A fresh ResponseHandler parses
     * the body as the cache callback, and the result reaches messageHandler as REQUEST_LIST.
     */
    private void loadProductList() {
        progressView.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "listproduct");
        ApiRequest req = new ScratchCardRequest(activity,
                ApiUtils.buildUrl(activity, ApiUtils.GUABAO_URL, params),
                messageHandler, REQUEST_LIST);
        req.setCacheCallback(new ResponseHandler());
        req.execute();
    }

    private void loadScratchCardInfo() {
        // Drops any queued user-info result that has not been handled yet, so it cannot be applied
        // after this new request is sent.
        messageHandler.removeMessages(REQUEST_SCRATCH);
        HashMap<String, String> params = new HashMap<>();
        params.put("isScratchCard", "1");
        ApiRequest req = new ScratchCardRequest(activity,
                ApiUtils.buildUrl(activity, ApiUtils.USER_INFO_URL, params),
                messageHandler, REQUEST_SCRATCH);
        req.setCacheCallback(new ResponseHandler());
        req.execute();
    }

    /**
     * Cancels the hint timer and hides the hint views on the highlighted card. If that row is off
     * screen, the holder lookup yields nothing and the views stay as they are, but
     * highlightPosition is still cleared. If the list has shrunk below the saved position, the
     * value is kept.
     */
    private void hideScratchHints() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        if (recyclerView != null && adapter != null && highlightPosition >= 0) {
            if (adapter.getItemCount() > highlightPosition) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(highlightPosition);
                if (viewHolder instanceof ScratchCardAdapter.ScratchCardViewHolder) {
                    ScratchCardAdapter.ScratchCardViewHolder holder = (ScratchCardAdapter.ScratchCardViewHolder) viewHolder;
                    holder.waveView.setVisibility(View.GONE);
                    holder.handView.setVisibility(View.GONE);
                }
                highlightPosition = -1;
            }
        }
    }

    @Override
    public void onAdRefresh() {
        super.onAdRefresh();
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void hideSideAds() {
        super.hideSideAds();
        loadProductList();//重新加载列表
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity and arguments must be set before initViews, because initTitleViews reads isHome
        // and showTitle.
        activity = getBaseActivity();
        arguments = getArguments();
        if (arguments != null) {
            isHome = arguments.getBoolean("isHome", false);
            // The title shows when "isShowTitle" is "0" or missing, and is hidden for any other
            // value.
            showTitle = "0".equals(arguments.getString("isShowTitle", "0"));
        }
        View view = inflater.inflate(R.layout.f_scratch_card, null);
        initViews(view);
        loadProductList();
        // Resets the refresh marker so that onResume, which follows creation, does not act on a
        // value left from an earlier visit.
        SharedPrefs.putString(activity, "need_refresh_scratch_card_list", "0");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(ruleDialog);
        DialogUtils.dismissDialog(dailyDialog);
        if (countTimerView != null) {
            countTimerView.clearTimer();
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        SharedPrefs.putString(activity, "need_refresh_scratch_card_list", "0");
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Runs on every visibility change once a list has brought cards; showDailyDialog itself
        // returns early while hidden.
        if (cardCount > 0) {
            showDailyDialog(cardCount);
        }
        // Becoming visible refreshes the balance and restarts the hint timer.
        if (!hidden) {
            loadScratchCardInfo();
            if (scrollTimer != null) {
                scrollTimer.start();
            }
        }else {
            // The timer is stopped while hidden and restarted when shown again.
            if (scrollTimer != null) {
                scrollTimer.cancel();
            }
        }
    }

    @Override
    public void onPause() {
        // The hint timer pauses with the fragment; onResume starts it again.
        super.onPause();
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!"0".equals(SharedPrefs.getString(activity, "need_refresh_scratch_card_list", "0")) && adapter != null) {
                int position = adapter.getSelected();
                if (adapter.getItemCount() > position && position >= 0) {
                    BannerModel bannerModel = adapter.getItems().get(position);
                    if (SharedPrefs.getString(activity, "need_refresh_scratch_card_list", "0").equals(bannerModel.getArticle_id())) {
                        adapter.getItems().remove(position);
                        adapter.notifyItemRemoved(position);
                        // When the removed card was the last one, no rows follow it, so no range
                        // update is needed.
                        if (position != adapter.getItemCount()) {
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                        }
                    } else {
                        hideSideAds();
                    }
                } else {
                    hideSideAds();
                }

                // The selection and the marker are reset on every path through this branch, so the
                // same marker is not acted on twice.
                adapter.setSelected(-1);
                SharedPrefs.putString(activity, "need_refresh_scratch_card_list", "0");
            }
        } catch (Exception e) {
            hideSideAds();
            if (adapter != null) {
                adapter.setSelected(-1);
            }
            SharedPrefs.putString(activity, "need_refresh_scratch_card_list", "0");
        }
        // The balance and the hint timer are refreshed on every resume, whatever the marker held.
        loadScratchCardInfo();
        if (scrollTimer != null) {
            scrollTimer.start();
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rlv_list);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScratchCardAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Every scroll state change, including the return to idle, removes the current hint and
        // starts the timer again. The next hint is therefore chosen from what is on screen after
        // the latest change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideScratchHints();
                if (scrollTimer != null) {
                    scrollTimer.start();
                }
            }
        });
        // The tapped position is stored in the adapter so onResume can remove that card if the
        // marker comes back with its id; the card model goes to the activity under "cardData".
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<BannerModel>() {//点击事件
            @Override
            public void onItemClick(View view, int position, BannerModel listModel) {
                hideScratchHints();
                adapter.setSelected(position);
                Bundle extras = new Bundle();
                extras.putSerializable("cardData", listModel);
                activity.handleBannerAction(listModel, extras);
            }
        });

    }

    private void initErrorViews(View contentView) {

        //加载失败View
        netErrorView = contentView.findViewById(R.id.in_net_error_page);
        netErrorView.setVisibility(View.GONE);
        Button tryBtn = netErrorView.findViewById(R.id.bt_try_again);
        // Retry reloads the list through hideSideAds.
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSideAds();
            }
        });
        noDataView = contentView.findViewById(R.id.in_no_data);
        noDataView.setVisibility(View.GONE);
        progressView = contentView.findViewById(R.id.in_progress);
        progressView.setVisibility(View.GONE);
    }

    private void initTitleViews(View contentView) {
        llTitle = contentView.findViewById(R.id.ll_title);
        // On the home screen with usage stats supported, the title is pushed down by the status
        // bar height; this relies on the title having RelativeLayout params.
        if (isHome && AppUsageUtils.isUsageStatsSupported()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            lp.topMargin = ScreenUtils.getStatusBarHeight(activity);
        }
        llCoinNum = contentView.findViewById(R.id.ll_coin_num);
        tvCoinNum = contentView.findViewById(R.id.tv_coin_num);
        llMoneyNum = contentView.findViewById(R.id.ll_money_num);
        tvMoneyNum = contentView.findViewById(R.id.tv_money_num);
        llCountTimer = contentView.findViewById(R.id.ll_count_timer);

        countTimerView = contentView.findViewById(R.id.ctv_time);
        // Kept invisible until handleCountdown either shows the strip or removes it.
        llCountTimer.setVisibility(View.INVISIBLE);
        if (showTitle) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
    }

    /**
     * All three must run before loadProductList, which uses progressView, and before any response
     * handler touches these views.
     */
    private void initViews(View contentView) {
        initTitleViews(contentView);
        initRecyclerView(contentView);
        initErrorViews(contentView);
    }

    private void showScratchAnimation(int position) {
        // Takes the layout position chosen by the timer; if that row has no bound holder, nothing
        // happens and highlightPosition keeps its value.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof ScratchCardAdapter.ScratchCardViewHolder) {
            ScratchCardAdapter.ScratchCardViewHolder holder = (ScratchCardAdapter.ScratchCardViewHolder) viewHolder;
            holder.handView.setVisibility(View.VISIBLE);
            holder.waveView.setVisibility(View.VISIBLE);
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            // Each 800 ms cycle grows the wave from zero to full size while fading it from opaque
            // to clear, and repeats until the set is cancelled.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.waveView, "scaleX", 0f, 1f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setDuration(800);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.waveView, "scaleY", 0f, 1f);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setDuration(800);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.waveView, "alpha", 1f, 0f);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setDuration(800);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, alpha);
            animatorSet.start();
            // Recorded only after the hint is shown, so hideScratchHints knows which row to clear.
            highlightPosition = position;
        }
    }

    /**
     * A blank or "0" countdown hides the strip and returns before the rule model is read, so no
     * rule dialog or click listener is set up then. When the timer ends, the list reloads.
     */
    private void handleCountdown(Bundle data) {
        String countdown = data.getString("Countdown");
        if (StringUtils.isNullOrBlank(countdown) || "0".equals(countdown)) {
            llCountTimer.setVisibility(View.GONE);
            return;
        }
        llCountTimer.setVisibility(View.VISIBLE);
        CountTimerModel model = new CountTimerModel();
        model.setTcd_second(countdown);
        if(countTimerView != null) {
            // The previous timer and its child views are cleared first, because this runs again on
            // every successful list load.
            countTimerView.clearTimer();
            countTimerView.removeAllViews();
            countTimerView.startTimer(activity, model, 0.0f, R.layout.item_scartch_count_time);
            countTimerView.setTimeOverCallBack(new CountTimerView.OnTimeOverListener() {
                @Override
                public void onTimeOver() {
                    hideSideAds();
                }
            });
        }
        GuaBaoRuleModle guaBaoRuleModle = (GuaBaoRuleModle) data.getSerializable("GuaBaoRule");
        if (guaBaoRuleModle != null) {
            final BannerModel action = guaBaoRuleModle.getAction();
            // With no action, the button text stays empty and tapping the button does nothing.
            String btnText = "";
            if (action != null) {
                btnText = action.getBanner_title();
            }
            ruleDialog = DialogUtils.createDialog(activity, guaBaoRuleModle.getTitle(),
                    "", "", btnText, guaBaoRuleModle.getGuaBaoRuleInfoList(), null, 4, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (action != null) {
                                activity.handleBannerClick(action);
                            }
                        }
                    });
            llCountTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDialog(ruleDialog);
                }
            });

        }
    }

    @Override
    protected void onMessageHandled(Message msg) {
        super.onMessageHandled(msg);
        int what = msg.what;
        Bundle data = msg.getData();
        boolean isRequestOk = data.getBoolean("requset_ok");
        String errorCode = data.getString("error_code");
        if (isRequestOk && errorCode.equals("0")) {
            switch (what) {
                case REQUEST_LIST:
                    netErrorView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    handleCountdown(data);
                    bindBannerList((LinkedList<BannerModel>) data.getSerializable("bannerList"));
                    break;
                case REQUEST_SCRATCH:
                    bindUserInfo((UserInfoModel) data.getSerializable("userInfo"));
                    break;
            }

        } else {
            // A failed list load clears the cards, shows the empty view and stops the hint timer;
            // a failed balance load only shows a toast.
            if (what == REQUEST_LIST) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                if(adapter != null) {
                    adapter.clearItems();
                }
                progressView.setVisibility(View.GONE);
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                }
            } else {
                activity.showToast(data.getString("error_msg"));
            }
        }
    }

    /**
     * Once hasDailyRecord reports the key, this does nothing; the key is added when the dialog is
     * built. On a first list of 5 cards, cardCount is already 5, so the dialog is built only
     * because none exists, with text for 5 cards.
     */
    private void showDailyDialog(int count) {
        if (!DailyRecords.hasDailyRecord(activity, "dailyFirstShowDialog", "0")) {
            if (!hidden) {
                // The dialog is rebuilt only when none exists yet or the count differs from
                // cardCount, the size of the last list loaded.
                if (dailyDialog == null || cardCount != count) {
                    dailyDialog = DialogUtils.createDialog(activity, "开启欢乐的一天", "可刮" + count + "张刮刮卡，刮卡即可领取奖励", "", "开始刮卡", null,
                            null, 5, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.dismissDialog(dailyDialog);
                                }
                            });
                    DailyRecords.addDailyUnique(activity, "dailyFirstShowDialog", "0");
                }
                DialogUtils.showDialog(dailyDialog);
            }
        }
    }

    /**
     * Any previous items are cleared before the new list is bound. The first non-empty load
     * creates the hint timer; later loads cancel the same timer and start it again.
     */
    private void bindBannerList(LinkedList<BannerModel> bannerList) {
        adapter.clearItems();
        if (bannerList != null && bannerList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            cardCount = bannerList.size();
            showDailyDialog(bannerList.size());
            adapter.addItems(bannerList);
            if (scrollTimer != null) {
                scrollTimer.cancel();
            } else {
                // Runs 6000 ms with 3000 ms ticks; onTick is empty, so only onFinish acts, six
                // seconds after each start.
                scrollTimer = new CountDownTimer(6000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (layoutManager != null && adapter != null && recyclerView != null) {
                            // findFirstCompletelyVisibleItemPosition returns -1 when no row is
                            // fully visible, and the range check then skips the hint.
                            int positionStart = layoutManager.findFirstCompletelyVisibleItemPosition();
                            if (positionStart >= 0 && positionStart < adapter.getItemCount()) {
                                BannerModel bannerModel = adapter.getItems().get(positionStart);
                                // A banner_section of "0" marks a scratch card; rows with other
                                // sections get no hint.
                                if ("0".equals(bannerModel.getBanner_section())) {//刮刮卡
                                    showScratchAnimation(positionStart);
                                } else {
                                    // The last fully visible row is tried only when it differs
                                    // from the first one.
                                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                    if (positionStart != lastPosition) {
                                        bannerModel = adapter.getItems().get(lastPosition);
                                        //检查滑动到底部得到的item是否是刮刮卡，是则触发动画
                                        if ("0".equals(bannerModel.getBanner_section())) {//刮刮卡
                                            showScratchAnimation(lastPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
            }
            scrollTimer.start();
        } else {
            // A null or empty list shows the empty view, while cardCount and the hint timer keep
            // their previous state.
            noDataView.setVisibility(View.VISIBLE);
            if(adapter != null) {
                adapter.clearItems();
            }
        }
    }

    /**
     * Blank fields leave the text views with their previous values; both rows open the coin URL
     * when tapped. A null model hides both rows.
     */
    private void bindUserInfo(UserInfoModel userInfo) {
        if (userInfo != null) {
            if (!StringUtils.isNullOrBlank(userInfo.getCoin_amount())) {
                tvCoinNum.setText(userInfo.getCoin_amount());
            }
            llCoinNum.setVisibility(View.VISIBLE);
            llCoinNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openWebUrl(userInfo.getCoin_amount_url(), null);
                }
            });
            if (!StringUtils.isNullOrBlank(userInfo.getCoin_money())) {
                tvMoneyNum.setText(userInfo.getCoin_money());
            }
            llMoneyNum.setVisibility(View.INVISIBLE);
            llMoneyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openWebUrl(userInfo.getCoin_amount_url(), null);
                }
            });
        } else {
            llCoinNum.setVisibility(View.GONE);
            llMoneyNum.setVisibility(View.GONE);
        }

    }
}
