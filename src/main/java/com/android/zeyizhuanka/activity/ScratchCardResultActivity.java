/*
 * Runs one scratch-card round. On create it shuffles nine distinct images into a 3x3 grid under a
 * ScratchView, fetches the card detail and preloads an express ad for the result dialog. Network
 * replies are parsed by ResultParser and delivered to onMessageReceived as handler messages.
 * handleDrawStatus then either asks for a reward video first or calls arrangePrz directly;
 * arrangePrz places the star symbols and enables scratching. When scratching finishes, the draw is
 * reported and a result dialog opens; for draw type "2" it offers a bonus video whose result comes
 * back through onRewardResult. An idle timer brings up a finger hint, and leaving the page is
 * allowed only while the network-error layout is shown.
 */
package com.android.zeyizhuanka.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.GuaBaoResultModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;
import com.android.zeyizhuanka.util.animation.FrameAnimator;
import com.android.zeyizhuanka.util.animation.NumberAnimator;
import com.android.zeyizhuanka.view.GridDividerDecoration;
import com.android.zeyizhuanka.view.ImageNetView;
import com.android.zeyizhuanka.view.ScratchView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ScratchCardResultActivity extends BaseActivity {
    /**
     * The message codes tie each request to its branch in onMessageReceived and in
     * ResultParser.parseExtra.
     */
    private final static int MSG_LOAD_RESULT = 0;
    private final static int MSG_DRAW_NO_VIDEO = 1;
    private final static int MSG_DRAW_VIDEO = 2;
    private final static int MSG_LOAD_USER_INFO = 3;

    private Bundle mBundle;
    private BannerModel mBannerModel;
    private GuaBaoResultModel mGuaBaoResultModel;

    private View mInProgress;
    private ImageView mAnimView;
    private LinearLayout mNetErrorLayout;

    private ImageView mFingerAnimation;
    private CountDownTimer mFingerCountDownTimer;

    private FrameAnimator mFrameAnimation;

    private Dialog mRulerDialog;
    private Dialog mOpenVideoDialog;
    private Dialog mResultDialog;
    private TTNativeExpressAd mExpressNativeAd;
    private TextView mCashingText;
    private ImageNetView mCashingImage;
    private TextView mMoneyText;

    private LinearLayout mCoinLayout;
    private TextView mCoinText;
    //存储九宫格的奖券种类
    private Integer[] mImageIndex = new Integer[]{R.mipmap.yfan_scratch_card_result_1, R.mipmap.yfan_scratch_card_result_2,
            R.mipmap.yfan_scratch_card_result_3, R.mipmap.yfan_scratch_card_result_4, R.mipmap.yfan_scratch_card_result_5,
            R.mipmap.yfan_scratch_card_result_6, R.mipmap.yfan_scratch_card_result_7, R.mipmap.yfan_scratch_card_result_8,
            R.mipmap.yfan_scratch_card_result_9};
    //用来标识游戏规则文字框
    private LinearLayout mRuleTextLayout;
    //标识游戏规则弹出框的按钮
    private ImageView mRuleImage;
    /**
     * Square container sized in initScratchCard to the screen width minus 50 dp.
     */
    private RelativeLayout mScratchCardLayout;
    private CardView mScratchCardView;
    /**
     * Covers the grid; it stays locked (setCanStartScratchAction false) until arrangePrz has
     * filled the cells.
     */
    private ScratchView mScratchView;
    //九宫格的布局
    private RecyclerView mRecyclerView;
    /**
     * Cell side is a third of the card size minus 10 dp, passed in when the adapter is built.
     */
    private PrizeAdapter mPrizeAdapter;
    //刮奖卡对应的ID
    private Integer[] mPrizeArray = new Integer[mImageIndex.length];
    //是否为首次加载的新手卡片
    private boolean isRefreshCard = false;

    /**
     * Collects every star pulse animator created while binding, so onDestroy can cancel them all.
     */
    private List<AnimatorSet> mSpinAnimator = new ArrayList<>();

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        int msgId = msg.what;
        Bundle bundle = msg.getData();
        boolean success = bundle.getBoolean("requset_ok");
        String failReason = bundle.getString("error_msg");
        String failCode = bundle.getString("error_code");
        // A reply counts as success only when the parser set requset_ok and the error code is "0".
        // The two draw codes need no further handling on success.
        if (success && failCode.equals("0")) {
            switch (msgId) {
                case MSG_LOAD_RESULT:
                    mNetErrorLayout.setVisibility(View.GONE);
                    mInProgress.setVisibility(View.GONE);
                    mGuaBaoResultModel = (GuaBaoResultModel) bundle.getSerializable("result");
                    handleDrawStatus();
                    break;
                case MSG_DRAW_NO_VIDEO:
                case MSG_DRAW_VIDEO:
                    break;
                case MSG_LOAD_USER_INFO:
                    UserInfoModel userInfo = (UserInfoModel) bundle.getSerializable("userInfo");
                    updateCoinText(userInfo);
                    break;
            }
        } else {
            // Only a failed detail load reveals the error layout. Its visibility is also what lets
            // back and the close button leave the page.
            if (msgId == MSG_LOAD_RESULT) {
                mNetErrorLayout.setVisibility(View.VISIBLE);
                mInProgress.setVisibility(View.GONE);
            }
            // Every failure, whatever its code, is shown to the user as a toast of the error
            // message.
            showToast(failReason);
        }
    }

    @Override
    public void hideSideAdViews() {
        super.hideSideAdViews();
        // Also serves as the retry action of the error layout's refresh button: it stops the
        // running animations and then requests the card detail again.
        if (null != mFrameAnimation) {
            mFrameAnimation.stop();
        }
        stopFingerAnimation();
        requestDetail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_scratch_card);
        setupTitleBar(findViewById(R.id.ll_title), findViewById(R.id.v_title));
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mBannerModel = (BannerModel) mBundle.getSerializable("cardData");
            // isFirstLoad marks the tutorial card, which never sends draw requests and sends the
            // user to LoginActivity at the end.
            isRefreshCard = mBundle.getBoolean("isFirstLoad", false);
            if (isRefreshCard) {
                SharedPrefs.putString(this, "need_goto_scratch_card_course", "1");
            }
        }
        // Only a tutorial card may run without banner data. Any other card needs the banner
        // because its article id feeds the detail and draw requests.
        if (!isRefreshCard && null == mBannerModel) {
            ToastUtils.showToast(this, "卡片数据错误");
            finish();
            return;
        }
        initViews();
        // The detail request and the ad preload run at the same time. The ad is only read later,
        // when the result dialog is built.
        requestDetail();
        loadAdNative();
        SharedPrefs.putString(this, "is_first_load", "1");
    }

    //初始化标题栏
    private void initTitle() {
        ImageView backImage = findViewById(R.id.iv_close);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button exits only while the error layout is visible; otherwise it just
                // warns that a card is unfinished.
                if (mNetErrorLayout != null && mNetErrorLayout.isShown()) {
                    finish();
                } else {
                    ToastUtils.showToast(ScratchCardResultActivity.this, "还有卡片没有刮完");
                }
            }
        });
        mRuleImage = findViewById(R.id.iv_ruler);
        mCoinLayout = findViewById(R.id.ll_title_coin);
        mCoinText = findViewById(R.id.tv_title_coin);
        // A logged-out user sees 0 coins, and the user-info request is made only when logged in.
        if (!UserInfoModel.isLogin(this)) {
            mCoinText.setText("0");
        } else {
            requestUserInfo();
        }
        // On the tutorial card the coin counter is INVISIBLE, so isShown fails and addCoinDelta
        // never changes it.
        if (isRefreshCard) {
            mCoinLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mNetErrorLayout != null && mNetErrorLayout.isShown()) {
            super.onBackPressed();
        } else {
            ToastUtils.showToast(this, "还有卡片没有刮完");
        }
    }

    private void initViews() {
        initTitle();
        initMoneyText();
        initScratchCard();
        mNetErrorLayout = findViewById(R.id.ll_net_error);
        // Hidden at start so that back and close stay blocked until a detail load fails.
        mNetErrorLayout.setVisibility(View.GONE);
        TextView refresh = mNetErrorLayout.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSideAdViews();
            }
        });
        mInProgress = findViewById(R.id.in_progress);
        mInProgress.setVisibility(View.GONE);
        mAnimView = findViewById(R.id.iv_anim);
        mAnimView.setVisibility(View.GONE);
    }

    //初始化金额描述控件
    private void initMoneyText() {
        mMoneyText = findViewById(R.id.tv_money_text);
        mCashingImage = findViewById(R.id.inv_money_img);
        mCashingText = findViewById(R.id.tv_money_num);
    }

    //将刮奖卡的对应图片随机选取，并且设置图案的大小
    private void initScratchCard() {
        mScratchCardView = findViewById(R.id.cv_scratch_card);
        mScratchCardView.setVisibility(View.INVISIBLE);
        mRuleTextLayout = findViewById(R.id.ll_ruler_text);
        mFingerAnimation = findViewById(R.id.iv_finger);
        mFingerAnimation.setVisibility(View.GONE);
        mScratchCardLayout = findViewById(R.id.rl_scratch_card);
        ViewGroup.LayoutParams params = mScratchCardLayout.getLayoutParams();
        // For example, on a 1080 px screen where dpToPx returns 150 for 50 dp, the card is 930 by
        // 930 px.
        int cardSize = ScreenUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 50.0F);
        params.width = cardSize;
        params.height = cardSize;
        mScratchView = findViewById(R.id.scratchView);
        // Scratching is switched on only at the end of arrangePrz, after the star cells have been
        // placed.
        mScratchView.setCanStartScratchAction(false);
        mScratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                // On status 0 the rule text is hidden, the hint finger is removed and the
                // six-second idle timer starts again.
                if (status == 0) {
                    if (mRuleTextLayout != null) {
                        mRuleTextLayout.setVisibility(View.GONE);
                    }
                    stopFingerAnimation();
                    if (mFingerCountDownTimer != null) {
                        mFingerCountDownTimer.cancel();
                        mFingerCountDownTimer.start();
                    }
                }
            }

            @Override
            public void onScratchFinished(View view) {
                if (mFingerCountDownTimer != null) {
                    mFingerCountDownTimer.cancel();
                }

                //新手教学刮卡不请求接口刷新卡片
                if (!isRefreshCard) {
                    requestDraw(false);
                }
                // The layer is reset right away. The result dialog opens either from the frame
                // animator's finish listener, or after a 700 ms delay when NeedShowAnim is not
                // "0".
                mScratchView.reset();
                if ("0".equals(mGuaBaoResultModel.getNeedShowAnim())) {
                    mAnimView.setVisibility(View.VISIBLE);
                    mFrameAnimation = new FrameAnimator(mAnimView, 70, 80L, 2);
                    mFrameAnimation.setLoop(false);
                    mFrameAnimation.setListener(new FrameAnimator.OnFinishListener() {
                        @Override
                        public void onFinished() {
                            if (mAnimView != null) {
                                mAnimView.setVisibility(View.GONE);
                            }
                            showResultDialog(false);
                        }
                    });
                } else {
                    showResultDialog(true);
                }
            }

            @Override
            public void onScratchMove() {
                //用户刮卡时重新开始提示计时
                if (mFingerCountDownTimer != null) {
                    mFingerCountDownTimer.cancel();
                    mFingerCountDownTimer.start();
                }
            }
        });
        //初始化九宫格布局
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_result);
        // Three columns with nine items give the 3x3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridDividerDecoration(this, getResources().getDrawable(R.drawable.scratch_card_divider_line)));
        // Continuing the card example, if 10 dp is 30 px, each cell is (930 - 30) / 3 = 300 px
        // square.
        mPrizeAdapter = new PrizeAdapter(this, (cardSize - AppUtils.dpToPx(this, 10.0F)) / 3);
        mRecyclerView.setAdapter(mPrizeAdapter);

        //为九宫格随机生成图案
        Random random = new Random(System.currentTimeMillis());
        // Each image goes to a random free slot, probing forward and wrapping from 9 back to 0.
        // For example, a draw of 7 with slots 7 and 8 taken lands in slot 0. The result is a
        // permutation of the nine distinct images, so there is no match before arrangePrz adds
        // stars.
        for (int i = 0; i < mImageIndex.length; i++) {
            int index = random.nextInt(mImageIndex.length);
            while (mPrizeArray[index] != null) {
                index++;
                if (index >= mImageIndex.length) {
                    index = 0;
                }
            }
            mPrizeArray[index] = mImageIndex[i];
        }
    }

    //获取刮刮卡详情
    private void requestDetail() {
        // The spinner stays up until onMessageReceived handles MSG_LOAD_RESULT, on success or
        // failure.
        mInProgress.setVisibility(View.VISIBLE);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getdetail");
        // refsysno is sent only when a banner with a non-blank article id exists, so a tutorial
        // card asks for the detail without it.
        if (!(null == mBannerModel || StringUtils.isNullOrBlank(mBannerModel.getArticle_id()))) {
            paramsMap.put("refsysno", mBannerModel.getArticle_id());
        }
        DrawRequest request = new DrawRequest(this, ApiUtils.buildUrl(this, ApiUtils.GUABAO_URL, paramsMap),
                messageHandler, MSG_LOAD_RESULT);
        // The parser runs on the raw JSON before the message is posted, and fills the Bundle that
        // onMessageReceived reads.
        request.setCacheCallback(new ResultParser());
        request.execute();
    }

    /**
     * Plain subclass of ApiRequest, shared by the detail, draw and user-info calls; only the
     * message code differs between them.
     */
    private class DrawRequest extends ApiRequest {
        public DrawRequest(BaseActivity activity, String url, Handler callbackHandler, int
                msgWhat) {
            super(activity, url, callbackHandler, msgWhat);
        }
    }

    /**
     * Turns the response JSON into the Bundle fields requset_ok, result, userInfo and error_msg.
     * It adds nothing for the two draw codes.
     */
    private class ResultParser extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject json, Bundle bundle, int messageWhat) {
            try {
                switch (messageWhat) {
                    case MSG_LOAD_RESULT:
                        // requset_ok is set only when the JSON maps to a non-null model. Otherwise
                        // the message goes to the failure path.
                        if (null != json) {
                            GuaBaoResultModel result = JsonUtil.jsonObjectToClass(json,
                                    GuaBaoResultModel.class);
                            if (result != null) {
                                bundle.putSerializable("result", result);
                                bundle.putBoolean("requset_ok", true);
                            }
                        }
                        break;
                    case MSG_LOAD_USER_INFO:
                        // userInfo arrives as a string holding nested JSON, so it is parsed a
                        // second time before mapping.
                        if (json.has("userInfo")) {
                            String userInfoString = json.getString("userInfo");
                            if (!StringUtils.isNullOrBlank(userInfoString)) {
                                JSONObject userInfoJson = new JSONObject(userInfoString);
                                UserInfoModel userInfo = JsonUtil.jsonObjectToClass
                                        (userInfoJson, UserInfoModel.class);
                                bundle.putSerializable("userInfo", userInfo);
                                bundle.putBoolean("requset_ok", true);
                            } else {
                                bundle.putString("error_msg", "数据解析异常");
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any parse exception marks the reply as failed, with a generic parse-error
                // message.
                bundle.putBoolean("requset_ok", false);
                bundle.putString("error_msg", "数据解析异常");
            }
        }
    }

    /**
     * Builds the rules dialog from ViceTitle and fills the three header views. A blank value hides
     * its view instead of showing empty text.
     */
    private void showBannerTexts() {
        if (null == mGuaBaoResultModel) return;
        mRulerDialog = DialogUtils.createDialog(this, "刮中三个相同图案可赢得", "",
                mGuaBaoResultModel.getViceTitle(), "确定",
                null, null, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.cancelDialog(mRulerDialog);
                    }
                });
        // The tutorial card opens the rules at once; other cards show them only when the rule icon
        // is tapped.
        if (isRefreshCard) {
            DialogUtils.showDialog(mRulerDialog);
        }
        mRuleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mRulerDialog);
            }
        });
        if (!StringUtils.isNullOrBlank(mGuaBaoResultModel.getBannerTitle())) {
            mMoneyText.setVisibility(View.VISIBLE);
            mMoneyText.setText(mGuaBaoResultModel.getBannerTitle());
        } else {
            mMoneyText.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrBlank(mGuaBaoResultModel.getTitleImg())) {
            mCashingImage.setVisibility(View.VISIBLE);
            mCashingImage.setImageNetUrlWithDefaultHold(mGuaBaoResultModel.getTitleImg());
        } else {
            mCashingImage.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrBlank(mGuaBaoResultModel.getViceTitle())) {
            mCashingText.setVisibility(View.VISIBLE);
            mCashingText.setText(mGuaBaoResultModel.getViceTitle());
        } else {
            mCashingText.setVisibility(View.GONE);
        }
    }

    private void handleDrawStatus() {
        // A missing model or any DrawStatus other than "0" means the card is no longer valid. The
        // article id is stored so the card list can refresh, and the page closes.
        if (null == mGuaBaoResultModel || !"0".equals(mGuaBaoResultModel.getDrawStatus())) {
            if (null != mBannerModel) {
                SharedPrefs.putString(this, "need_refresh_scratch_card_list", mBannerModel.getArticle_id());
            }
            ToastUtils.showToast(this, "卡片已失效");
            finish();
            return;
        }
        showBannerTexts();
        int drawType = -1;
        // Maps the server DrawType to a local case: "1" becomes 0 (video before scratching), "0"
        // becomes 1 and "2" becomes 2 (scratch now). Any other value leaves -1, which matches no
        // case, so the grid is never arranged.
        switch (mGuaBaoResultModel.getDrawType()) {
            case "1":
                drawType = 0;
                break;
            case "0":
                drawType = 1;
                break;
            case "2":
                drawType = 2;
                break;
        }
        switch (drawType) {
            case 0:
                // The explanatory dialog shows unless the preference show_scratch_video_dialog
                // holds something other than its default "1". In that case the video loads
                // straight away.
                String showVideoDialog = SharedPrefs.getString(this, "show_scratch_video_dialog", "1");
                if ("1".equals(showVideoDialog)) {
                    mOpenVideoDialog = DialogUtils.createDialog(this, "精彩内容不容错过", "看完整个广告后，才可以玩刮刮卡",
                            "", "确定", null, null, 2,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRewardVideo(true);
                                    DialogUtils.cancelDialog(mOpenVideoDialog);
                                }
                            });
                    // The dialog cannot be dismissed by tapping outside or pressing back, so the
                    // only way forward is its button, which starts the video.
                    mOpenVideoDialog.setCanceledOnTouchOutside(false);
                    mOpenVideoDialog.setCancelable(false);
                    DialogUtils.showDialog(mOpenVideoDialog);
                } else {
                    loadRewardVideo(true);
                }
                break;
            // These two types arrange the grid at once, without a video.
            case 1:
            case 2:
                arrangePrz();
                break;
        }
    }

    /**
     * startScratch travels through both listeners to onRewardResult. True fills the grid when
     * playback ends; false upgrades the result dialog that is already open.
     */
    private void loadRewardVideo(boolean startScratch) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adSlot,
                new RewardVideoLoadListener(this, startScratch));
    }

    /**
     * Binds the nine cell values: a positive value is a drawable id, and the -99 marker cell shows
     * the prize amount instead.
     */
    private class PrizeAdapter extends BaseListAdapter<Integer> {
        private Context context;
        private int itemSize;

        public PrizeAdapter(Context context, int itemSize) {
            this.context = context;
            this.itemSize = itemSize;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_scratch_card_result, parent,
                    false);
            return new PrizeViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Integer
                item) {
            if (holder instanceof PrizeViewHolder) {
                PrizeViewHolder prizeViewHolder = (PrizeViewHolder) holder;
                // Clears any animation left on a recycled view before it is rebound.
                prizeViewHolder.image.clearAnimation();
                if (item > 0) {
                    prizeViewHolder.image.setImageResource(item);
                    prizeViewHolder.image.setVisibility(View.VISIBLE);
                    prizeViewHolder.amountView.setVisibility(View.GONE);
                    // Star cells pulse endlessly from 1x to 1.2x scale on both axes every 500 ms.
                    if (item == R.mipmap.yfan_scratch_card_result_star) {
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(prizeViewHolder.image, "scaleX",
                                1f, 1.2f);
                        animator1.setRepeatCount(ValueAnimator.INFINITE);
                        animator1.setDuration(500);

                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(prizeViewHolder.image, "scaleY",
                                1f, 1.2f);
                        animator2.setRepeatCount(ValueAnimator.INFINITE);
                        animator2.setDuration(500);

                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1, animator2);
                        set.start();
                        // Kept in the list because the infinite repeat would otherwise keep
                        // running after the page closes.
                        mSpinAnimator.add(set);
                    }
                } else {
                    // Non-positive values, meaning the -99 marker, show the server Amount text in
                    // place of an image.
                    prizeViewHolder.amountText.setText(mGuaBaoResultModel.getAmount());
                    prizeViewHolder.image.setVisibility(View.GONE);
                    prizeViewHolder.amountView.setVisibility(View.VISIBLE);
                }
            }
        }

        private class PrizeViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            LinearLayout amountView;
            TextView amountText;

            /**
             * The image and the amount layout are both forced to the same square itemSize, so
             * either one fills a grid cell.
             */
            public PrizeViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
                params1.width = itemSize;
                params1.height = itemSize;

                amountView = itemView.findViewById(R.id.ll_amount);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) amountView.getLayoutParams();
                params2.width = itemSize;
                params2.height = itemSize;
                amountText = itemView.findViewById(R.id.tv_amount);
            }
        }

    }

    /**
     * The hint is not shown while the result dialog is open. The AnimatorSet is built on first use
     * and reused on later calls.
     */
    private void startFingerAnimation() {
        if (mFingerAnimation != null && !DialogUtils.isDialogShowing(mResultDialog)) {
            mFingerAnimation.setVisibility(View.VISIBLE);
            if (null != mFingerAnimator) {
                mFingerAnimator.start();
            } else {
                // Five waypoints in pixels, each reached by an X and a Y animator. Durations go
                // from 500 ms down to 300 ms.
                ObjectAnimator translationX1 = ObjectAnimator.ofFloat(mFingerAnimation, "translationX", 400);
                translationX1.setDuration(500);
                ObjectAnimator translationY1 = ObjectAnimator.ofFloat(mFingerAnimation, "translationY", -100);
                translationY1.setDuration(500);
                ObjectAnimator translationX2 = ObjectAnimator.ofFloat(mFingerAnimation, "translationX", 250);
                translationX2.setDuration(400);
                ObjectAnimator translationY2 = ObjectAnimator.ofFloat(mFingerAnimation, "translationY", 350);
                translationY2.setDuration(400);
                ObjectAnimator translationX3 = ObjectAnimator.ofFloat(mFingerAnimation, "translationX", 550);
                translationX3.setDuration(300);
                ObjectAnimator translationY3 = ObjectAnimator.ofFloat(mFingerAnimation, "translationY", 250);
                translationY3.setDuration(300);
                ObjectAnimator translationX4 = ObjectAnimator.ofFloat(mFingerAnimation, "translationX", 480);
                translationX4.setDuration(300);
                ObjectAnimator translationY4 = ObjectAnimator.ofFloat(mFingerAnimation, "translationY", 400);
                translationY4.setDuration(300);
                ObjectAnimator translationX5 = ObjectAnimator.ofFloat(mFingerAnimation, "translationX", 650);
                translationX5.setDuration(300);
                ObjectAnimator translationY5 = ObjectAnimator.ofFloat(mFingerAnimation, "translationY", 350);
                translationY5.setDuration(300);
                mFingerAnimator = new AnimatorSet();
                // Each with() pairs the X and Y moves of one waypoint, and each before() chains
                // the next waypoint after the current Y move, so the five moves run one after
                // another.
                mFingerAnimator.play(translationX1).with(translationY1);
                mFingerAnimator.play(translationY1).before(translationX2);
                mFingerAnimator.play(translationX2).with(translationY2);
                mFingerAnimator.play(translationY2).before(translationX3);
                mFingerAnimator.play(translationX3).with(translationY3);
                mFingerAnimator.play(translationY3).before(translationX4);
                mFingerAnimator.play(translationX4).with(translationY4);
                mFingerAnimator.play(translationY4).before(translationX5);
                mFingerAnimator.play(translationX5).with(translationY5);
                mFingerAnimator.start();
                // Restarts the sequence each time it ends, for as long as the finger view is still
                // shown. stopFingerAnimation hides the view, which breaks the loop.
                mFingerAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (null != mFingerAnimator && mFingerAnimation.isShown()) {
                            mFingerAnimator.start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the finger first, so the end listener sees it is not shown and does not restart the
     * animator after cancel.
     */
    private void stopFingerAnimation() {
        if (mFingerAnimation != null) {
            mFingerAnimation.setVisibility(View.GONE);
        }
        if (null != mFingerAnimator) {
            mFingerAnimator.cancel();
        }
    }

    /**
     * Places the stars, publishes the nine cells to the adapter, unlocks scratching and starts the
     * idle hint timer. Both handleDrawStatus and onRewardResult call it.
     */
    private void arrangePrz() {
        if (null == mGuaBaoResultModel) return;
        Random random = new Random(System.currentTimeMillis());
        // GuaResultType "0" is the winning layout: three stars in three different cells, which
        // overwrite shuffled images.
        if ("0".equals(mGuaBaoResultModel.getGuaResultType())) {
            for (int i = 0; i < 3; i++) {
                int index = random.nextInt(mPrizeArray.length);
                // Probes forward with wrap-around past cells that already hold a star, so the
                // three stars never share a cell.
                while (R.mipmap.yfan_scratch_card_result_star == mPrizeArray[index]) {
                    index++;
                    if (index >= mPrizeArray.length) {
                        index = 0;
                    }
                }
                mPrizeArray[index] = R.mipmap.yfan_scratch_card_result_star;
            }
        } else {
            // Losing layout: one random star, and possibly a second one.
            mPrizeArray[random.nextInt(mPrizeArray.length)] = R.mipmap.yfan_scratch_card_result_star;
            // The bound is drawn again on each pass and is 0 or 1, so the body runs at most once.
            // That extra star may land on the first star's cell, leaving one or two stars.
            for (int j = 0; j < random.nextInt(2); j++) {
                int index = random.nextInt(mPrizeArray.length);
                mPrizeArray[index] = R.mipmap.yfan_scratch_card_result_star;
            }
            // With a non-blank, non-"0" Amount, one random cell gets the -99 amount marker. It can
            // overwrite a star.
            if (!StringUtils.isNullOrBlank(mGuaBaoResultModel.getAmount()) && !"0".equals(mGuaBaoResultModel.getAmount())) {
                int index = random.nextInt(mPrizeArray.length);
                mPrizeArray[index] = -99;//随机生成金额标识
            }
        }
        // Copies the nine cells into a fresh list before handing them to the adapter.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            list.add(mPrizeArray[i]);
        }
        mPrizeAdapter.clearItems();
        mPrizeAdapter.setItemsWithoutNotify(list);
        mPrizeAdapter.notifyDataSetChanged();
        // Only now can the user scratch, and the card becomes visible.
        mScratchView.setCanStartScratchAction(true);
        mScratchCardView.setVisibility(View.VISIBLE);
        // The timer fires once after 6000 ms; ticks are ignored. Scratch moves cancel and restart
        // it, so the finger appears only after six idle seconds.
        mFingerCountDownTimer = new CountDownTimer(6000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startFingerAnimation();
            }
        };
        mFingerCountDownTimer.start();
    }

    //获取服务器金额
    private void requestDraw(boolean hasAdConfirmed) {
        // The article id is stored as the list-refresh marker before the request goes out, so the
        // card list refreshes whatever the reply.
        if (null != mBannerModel) {
            SharedPrefs.putString(this, "need_refresh_scratch_card_list", mBannerModel.getArticle_id());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "drawproduct");
        if (null != mBannerModel && !StringUtils.isNullOrBlank(mBannerModel.getArticle_id())) {
            params.put("refsysno", mBannerModel.getArticle_id());
        }

        //签名校验
        String currDate = AppUtils.getSignDate();
        String actiontype;
        // The actiontype is "50006" followed by the article id, for example article "123" gives
        // "50006123", or "500060" without a banner. The sign covers actiontype, article id (empty
        // without a banner) and date.
        if (mBannerModel == null) {
            actiontype = "50006" + "0";
        } else {
            actiontype = "50006" + mBannerModel.getArticle_id();
        }
        params.put("actiontype", actiontype);
        // The sign gets an empty article string when there is no banner, while actiontype still
        // ends in "0".
        String article = mBannerModel == null ? "" : mBannerModel.getArticle_id();
        params.put("sign", AppUtils.generateSign(this, actiontype, article, currDate));
        params.put("signdate", currDate);

        int whatCode;
        // isVideoOver and the message code both record whether this draw follows a watched bonus
        // video. Bonus draws come only from onRewardResult.
        if (!hasAdConfirmed) {
            params.put("isVideoOver", "0");
            whatCode = MSG_DRAW_NO_VIDEO;
        } else {
            params.put("isVideoOver", "1");
            whatCode = MSG_DRAW_VIDEO;
        }
        DrawRequest request = new DrawRequest(this, ApiUtils.buildUrl(this, ApiUtils.GUABAO_URL, params),
                messageHandler, whatCode);
        request.setCacheCallback(new ResultParser());
        request.execute();
    }

    /**
     * Builds the non-cancellable result dialog with the Amount and either shows it at once, or
     * after 700 ms when no animation ran first. The coin counter then grows by Amount.
     */
    private void showResultDialog(boolean needDelay) {
        String buttonTitle;
        // Button label, for example: result type "0" gives "立即领取". Otherwise draw type "2" gives
        // RateTitle, or "看视频刮金币" when that is blank, and any other type gives "确定".
        if ("0".equals(mGuaBaoResultModel.getGuaResultType())) {
            buttonTitle = "立即领取";
        } else {
            if ("2".equals(mGuaBaoResultModel.getDrawType())) {
                if (!StringUtils.isNullOrBlank(mGuaBaoResultModel.getRateTitle())) {
                    buttonTitle = mGuaBaoResultModel.getRateTitle();
                } else {
                    buttonTitle = "看视频刮金币";
                }
            } else {
                buttonTitle = "确定";
            }
        }
        // The preloaded express ad is passed in; it is still null if the load has not finished or
        // failed.
        mResultDialog = DialogUtils.createDialog(this, "恭喜你获得", "",
                mGuaBaoResultModel.getAmount(), buttonTitle,
                null, mExpressNativeAd, 1,
                isRefreshCard, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For draw type "2" the button loads the bonus video and leaves the dialog
                        // open; onRewardResult then rewires the button.
                        if ("2".equals(mGuaBaoResultModel.getDrawType())) {
                            loadRewardVideo(false);
                        } else {
                            DialogUtils.cancelDialog(mResultDialog);
                            // The tutorial card sends the user to LoginActivity with is_push "0"
                            // before closing.
                            if (isRefreshCard) {
                                Bundle bundle = new Bundle();
                                bundle.putString("is_push", "0");
                                openPageWithBundle(LoginActivity.class, bundle, 0);
                            }
                            finish();
                        }
                    }
                });
        // Not cancellable, so the page is left only through the dialog button.
        mResultDialog.setCancelable(false);
        mResultDialog.setCanceledOnTouchOutside(false);
        if (needDelay) {
            mScratchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showDialog(mResultDialog);
                    addCoinDelta(false);
                }
            }, 700);
        } else {
            DialogUtils.showDialog(mResultDialog);
            addCoinDelta(false);
        }
    }


    /**
     * Called by both reward listeners. With startScratch true, the grid is arranged even after a
     * video error, so scratching is never blocked by a failed video.
     */
    void onRewardResult(boolean isVideoError, boolean startScratch) {
        if (startScratch) {
            arrangePrz();
        } else {
            if (mResultDialog != null) {
                try {
                    // Reaches into the result dialog's views by id. The outer catch ignores any
                    // failure here, such as a missing view or window.
                    View nativeDialogView = mResultDialog.getWindow().getDecorView();
                    TextView confirmBtn = (TextView) nativeDialogView.findViewById(R.id.tv_goto_btn);
                    confirmBtn.setText("确定");
                    ImageView confirmBtnImage = nativeDialogView.findViewById(R.id.iv_goto_btn);
                    confirmBtnImage.setVisibility(View.GONE);
                    LinearLayout confirmBtnLayout = nativeDialogView.findViewById(R.id.ll_goto_btn);
                    // After the bonus video, whatever the outcome, the button only closes the
                    // dialog and the page.
                    confirmBtnLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.cancelDialog(mResultDialog);
                            finish();
                        }
                    });
                    if (isVideoError) {
                        ToastUtils.showToast(this, "视频播放错误");
                    } else {
                        TextView innerNumText = (TextView) nativeDialogView.findViewById(R.id.tv_money_num);
                        try {
                            // For example, Amount "20" and VideoAmount "10" pass 20 and 10 to
                            // countUpText. If either is not an integer, the text is simply set to
                            // VideoAmount.
                            int origin = Integer.parseInt(mGuaBaoResultModel.getAmount());
                            int add = Integer.parseInt(mGuaBaoResultModel.getVideoAmount());
                            NumberAnimator.countUpText(innerNumText, origin, add);
                        } catch (Exception e) {
                            innerNumText.setText(mGuaBaoResultModel.getVideoAmount());
                        }
                        // The bonus draw is reported and the coin counter raised only when the
                        // video was not reported as an error.
                        requestDraw(true);
                        addCoinDelta(true);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adds Amount, or VideoAmount when isExtra is true, to the displayed coin count, without a
     * server round trip.
     */
    private void addCoinDelta(boolean isExtra) {
        try {
            // isShown is false for the INVISIBLE counter on the tutorial card, so no change
            // happens there.
            if (mCoinText != null && mCoinText.isShown()) {
                int origin = Integer.parseInt(mCoinText.getText().toString());
                int add;
                if (isExtra) {
                    add = Integer.parseInt(mGuaBaoResultModel.getVideoAmount());
                } else {
                    add = Integer.parseInt(mGuaBaoResultModel.getAmount());
                }
                // For example, a counter of "100" plus Amount "20" shows "120". Any non-integer
                // text or amount is caught and leaves the counter unchanged.
                mCoinText.setText("" + (origin + add));
            }
        } catch (Exception ignored) {
        }
    }

    private void loadAdNative() {
        // The requested width is six sevenths of the screen in dp, minus 60, and the height is 1.1
        // times that. For example, if the conversion gives 308 dp, the slot asks for 248 by 272.8
        // dp.
        float expressViewWidth = AppUtils.pxToDp(this, ScreenUtils.getScreenWidth(this) * 6 / 7);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_EXPRESS_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth - 60, (expressViewWidth - 60) * 1.1f)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the reply is kept. On an error the field stays null.
                if (null != ads && ads.size() != 0 && ads.get(0) != null) {
                    mExpressNativeAd = ads.get(0);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the hint loop only if the finger was visible, which means the hint was running
        // before the pause.
        if (mFingerAnimation != null && mFingerAnimation.getVisibility() == View.VISIBLE) {
            if (null != mFingerAnimator) {
                mFingerAnimator.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes all three dialogs, then stops every animation and the idle timer so no callback
        // touches the views after destroy.
        DialogUtils.cancelDialog(mRulerDialog);
        DialogUtils.cancelDialog(mOpenVideoDialog);
        DialogUtils.cancelDialog(mResultDialog);
        if (null != mSpinAnimator && mSpinAnimator.size() > 0) {
            for (AnimatorSet animatorSet : mSpinAnimator) {
                animatorSet.cancel();
            }
        }
        if (null != mFrameAnimation) {
            mFrameAnimation.stop();
        }
        stopFingerAnimation();
        if (null != mFingerCountDownTimer) {
            mFingerCountDownTimer.cancel();
        }
    }

    private void requestUserInfo() {
        // Drops any queued user-info reply, so an older reply cannot land after this request.
        messageHandler.removeMessages(MSG_LOAD_USER_INFO);
        HashMap<String, String> params = new HashMap<>();
        params.put("isScratchCardResult", "1");
        DrawRequest request = new DrawRequest(this, ApiUtils.buildUrl(this,
                ApiUtils.USER_INFO_URL, params), messageHandler, MSG_LOAD_USER_INFO);
        request.setCacheCallback(new ResultParser());
        request.execute();
    }

    /**
     * A null user or blank coin amount shows "0".
     */
    private void updateCoinText(UserInfoModel userInfo) {
        if (userInfo != null) {
            String coinAmount = userInfo.getCoin_amount();
            if (!StringUtils.isNullOrBlank(coinAmount)) {
                mCoinText.setText(coinAmount);
            } else {
                mCoinText.setText("0");
            }
        } else {
            //默认显示0
            mCoinText.setText("0");
        }
    }

    /**
     * Created on the first finger hint, then reused by startFingerAnimation and onResume, and
     * cancelled by stopFingerAnimation.
     */
    private AnimatorSet mFingerAnimator;
}
