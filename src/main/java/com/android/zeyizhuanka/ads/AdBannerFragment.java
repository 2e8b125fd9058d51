/*
 * Displays server-configured ads in a fragment: a head banner placed in the activity's content
 * frame, a slot that either opens an ad at once or shows it in a dialog, and up to four corner ads
 * with an optional wiggle animation. A WeakContextHandler created in onAttach receives response
 * messages, and handleResponse checks the success flags. It then passes the bundle to the activity
 * and to showBanners, which reads one banner list per slot key and dispatches by slot index.
 * Corner ads are tracked in sideAdViews and sideAdAnimating, both indexed by corner type 0 to 3,
 * and the click handler, the animation and hideSideAds all share that indexing. Clicking an ad
 * records it and runs its action, and one second later the same slot is rebuilt so BannerSelector
 * can choose again.
 */
package com.android.zeyizhuanka.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.handler.WeakContextHandler;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.BannerSelector;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.ImageNetView;
import com.android.zeyizhuanka.wedget.headerviewpager.HeaderScrollHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdBannerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
    public View rootView;
    public int adSlot = 1;
    public int adState = 0;
    public boolean adFlag = false;
    protected ImageNetView headBannerView;
    /**
     * Created in onAttach; onPause clears its queue, so any messages still pending when the
     * fragment pauses are dropped rather than applied later.
     */
    protected WeakContextHandler messageHandler;
    /**
     * Login state as seen at creation or at the last resume; onResume hides every corner ad when
     * it detects a change.
     */
    private boolean loggedIn = false;
    public boolean isHeadAdEnabled() {
        return false;
    }

    public boolean isSideAdEnabled() {
        return false;
    }

    /**
     * Returns null once the fragment is detached, which showBanners and handleResponse check
     * before use; throws ClassCastException if the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }



    @Override
    public View getScrollableView() {
        return null;
    }

    public void onAdRefresh() {
    }
    /**
     * Empty hook, called after handleResponse for every message the handler receives, so
     * subclasses can react to the same response.
     */
    protected void onMessageHandled(Message msg) {
    }
    /**
     * Hides rather than removes the corner ads, so the views stay in sideAdViews and in the layout
     * until showSideAd replaces them; called when the login state changes.
     */
    public void hideSideAds() {
        for (ImageView view : sideAdViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
    public boolean isEmpty(String str) {
        if (StringUtils.isNullOrBlank(str)) {
            return true;
        }

        return false;
    }

    /**
     * Expects the bundle to hold a LinkedList of BannerModel under each
     * ResponseHandler.AD_SLOT_KEYS entry. The slot's position in that array, not its key, chooses
     * the handling below. Does nothing unless the fragment's root view is a RelativeLayout,
     * because corner ads are added to that root.
     */
    public void showBanners(Bundle bundle) {
        BaseActivity  activity = getBaseActivity();
        if (activity == null) {
            return;
        }

        View fragmentView = getView();
        if (fragmentView instanceof RelativeLayout) {
            RelativeLayout root = (RelativeLayout) fragmentView;

            for (int i = 0; i < ResponseHandler.AD_SLOT_KEYS.length; i++) {
                // Any slot whose key is head_ad is skipped entirely, whatever its index.
                if (!"head_ad".equals(ResponseHandler.AD_SLOT_KEYS[i])) {
                    @SuppressWarnings("unchecked")
                    List<BannerModel> bannerList = (LinkedList<BannerModel>) bundle
                            .getSerializable(ResponseHandler.AD_SLOT_KEYS[i]);
                    // Only the first model is null-checked and used for the slot 1 flag; the whole
                    // list is passed on so BannerSelector can choose among its entries.
                    if (bannerList != null && bannerList.size() > 0) {
                        BannerModel model = bannerList.get(0);
                        if (model == null) {
                            continue;
                        }
                        // The current head banner is hidden before a new slot 0 banner is built;
                        // showHeadBanner also removes it from its parent.
                        if (headBannerView != null && i == 0) {
                            headBannerView.setVisibility(View.GONE);
                        }
                        // Slot 2 maps to corner 0, so its old view is hidden first; if no banner
                        // is then selected, that corner stays empty.
                        if (sideAdViews[0] != null && i == 2) {
                            sideAdViews[0].setVisibility(View.GONE);
                        }
                        switch (i) {
                            // 头部大广告
                            case 0:
                                // The head banner goes into the window's android.R.id.content
                                // frame, above the fragment's own layout, rather than into root.
                                View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                                showHeadBanner(activity, bannerList, content);
                                break;
                            case 1:
                                // A banner_flag of -1 makes the ad act at once with no dialog. The
                                // activity then finishes unless the params parse to a map whose
                                // needFinish is "0"; for example, a needFinish of "1", a missing
                                // key or a null map all finish it.
                                if ("-1".equals(model.getBanner_flag())) {
                                    activity.handleBannerClick(model);
                                    HashMap<String,String> bannerparams=JsonUtil.jsonToStringMap(model.getBanner_params());
                                    if(bannerparams==null||!("0".equals(bannerparams.get("needFinish")))) {
                                        activity.finish();// 跳转广告后关闭当前页面
                                    }
                                } else {// 弹框广告开启

                                    // The guard keeps repeated responses from stacking dialogs;
                                    // storing the dialog on the activity lets onDestroy dismiss
                                    // it.
                                    if (activity.adDialog == null|| !activity.adDialog.isShowing()) {
                                        activity.adDialog = DialogUtils.showBannerDialog(activity, ScreenUtils.getScreenWidth(activity),
                                                bannerList,getArguments());
                                    }

                                }
                                break;
                                //右下
                            case 2:
                                // Slots 2 to 5 map to corner types 0 to 3: bottom right, top
                                // right, top left, bottom left.
                                showSideAd(root, bannerList, 0, null);
                                break;
                            //右上
                            case 3:
                                showSideAd(root, bannerList, 1, null);
                                break;
                                //左上
                            case 4:
                                showSideAd(root, bannerList, 2, null);
                                break;
                                //左下
                            case 5:
                                showSideAd(root, bannerList, 3, null);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A new handler is made on every attach; each message goes first through handleResponse,
        // then to the onMessageHandled hook.
        messageHandler = new WeakContextHandler(context) {
            @Override
            public void onMessage(Message msg) {
                    handleResponse(msg);
                    AdBannerFragment.this.onMessageHandled(msg);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot taken once here; onResume compares the current state against it.
        loggedIn = UserInfoModel.isLogin(getContext());
    }

    /**
     * Indexed by corner type 0 to 3; each entry holds the view last built for that corner.
     */
    private ImageNetView[] sideAdViews = new ImageNetView[4];
    /**
     * True only while a corner's rotation phase runs, from the end of the slide-out to the end of
     * the wiggle; the click handler reads it to choose between animating and opening the ad.
     */
    boolean[] sideAdAnimating = new boolean[]{false, false, false, false};


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the view itself stays in the activity's content frame.
        if (headBannerView != null) {
            headBannerView = null;
        }

        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Dismisses the dialog shown for slot 1 so it does not stay open after the fragment is
            // gone.
            DialogUtils.dismissDialog(activity.adDialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending message and runnable on this handler.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // The page name comes from the currentpage argument and defaults to the class name;
        // onResume computes it the same way, so MobclickAgent sees matching start and end names.
        if (getArguments() != null) {
            MobclickAgent.onPageEnd(this.getArguments().getString("currentpage", getClass().getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            MobclickAgent.onPageStart(getArguments().getString("currentpage", getClass().getSimpleName()));
        } else {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        // If the user logged in or out while away, the old corner ads are hidden until a new
        // response rebuilds them.
        if (loggedIn != UserInfoModel.isLogin(getContext())) {
            loggedIn = UserInfoModel.isLogin(getContext());
            hideSideAds();
        }
    }

    /**
     * Acts only when requset_ok is true and error_code is exactly "0"; the activity's
     * showAdsByType(bundle, 0) runs before this fragment draws its own slots.
     */
    private void handleResponse(Message msg) {
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        if (bundle.getBoolean("requset_ok") && bundle.getString("error_code").equals("0")) {
            activity.showAdsByType(bundle, 0);
            showBanners(bundle);
        }
    }

    /**
     * Removes the old view before selecting, so the head slot ends up empty when BannerSelector
     * returns null; nothing changes unless content is a FrameLayout.
     */
    private void showHeadBanner(final BaseActivity activity, List<BannerModel> bannerList, final View content) {
        // 头部广告添加到Activity的内容根布局中
        if (content instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) content;
            if (headBannerView != null) {
                frameLayout.removeView(headBannerView);
            }

            final BannerModel model = BannerSelector.selectBanner(activity, bannerList, false);
            if (model == null) {
                return;
            }

            // A fresh view is built each time, so the click listener below always captures the
            // model just selected.
            headBannerView = new ImageNetView(activity);
            headBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            headBannerView.loadImage(model.getBanner_pic(), null);

            RelativeLayout.LayoutParams headBannerViewLayoutParams;
            // From Lollipop on, the height adds the status bar height; for example, a 48 px title
            // area plus a 24 px status bar gives 72 px.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headBannerViewLayoutParams = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelSize(
                                R.dimen.title_bar_home_search_height),
                        getResources().getDimensionPixelSize(
                                R.dimen.title_bar_home_height_top)
                                + ScreenUtils.getStatusBarHeight(activity));
            } else {
                headBannerViewLayoutParams = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelSize(
                                R.dimen.title_bar_home_search_height),
                        getResources().getDimensionPixelSize(
                                R.dimen.title_bar_home_height_top));
            }

            // The top margin is the activity's statusBarOffset, and the right margin is the
            // title_bar_height_img dimension.
            headBannerViewLayoutParams
                    .setMargins(0, activity.statusBarOffset, getResources()
                            .getDimensionPixelSize(
                                    R.dimen.title_bar_height_img), 0);
            headBannerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            headBannerView.setLayoutParams(headBannerViewLayoutParams);
            frameLayout.addView(headBannerView);
            headBannerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click tracks the event, runs the banner action, adds the article to the
                    // daily list base_head_ad_list and records it as shown, in that order.
                    activity.trackPageEvent(activity,"page_ad", "页面广告", "headad", model.getBanner_title());
                    activity.handleBannerAction(model, getArguments());
                    DailyRecords.addDailyUnique(activity, "base_head_ad_list", model.getArticle_id());
                    BannerSelector.recordShown(activity, model);

                    // The delay runs on the view's own queue, not on messageHandler, so onPause
                    // does not cancel it.
                    headBannerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showHeadBanner(activity, bannerList, content);
                        }
                    }, 1000);
                }
            });
            headBannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0  右下    1 右上  2 左上  3 左下
     */
    final void showSideAd(RelativeLayout root, List<BannerModel> bannerList, final int type, @Nullable final ImageNetView imageNetView) {
        // Any exception while building the corner ad, such as from a null params map or a
        // non-numeric margin, is caught and printed; by then the old view may already have been
        // removed.
        try {
        final BaseActivity activity = getBaseActivity();
        String listKey="fragment_right_ad_list";
        String tag="xiaohongbao";
        // The type chooses the daily-record list key and the tracking tag; any value outside 0 to
        // 3 falls back to the bottom-right pair.
        switch (type) {
            case 0:
                listKey="fragment_right_ad_list";
                tag="xiaohongbao";
                break;
            case 1:
                listKey="fragment_right_top_ad_list";
                tag="right_top_ad";
                break;
            case 2:
                listKey="fragment_left_top_ad_list";
                tag="left_top_ad";
                break;
            case 3:
                listKey="fragment_left_bottom_ad_list";
                tag="left_bottom_ad";
                break;
             default:
                 listKey="fragment_right_ad_list";
                 tag="xiaohongbao";
                break;
        }
        final String tag2=tag;
        final String listKey2=listKey;
            // A rebuild after a click passes the clicked view so that exact view is removed;
            // otherwise the view stored for this corner is removed.
            if (null == imageNetView) {
                ImageView imageView = sideAdViews[type];
                if (null != imageView) {
                    root.removeView(imageView);
                }
            }else{
                root.removeView(imageNetView);
            }

            // If no banner is selected, the corner stays empty after the removal above.
            final BannerModel model = BannerSelector.selectBanner(activity, bannerList, false);

            if (model == null) {
                return;
            }

            ImageNetView imageView = new ImageNetView(activity);
            // The image may be up to 80 dp wide, but the layout params below fix the width at 55
            // dp with wrap-content height; CENTER_INSIDE with adjustViewBounds keeps the aspect
            // ratio.
            imageView.setMaxWidth(AppUtils.dpToPx(activity, 80));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
            imageView.loadImage(model.getBanner_pic(), null);
            // Stored before layout so hideSideAds and later rebuilds find this view.
            sideAdViews[type] = imageView;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(activity, 55), ViewGroup.LayoutParams.WRAP_CONTENT);

            HashMap<String,String> bannerParams=JsonUtil.jsonToStringMap(model.getBanner_params());
            String needAnim;
            // needAnim defaults to "1" when absent. Any other value turns off both the entrance
            // animation and the click-to-wiggle step.
            if(bannerParams.containsKey("needAnim")){
                needAnim =bannerParams.get("needAnim");
            }else{
                needAnim ="1";
            }
            String adGravity = bannerParams.get("adgravity");
            int animFlag=type;
            // Without adgravity, the corner type sets the placement, with a 130 dp margin from the
            // top or bottom edge.
            if (StringUtils.isNullOrBlank(adGravity)) {
                switch(type){
                    case 0:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(activity, 130));
                        break;
                    case 1:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.setMargins(0, AppUtils.dpToPx(activity, 130), 0, 0);
                        break;
                    case 2:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.setMargins( 0,AppUtils.dpToPx(activity, 130), 0, 0);
                        break;
                    case 3:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(activity, 130));
                        break;

                }
            } else {
                // adgravity is a comma-separated list of codes: 0 left, 1 top, 2 right, 3 bottom,
                // 4 vertical centre; unknown codes become -1 and are ignored. Left and right also
                // set the slide direction, and the last one wins. For example, "2,4" aligns right,
                // centres vertically and sets animFlag 0, so the ad slides left.
                String[] gravityCodes = adGravity.split(",");
                for (int i = 0; i < gravityCodes.length; i++) {
                    int gravity =-1;
                    switch (gravityCodes[i]){
                        case "0":
                             gravity = 0;
                            break;
                        case "1":
                             gravity = 1;
                            break;
                        case "2":
                             gravity = 2;
                            break;
                        case "3":
                             gravity = 3;
                            break;
                        case "4":
                            gravity = 4;
                            break;
                    }
                    switch (gravity){
                        case 0:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            animFlag = 2;
                            break;
                        case 1:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            break;
                        case 2:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            animFlag = 0;
                            break;
                        case 3:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                        case 4:
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            break;
                    }
                }
            }
            // admargin holds four divisors of the screen width, in left, top, right, bottom order.
            // A "0" part gives a zero margin, and any count other than four is ignored. On a 1080
            // px screen, "0,4,10,0" gives a 270 px top margin and a 108 px right margin. These
            // margins replace the 130 dp defaults.
            String admargin = bannerParams.get("admargin");
            if (!StringUtils.isNullOrBlank(admargin)) {
                String[] marginParts = admargin.split(",");
                if (marginParts.length == 4) {
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    if (!"0".equals(marginParts[0])) {
                        left = ScreenUtils.getScreenWidth(activity) / Integer.parseInt(marginParts[0]);
                    }
                    if (!"0".equals(marginParts[1])) {
                        top = ScreenUtils.getScreenWidth(activity) / Integer.parseInt(marginParts[1]);
                    }
                    if (!"0".equals(marginParts[2])) {
                        right = ScreenUtils.getScreenWidth(activity) / Integer.parseInt(marginParts[2]);
                    }
                    if (!"0".equals(marginParts[3])) {
                        bottom = ScreenUtils.getScreenWidth(activity) / Integer.parseInt(marginParts[3]);
                    }
                    layoutParams.setMargins(left, top, right, bottom);
                }
            }

            // The params are set and the view is added before animating, because the animation
            // reads the view's width.
            imageView.setLayoutParams(layoutParams);
            root.addView(imageView);

            if("1".equals(needAnim)) {
                animateSideAd(imageView, type,animFlag);
            }
            final ImageNetView finalImageView = imageView;
            final String finalNeedAnim = needAnim;
            final int finalAnimFlag = animFlag;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With animation on, a click while no wiggle runs only starts the animation,
                    // and the ad opens only when clicked during the rotation phase. With animation
                    // off, every click opens it.
                    if(!sideAdAnimating[type] && "1".equals(finalNeedAnim)){
                        animateSideAd(view,type,finalAnimFlag);
                    } else {
                        activity.trackPageEvent(activity,"page_ad", "页面广告",tag2, model.getBanner_title());
                        DailyRecords.addDailyUnique(activity, listKey2, model.getArticle_id());
                        Bundle bundle = getArguments();
                        activity.handleBannerAction(model, bundle);
                        BannerSelector.recordShown(activity, model);
                        // After one second the corner is rebuilt from the same list, removing
                        // exactly this view.
                        finalImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSideAd(root, bannerList, type, finalImageView);
                            }
                        }, 1000);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * animFlag 0 or 1 (right-edge placement) slides the view left by half its width; other values
     * slide it right. A rotation wiggle follows, then a return move. The type only indexes
     * sideAdAnimating. Before layout, getWidth() is 0, so the slide covers no distance.
     */
    private void animateSideAd(View view, int type,int animFlag) {
        if (view == null) {
            return;
        }
        ObjectAnimator objectAnimator= null;
        if(0 == animFlag || 1 == animFlag) {
            // The width is halved with integer division; for example, 55 px gives a 27 px slide.
            objectAnimator =  ObjectAnimator.ofFloat(view, "translationX", 0.0f, -view.getWidth() / 2);
        }else {
            objectAnimator=  ObjectAnimator.ofFloat(view, "translationX", 0.0f, view.getWidth() / 2);
        }
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flag is raised only once the slide ends, so clicks during the slide still
                // count as not animating.
                sideAdAnimating[type] = true;
                ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", -45, 45);
                // Four reverse repeats give five 300 ms swings, 1.5 s in all, ending at 45
                // degrees, which is why the next rotation starts from 45.
                rotation.setRepeatCount(4);
                rotation.setRepeatMode(ValueAnimator.REVERSE);
                rotation.setDuration(300);
                rotation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 45, 0);
                        rotation.start();
                        if (0 == animFlag || 1 == animFlag) {
                            ObjectAnimator.ofFloat(view, "translationX", 0.0f, view.getWidth() / 2).start();
                        } else {
                            ObjectAnimator.ofFloat(view, "translationX", 0.0f,  -view.getWidth() / 2).start();
                        }

                        // Cleared as soon as the return animators start, not when they finish.
                        sideAdAnimating[type] = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                rotation.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();
    }
}
