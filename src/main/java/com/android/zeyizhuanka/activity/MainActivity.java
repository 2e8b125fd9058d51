/*
 * Runs the app's main screen: a five-tab bottom bar, a header area and one content fragment per
 * tab. onCreate binds the views, starts the usage-time service unless today's record says it is
 * done, registers a local broadcast receiver and requests the bottom-menu configuration. The
 * MenuResponseHandler saves the returned menu JSON and app parameters to SharedPrefs. The MSG_INIT
 * message then reads that JSON back through loadMenuAndShow, draws the tabs and selects the first
 * one. Tab selection goes through onTabSelected, which creates each tab's fragment once and caches
 * it in tabFragments. Results for JavaScript callers (login, share) are sent once through
 * pendingResultCallback.
 */
package com.android.zeyizhuanka.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.ads.ScratchCardFragment;
import com.android.zeyizhuanka.ads.UserCenterFragment;
import com.android.zeyizhuanka.ads.WebFragment;
import com.android.zeyizhuanka.weather.WeatherHomeFragment;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.HomeBottomMenuItemModel;
import com.android.zeyizhuanka.bean.HomeBottomMenuModel;
import com.android.zeyizhuanka.bean.RefreshPicModel;
import com.android.zeyizhuanka.bean.SearchTagModel;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.bean.UserTaskModel;
import com.android.zeyizhuanka.jsbridge.JsBridgeHandler;
import com.android.zeyizhuanka.jsbridge.JsCallback;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.service.UseTimeService;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.FileUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;
import com.android.zeyizhuanka.util.UpdateManager;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.view.ImageNetView;
import com.android.zeyizhuanka.view.MenuItemView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MainActivity主Activity
 * Main Activity
 *
 */
public class MainActivity extends BaseActivity {
	
	/**
	 * Message ids. MSG_INIT tags the bottom-menu request, and its reply builds the menu.
	 * MSG_USER_TASK tags the usage-event request, whose reply carries a UserTaskModel.
	 */
	private static final int MSG_INIT = 1;
	private static final int MSG_USER_TASK = 2;
	
	/**
	 * 底部menuitem数量
	 * Tab count
	 */
	private static int tabCount = 5;
	/**
	 * Request code for starting login for a result. onActivityResult matches it to report success
	 * or cancellation to pendingResultCallback.
	 */
	public static final int LOGIN_REQUEST_CODE = 12;
	private MenuItemView tabOne, tabTwo, tabThree, tabFour, tabFive;
	/**
	 * Indexed by tab position 0 to 4. normalIcons, selectedIcons, tagModels, tabFragments and
	 * menuItems share the same index, so every loop bounded by tabCount must not pass the five
	 * entries filled in initTabAssets.
	 */
	private MenuItemView[] tabViews;
	/**
	 * Per-tab header data (image URL, tag id, whether to force the plain title), filled by
	 * refreshBottomMenu and read by updateHeadContent.
	 */
	private SearchTagModel[] tagModels;
	/**
	 * Built-in drawables used when there is no menu image. They are also passed alongside remote
	 * or cached image paths.
	 */
	private Drawable[] normalIcons;
	private Drawable[] selectedIcons;
	private boolean hasSearchTag;
	//bind views
	private ImageView headBgIcon;
	private ImageView headLeftIcon;
	private ImageView headRightIcon;
	private ImageView headMyCarIcon;
	private TextView headTitleText;
	private ImageNetView headMiddleImage;
	private ImageNetView headAdImage;
	private View headView;
	private RequestOptions imageOptions;
	
	/**
	 * Set by saveMenuData when the saved menu JSON changes. This makes cacheMenuImages download
	 * the tab images again even if the saved flag says they are cached.
	 */
	private boolean menuDataChanged=false;
	/**
	 * True only after cacheMenuImages has rewritten every tab's image fields to local cached
	 * paths.
	 */
	private boolean menuImagesReady = false;
	/**
	 * Stays false until the first MSG_INIT is handled, so taps on the bottom bar before the menu
	 * is built are ignored.
	 */
	private boolean menuLoaded = false;
	/** 上次按下back键的时间  */
	private double lastBackPressTime;
	private LinearLayout bottomLayout;
	/** 退出弹窗 */
	private Dialog exitDialog;
	/** 分享弹窗 */
	private Dialog shareDialog;
	/**
	 * Null until loadMenuAndShow runs, and stays null when the saved JSON cannot be parsed.
	 */
	private HomeBottomMenuModel menuModel;
	/**
	 * Null means the tabs use the built-in titles and icons. Otherwise it holds at least tabCount
	 * items.
	 */
	private List<HomeBottomMenuItemModel> menuItems;
	/**
	 * One lazily created fragment per tab. It is reused on later visits, so a tab keeps its page
	 * state.
	 */
	private AdBannerFragment[] tabFragments;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Listens on the local broadcast manager for the usage-time action and reports each broadcast
	 * as event "402".
	 */
	private IndexBroadcastReceiver usageReceiver;
    private IntentFilter actionFilter;
	/**
	 * 退出弹窗关闭按钮被点击事件
	 * This is when the pop-up close button was clicked
	 */
	View.OnClickListener dismissDialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing the field matters because onBackPressed treats a non-null exitDialog as a
			// confirmed exit. After this, the next back press shows the banner again.
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
				exitDialog = null;
			}
		}
	};
	
	/**
	 * 退出弹窗继续按钮被点击事件
	 * This is the exit screen button was clicked
	 */
	View.OnClickListener backPressListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// exitDialog is still set here, so onBackPressed takes its second branch: it dismisses
			// the dialog and lets the activity finish.
			onBackPressed();		
		}
	};
	
	/**
	 * -1 means no tab has been selected yet. resetSelectedTab and onTabSelected skip reading
	 * tabViews[selectedTab] in that case.
	 */
	private int selectedTab = -1;
    /**
     * Assigned only when this activity started the service. handleUserTaskResult stops the service
     * with it, and any failure there is ignored.
     */
    private Intent useTimeIntent;
    /**
     * One-shot callback for a JavaScript caller. sendResult delivers at most one result to it and
     * then clears it.
     */
    public JsCallback pendingResultCallback;

    /**
     * Header views are looked up once. The show*Content methods and updateHeadContent only toggle
     * their visibility and content.
     */
    private void bindHeadViews() {
		headView = findViewById(R.id.include_main_head);
        headRightIcon = findViewById(R.id.iv_head_right);
        headMyCarIcon = findViewById(R.id.iv_head_my_car);
        headLeftIcon = findViewById(R.id.iv_head_left);
        headBgIcon = findViewById(R.id.iv_head_bg);
        headTitleText = findViewById(R.id.tv_head_middle);
        headMiddleImage = findViewById(R.id.inv_head_middle);
        headAdImage = findViewById(R.id.inv_head_ad);
	}
	/**
	 * 刷新底部menuBar显示信息.
	 * Refresh the bottom menuBar display information.
	 */
	private void refreshBottomMenu(){
        // Fallback titles from resources, indexed by tab. The array must have at least tabCount
        // entries for the default branch below.
        String[] menus = getResources().getStringArray(R.array.home_bottom_menu);
    	if(menuModel != null){
    		/* 缓存刷新图片 */
			/* The cache to refresh the image*/
    		cacheRefreshPics(menuModel.getRefreshPicModles());
    		/* 缓存底部广告图片*/
			/* The bottom banner img cache*/
    		cacheBottomPic(menuModel.getListBottomPicModles());
            menuItems = menuModel.getMenuItem();
            // Every tab reads its item by index, so a menu shorter than the tabs is not used and
            // the tabs fall back to the built-in titles and icons.
            if (menuItems.size() < tabCount) {
                menuItems = null;
            }
			// Images are cached only for an exact-length menu. With more items, this block is
			// skipped and the loop below uses remote URLs.
			if (menuItems != null && menuItems.size() == tabCount) {
                // The download runs on a background task, so menuImagesReady stays false on the
                // call that starts it. Cached paths are used only on a later call, after the task
                // has stored flag "1".
                cacheMenuImages();
                /* 图片以缓存*/
                if(menuImagesReady) {
                    // Flag, background and title visibility come from menuModel.getItems(), while
                    // titles and image paths come from menuItems, whose URLs cacheMenuImages has
                    // just turned into local paths.
                    for(int i =0;i<tabCount;i++){
                        HomeBottomMenuItemModel item = menuModel.getItems().get(i);
                        tabViews[i].setFlag(item.getFlag());
                        // A transparent image, when present, is shown instead of the normal one.
                        if(!StringUtils.isNullOrBlank(item.getTranImg())) {
                                tabViews[i].setMenuItemInfoWithRatio(menuItems.get(i).getTitle(), normalIcons[i], menuItems.get(i).getTranImg(), menuModel.getTintColor(), false
                                        ,item.getImgBg(),item.getShowTitle(),menuItems.get(i).getImgRadio());
                        }else{
                                tabViews[i].setMenuItemInfoWithRatio(menuItems.get(i).getTitle(), normalIcons[i], menuItems.get(i).getImg(), menuModel.getTintColor(), false
                                        ,item.getImgBg(),item.getShowTitle(),menuItems.get(i).getImgRadio());
                        }
                        /**显示隐藏目录*/
                        if("0".equals(menuItems.get(i).getItemShowFlag())){
                            tabViews[i].setVisibility(View.GONE);
                        } else {
                            tabViews[i].setVisibility(View.VISIBLE);
                        }
                        // updateHeadContent reads these values when this tab is selected.
                        tagModels[i].setObviously(menuItems.get(i).getShowHeadTitle());
                        tagModels[i].setUrl(menuItems.get(i).getHeadImg());
                    }
                    // The early return keeps the remote-URL loop below from overwriting the cached
                    // paths just applied.
                    return;
                }
            }
        }
        // menuItems holds at least tabCount items here; a larger list leaves the extra items unused.
        if(menuItems != null && menuItems.size() > 0){
            // Reached when the images are not cached yet or the menu has more than tabCount items.
            // Server titles replace the resource titles in menus, and images are given as their
            // remote URLs.
            for(int i =0;i<tabCount;i++){
                HomeBottomMenuItemModel menuItem = menuItems.get(i);
                menus[i] = menuItem.getTitle();
                if("0".equals(menuItem.getItemShowFlag())){
                    tabViews[i].setVisibility(View.GONE);
                } else {
                    tabViews[i].setVisibility(View.VISIBLE);
                }
                /* 显示头图still show the pictures*/
				tagModels[i].setObviously(menuItem.getShowHeadTitle());
				/* 存储头图*/
				/* stored head figure*/
				tagModels[i].setUrl(menuItem.getHeadImg());
                if(!StringUtils.isNullOrBlank(menuItem.getTranImg())){
                        tabViews[i].setMenuItemInfoWithRatio(menus[i], normalIcons[i], menuItem.getTranImg(), menuModel.getTintColor(), false
                                ,menuItem.getImgBg(),menuItem.getShowTitle(),menuItem.getImgRadio());
                }else{
                        tabViews[i].setMenuItemInfoWithRatio(menus[i], normalIcons[i], menuItem.getImg(), menuModel.getTintColor(), false
                                ,menuItem.getImgBg(),menuItem.getShowTitle(),menuItem.getImgRadio());
                }

            }
        }else{
            // No usable menu: every tab shows its resource title and built-in icon, with no image
            // URL, no tint and title visibility "1".
            for(int i =0;i<tabCount;i++){
                tabViews[i].setMenuItemInfo(menus[i], normalIcons[i], "", "", false,"","1");
            }
        }
    }
	
	/**
	 * Order matters: initTabAssets copies the tab fields into tabViews, so findBottomMenuViews
	 * must fill them first.
	 */
	private void initViews(){
		bindHeadViews();
		findBottomMenuViews();
		initTabAssets();
	}
	
	/**
	 * 退出弹窗是否可以显示
	 * Exit window is visible
	 *
	 * @return 退出弹窗是否可以显示
	 * Whether the exit button can show
	 */
	private boolean  canShowDialog(){
		// True when no exit dialog exists or the existing one has been hidden.
		return exitDialog==null||!exitDialog.isShowing();
	}
	/**
	 * 重置选中的menu item颜色
	 * Reset alone selected menu item color
	 */
	private void resetSelectedTab() {
        // Must run before selectedTab is reassigned, because it restores the icon of the tab that
        // is being left.
        if (selectedTab >= 0) {
        	MenuItemView tab=tabViews[selectedTab];
			String imgUrl=null;
        	String tintColor = null;
			if(menuItems != null&&menuItems.get(selectedTab)!=null) {
                imgUrl=menuItems.get(selectedTab).getImg();
                tintColor = menuModel.getTintColor();
                tab.updateIcon(normalIcons[selectedTab], imgUrl, tintColor, false);
			}else{
				tab.updateIcon(normalIcons[selectedTab], imgUrl, tintColor, false);
			}
        }
    }

    /**
     * 恢复全部的tab页icon为day模式
     * Recovery of all tab for the icon day mode
     */
	private void resetAllTabIcons() {
		// Tab one (index 0) is skipped. updateTabIcon also skips whichever index is currently
		// selected.
		updateTabIcon(tabTwo, 1);
		updateTabIcon(tabThree, 2);
		updateTabIcon(tabFour, 3);
		updateTabIcon(tabFive, 4);
	}
	/**
	 * 缓存icon.
	 * cache icon.
	 */
	private void cacheMenuImages(){
		// Cleared first, so every early return below leaves the tabs on remote URLs.
		menuImagesReady=false;
		if(! AppUtils.hasSdCard())
			return;
		String imageSaveFlag=SharedPrefs.getString(this,"save_first_bottom_menu_image_flag", "");
		// The download starts when the flag is missing or anything but "1", or when the menu JSON
		// changed this session.
		if(StringUtils.isNullOrBlank(imageSaveFlag)||menuDataChanged||!"1".equals(imageSaveFlag)){
		   // Three slots per tab: normal, selected and transparent image. Tab 2, for example,
		   // fills indexes 6, 7 and 8. Blank entries are skipped by the task.
		   String []images=new String[tabCount*3];
		   for(int i=0;i<tabCount;i++){
			   int j = i*3;
			   images[j] = menuItems.get(i).getImg();
			   images[j+1] = menuItems.get(i).getsImg();
			   images[j+2] = menuItems.get(i).getTranImg();
		   }
		   // The version suffix is empty, so the task stores exactly "1" on success or "0" on
		   // failure, which matches the "1" check above.
		   new CacheImagesTask(ConstData.getFirstBottomLocation(this),"save_first_bottom_menu_image_flag","").execute(images);
		   menuImagesReady=false;
		}else{
			try{
			   // Only the first tab's normal image is checked as a sample for the whole cache.
			   String filePath=AppUtils.getExistingFilePath(ConstData.getFirstBottomLocation(this)+StringUtils.getPathSuffix(menuItems.get(0).getImg()));
			   if(filePath==null){
				  // Resetting the flag to "0" makes the next call download everything again,
				  // instead of pointing the tabs at missing files.
				  SharedPrefs.putString(MainActivity.this,"save_first_bottom_menu_image_flag","0");
				  return;
			   }
			}catch(Exception e){
			  SharedPrefs.putString(MainActivity.this,"save_first_bottom_menu_image_flag","0");
			  return;
			}
			// Each URL is replaced by the cache directory plus the path suffix of the URL. A blank
			// transparent image is left blank.
			for(int i=0;i<tabCount;i++){
				menuItems.get(i).setImg(ConstData.getFirstBottomLocation(this)+StringUtils.getPathSuffix(menuItems.get(i).getImg()));
				menuItems.get(i).setsImg(ConstData.getFirstBottomLocation(this)+StringUtils.getPathSuffix(menuItems.get(i).getsImg()));
				// A tab without a transparent image keeps it blank and so shows its normal image.
				if(!StringUtils.isNullOrBlank(menuItems.get(i).getTranImg())){
					menuItems.get(i).setTranImg(ConstData.getFirstBottomLocation(this)+StringUtils.getPathSuffix(menuItems.get(i).getTranImg()));
				}
		    }
			menuImagesReady=true;
		}


	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on the result code and the inner one on the request code. Only a
        // login request produces a callback result.
        switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
				case LOGIN_REQUEST_CODE:
                    sendLoginSuccessResult();
					break;
				default:
					break;
			}
			break;
		case RESULT_CANCELED:
			if (requestCode == LOGIN_REQUEST_CODE) {
                // Code -1 with an empty object tells the JavaScript caller that login was
                // cancelled.
                sendResult(-1,"登录取消", new JSONObject());
			}
			break;
		default:
			break;
		}
		return;
    }

    private void sendLoginSuccessResult() {
	    // On success the caller receives the common request parameters. If none can be built, code
	    // 0 comes with message "error" and an empty object.
	    JSONObject commonParameter = buildCommonParams(this);
	    if(commonParameter != null) {
            sendResult(0,"ok", commonParameter);
        } else {
	        sendResult(0,"error", new JSONObject());
        }

    }

    @Override
    public void onBackPressed() {
    	// Priority order: close a loading dialog, finish after a confirmed exit dialog, show an
    	// exit banner, then apply the press-twice rule.
    	if(isLoadingDialogShowing()){
    		dismissLoadingDialog();
    		return;
    	}
		// A non-null exitDialog here means its continue button called onBackPressed, so the
		// activity finishes.
		if(exitDialog != null){
			exitDialog.dismiss();
			super.onBackPressed();
			return;
		}
    	// When a banner dialog is shown, this press is used up, and the timer below is not
    	// updated.
    	if(showExitBanner()){
    		return;
    	}
    	// A second press within 3000 ms exits. For example, a first press at 10000 ms shows the
    	// toast and stores 10000. A press at 12000 ms then passes, since 13000 > 12000.
    	if (lastBackPressTime + 3000.0 > System.currentTimeMillis()) {
    		super.onBackPressed();
    	} else {
    		showToast(getString(R.string.press_again_exit));
    	}
    	// Updated after every press that reaches here, so each press starts a new 3-second window.
    	lastBackPressTime = System.currentTimeMillis();
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);
        /* status bar state*/
		setupTitleBarStatus(findViewById(R.id.include_main_head), findViewById(R.id.rl_head_content), false);
        /* get the main page extraInfo */
		Intent intent = getIntent();
		// extraBundle is used later as page-tracking data for the selected tab, so it must not be
		// null.
		extraBundle = intent.getExtras();
		if (extraBundle == null) {
			extraBundle = new Bundle();
		}
		tabFragments = new AdBannerFragment[tabCount];
		// Shared Glide options for the header image in updateHeadContent.
		imageOptions =  ImageLoader.createOptions(-1,-1,-1,-1,false);
		initViews();
		// handleUserTaskResult writes this daily record when the server reports the usage task
		// finished, so the service is not started again that day.
		if(!DailyRecords.hasDailyRecord(this,"userTime","1")){
			startUseTimeService();
		}
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        actionFilter = new IntentFilter();
        actionFilter.addAction("com.android.zeyizhuanka.USETIME_BROADCAST");
        usageReceiver = new IndexBroadcastReceiver();
        // The receiver is registered here and unregistered in onDestroy.
        localBroadcastManager.registerReceiver(usageReceiver, actionFilter);

		// The MSG_INIT reply to this request is what leads to loadMenuAndShow and the update
		// check.
		requestTabBarConfig();
		//获取设置用户头像标记
		if (DailyRecords.addDailyUnique(this,"set_user_picture","1")){
			"0".equals(SharedPrefs.getString(this,"user_picture_send_flag","1"));
		}

		// The exit-banner list is emptied at each launch. An exit banner shows only if the key is
		// written again later, for example by an app_params entry with that name in the menu
		// response.
		SharedPrefs.putString(MainActivity.this,"user_exit_tip","");
    }


    @Override
    public void onDestroy() {
		// The share dialog is dismissed before the activity goes away.
		DialogUtils.dismissDialog(shareDialog);
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(usageReceiver);
        super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only before API level 5 (ECLAIR) is the back key routed by hand. Later versions call
		// onBackPressed from the framework.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The default value 5 is not a valid tab index, so selectTab ignores an intent without
		// "skipToPage".
		int newPage = intent.getIntExtra("skipToPage",5);
		selectTab(newPage,false);
	}
    
    
    /**
	 * 底部栏被点击事件.
	 * bottom tab clicked event.
	 *
	 */
	public void menuClick(View v){
		// Click handler for the tab views. The cast assumes it is bound only to MenuItemView
		// instances.
		onMenuItemClick((MenuItemView)v);
	}
	
	private void onMenuItemClick(MenuItemView v){
		onTabSelected(v, false);
	}
	
    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        // The menu is drawn from whatever JSON is saved at this point, then the update check runs.
        if (msg.what == MSG_INIT) {
        	loadMenuAndShow();
			this.checkAppUpdate();
        	return;
        }
        if (msg.what == MSG_USER_TASK) {
        	handleUserTaskResult(msg.getData());
        }
    }
    
    private void checkAppUpdate(){
  	   // Update gating. If "android_update_version_c" is set and does not contain this version
  	   // code, no check is made. If it contains the code and "android_update_version_uc" also
  	   // contains it, no check is made either. The match is by substring, so code 12 matches
  	   // "112".
  	   int versionCode = AppUtils.getVersionCode(this);
	   if(versionCode > 0){
		   String androidUpdateVersionC = SharedPrefs.getString(MainActivity.this, "android_update_version_c", "");
		   // Example: with code 12, c = "10,12" and uc empty, the code falls through to the
		   // version and ignore checks below.
		   if (StringUtils.isNullOrBlank(androidUpdateVersionC) || androidUpdateVersionC.contains("" + versionCode)){
			   String androidUpdateVersionUC = SharedPrefs.getString(MainActivity.this, "android_update_version_uc","");
			   if(!StringUtils.isNullOrBlank(androidUpdateVersionUC) && androidUpdateVersionUC.contains("" + versionCode)){
				   return ;
			   }
		   }else{
			   return;
		   }
	   }
		// Without a server-provided version string there is nothing to compare, so no check is
		// made.
		String androidVersion = SharedPrefs.getString(this,"android_version","");
		if(StringUtils.isNullOrBlank(androidVersion)) return;
		try {
			String ignoreUpdateFlag = SharedPrefs.getString(this,"save_auto_update_ignore_flag", "");
			if(!StringUtils.isNullOrBlank(ignoreUpdateFlag)){
				// The ignore flag has the form version_date. A flag without a date part causes no
				// check.
				String[] ary = ignoreUpdateFlag.split("_");
				if(ary.length > 1 && ary[1] != null){
					// A newer server version than the one the user ignored is offered at once.
					if(!androidVersion.equals(ary[0])){
						UpdateManager.checkUpdate(MainActivity.this);
						return;
					}
					/**忽略更新的版本距现在以及超过了七天，再次提示*/
					if(DateUtils.isOlderThanDaysAgo(ary[1],7)){
						// The same ignored version is offered again once the ignore date is more
						// than 7 days old.
						UpdateManager.checkUpdate(MainActivity.this);
					}
				}
			} else{
				UpdateManager.checkUpdate(MainActivity.this);
			}
		}catch (Exception e){}
   	}

	/**
	 * Each broadcast carries an "index" extra. It is reported through trackEvent, which sends
	 * nothing when the user is not logged in.
	 */
	class IndexBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra puts a null value into the event parameters.
            String indexFlag = intent.getStringExtra("index");
            HashMap<String, String> params = new HashMap<>();
            params.put("index", indexFlag);
            trackEvent(params, "402");
        }
    }
    /**
     * Reads the saved menu JSON. The built-in default is used only when no menu has been saved. It
     * has five items with action types 0, 2, 12, 13 and 1, and its third and fourth items have
     * itemShowFlag "0", so those tabs start hidden.
     */
    private HomeBottomMenuModel loadLocalMenuData(){
        try {
        	//默认本地配置文件的解析
            //Default local configuration file parsing
        	String homeMenuData = SharedPrefs.getString(this, "home_menu_data",
        			//Default home tab menu data file 默认首页底部menu数据文件
        			"{\"items\":[\n" +
        		"    {\n" +
        		"        \"flag\": \"0\",\n" +
        		"        \"needSearch\": 1,\n" +
        		"        \"order\": \"1\",\n" +
        		"        \"title\": \"首页\",\n" +
        		"        \"img\": \"http://img2.cdn.example/AdminImageUpload/2020/4/13/2727306tab_bottom_weather_ORIGIN_xAzN.png\",\n" +
        		"        \"sImg\": \"http://img2.cdn.example/AdminImageUpload/2020/4/13/2757977tab_bottom_weather_checked_ORIGIN_wMTN.png\",\n" +
        		"        \"imgBg\": \"\",\n" +
        		"        \"actionType\": \"0\",\n" +
        		"        \"headType\": \"1\",\n" +
        		"        \"extendParame\": \"{\\\"actiontype\\\":\\\"recommendtasklist\\\",\\\"identifier\\\":\\\"zhuankehome\\\",\\\"cellType\\\":\\\"recommend\\\"}\",\n" +
        		"        \"showTitle\": \"1\",\n" +
        		"        \"headImg\": \"http://image2.static.example/AdminImageUpload/36261tb_tbq_ORIGIN_ygjN.png\",\n" +
        		"        \"showHeadTitle\": \"0\",\n" +
        		"        \"itemShowFlag\": \"1\"\n" +
        		"    },\n" +
        		"    {\n" +
        		"        \"flag\": \"1\",\n" +
        		"        \"needSearch\": 1,\n" +
        		"        \"order\": \"3\",\n" +
        		"        \"title\": \"签到\",\n" +
        		"        \"img\": \"http://img1.cdn.example/AdminImageUpload/2020/4/13/3326508tab_bottom_task_ORIGIN_xQDN.png\",\n" +
        		"        \"sImg\": \"http://img3.cdn.example/AdminImageUpload/2020/4/13/3359977tab_bottom_task_checked_ORIGIN_0kDN.png\",\n" +
        		"        \"tranImg\": \"http://img1.cdn.example/AdminImageUpload/2020/4/13/4040199icon_bottom_task_weather_ORIGIN_yYTM.png\",\n" +
        		"        \"imgBg\": \"\",\n" +
        		"        \"actionType\": \"2\",\n" +
        		"        \"headType\": \"4\",\n" +
        		"        \"extendParame\": \"{\\\"url\\\":\\\"http://app.tasks.example/myView/taskCenter/taskCenter.aspx\\\"}\",\n" +
        		"        \"showTitle\": \"1\",\n" +
        		"        \"headImg\": \"http://img2.static.example/AdminImageUpload/2018/8/13/733869hym(1)_ORIGIN_4kTM.png\",\n" +
        		"        \"showHeadTitle\": \"0\",\n" +
        		"        \"itemShowFlag\": \"1\"\n" +
        		"    },\n" +
        		"    {\n" +
        		"        \"flag\": \"1\",\n" +
        		"        \"needSearch\": 1,\n" +
        		"        \"order\": \"3\",\n" +
        		"        \"title\": \"刮刮卡\",\n" +
        		"        \"img\": \"http://img1.static.example/AdminImageUpload/2019/7/2/4119679icon_ORIGIN_zYDM.gif\",\n" +
        		"        \"sImg\": \"http://img1.static.example/AdminImageUpload/2019/7/2/4119679icon_ORIGIN_zYDM.gif\",\n" +
        		"        \"imgBg\": \"\",\n" +
        		"        \"actionType\": \"12\",\n" +
        		"        \"headType\": \"4\",\n" +
        		"        \"extendParame\": \"{\\\"bar\\\":\\\"zhuankegamezhuanbar\\\"}\",\n" +
        		"        \"showTitle\": \"1\",\n" +
        		"        \"headImg\": \"http://img2.static.example/AdminImageUpload/2018/8/13/733869hym(1)_ORIGIN_4kTM.png\",\n" +
        		"        \"showHeadTitle\": \"0\",\n" +
        		"        \"itemShowFlag\": \"0\"\n" +
        		"    },\n" +
				"    {\n" +
				"        \"flag\": \"0\",\n" +
				"        \"needSearch\": 1,\n" +
				"        \"order\": \"3\",\n" +
				"        \"title\": \"小游戏\",\n" +
				"        \"img\": \"http://img2.static.example/AdminImageUpload/2018/9/30/4226953icon_xwz_ORIGIN_zMTO.png\",\n" +
				"        \"sImg\": \"http://img3.static.example/AdminImageUpload/2018/9/30/4240985icon_xwz_xz_ORIGIN_0gzN.png\",\n" +
				"        \"imgBg\": \"\",\n" +
				"        \"actionType\": \"13\",\n" +
				"        \"headType\": \"4\",\n" +
				"        \"extendParame\": \"{\\\"isCmGame\\\":\\\"1\\\",\\\"identifier\\\":\\\"expandbanner8\\\"}\",\n" +
				"        \"showTitle\": \"1\",\n" +
				"        \"headImg\": \"http://img2.static.example/AdminImageUpload/2018/8/13/733869hym(1)_ORIGIN_4kTM.png\",\n" +
				"        \"showHeadTitle\": \"0\",\n" +
				"        \"itemShowFlag\": \"0\"\n" +
				"    },\n" +
        		"    {\n" +
        		"        \"flag\": \"0\",\n" +
        		"        \"needSearch\": 0,\n" +
        		"        \"order\": \"5\",\n" +
        		"        \"title\": \"我的\",\n" +
        		"        \"img\": \"http://img3.cdn.example/AdminImageUpload/2020/4/13/358633tab_bottom_mine_ORIGIN_3ITM.png\",\n" +
        		"        \"sImg\": \"http://img2.cdn.example/AdminImageUpload/2020/4/13/3534211tab_bottom_mine_checked_ORIGIN_xIzN.png\",\n" +
        		"        \"tranImg\": \"http://img2.cdn.example/AdminImageUpload/2020/4/13/3957308icon_bottom_mine_weather_ORIGIN_3cTM.png\",\n" +
        		"        \"imgBg\": \"\",\n" +
        		"        \"actionType\": \"1\",\n" +
        		"        \"headType\": \"4\",\n" +
        		"        \"extendParame\": \"\",\n" +
        		"        \"showTitle\": \"1\",\n" +
        		"        \"headImg\": \"\",\n" +
        		"        \"showHeadTitle\": \"1\",\n" +
        		"        \"itemShowFlag\": \"1\"\n" +
        		"    }\n" +
        		"]}");
            // A saved blank string gives null, not the default menu.
            if(StringUtils.isNullOrBlank(homeMenuData))
            	return null;
        	JSONObject json=new JSONObject(homeMenuData);
        	// Any parse or mapping failure is caught below and also gives null.
        	return JsonUtil.jsonObjectToClass(json, HomeBottomMenuModel.class);
        }catch (Exception e) { 
        }		
		return null;
	}
    
    /**
     * The "weathertabbar" identifier selects which bottom-menu configuration the server returns.
     */
    private void requestTabBarConfig() {
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("identifier", "weathertabbar");
		sendRequest(ApiUtils.BOTTOM_MENU_URL, MSG_INIT, params);
	}
    
	private void sendRequest(String url, int messageId, HashMap<String, String> params) {
		// The parameters are passed to ApiUtils.buildUrl, and the request is sent to the URL it
		// returns.
		String requestUrl = buildSignedUrl(url, params);
		ApiRequest windowRequest = new MenuConfigRequest(this, requestUrl, messageHandler, messageId);
		// The reply goes to MenuResponseHandler.parseExtra with messageId as what, and
		// messageHandler receives messageId.
		windowRequest.setCacheCallback(new MenuResponseHandler());
		windowRequest.execute();
	}
    
    private String buildSignedUrl(String url,HashMap<String, String> params ){
    	if(params == null){
    		params = new HashMap<String, String>();
    	}
    	return ApiUtils.buildUrl(this, url, params);
    }

    private void startUseTimeService() {
        // Kept in a field so handleUserTaskResult can stop the same service. A failed start is
        // ignored.
        useTimeIntent = new Intent(this, UseTimeService.class);
        try {
            startService(useTimeIntent);
        } catch (Exception e) {}
    }

    /**
     * 显示退出广告.
     * show exit banner.
     */
    private boolean showExitBanner(){
		try {
			// A JSON array of BannerModel entries. Only the first banner is shown.
			String exitTip = SharedPrefs.getString(MainActivity.this,"user_exit_tip", "");
			if (!StringUtils.isNullOrBlank(exitTip)){
				LinkedList<BannerModel> bannerList = JsonUtil.jsonArrayToList(new JSONArray(exitTip), BannerModel.class);
				if (bannerList != null && bannerList.size() > 0){
					if(canShowDialog()){
						BannerModel bannerModel = bannerList.get(0);
						// Its close button clears exitDialog. Its continue button calls
						// onBackPressed, which then finishes the activity.
						exitDialog = DialogUtils.createExitDialog(this, bannerModel,dismissDialogListener, backPressListener);
						exitDialog.show();
						return true;
					}
				}
			}
		}catch (Exception e){
			// On a parse or show failure, a half-made dialog is dropped, and false lets the
			// press-twice rule apply.
			if (exitDialog != null) {
				exitDialog.dismiss();
				exitDialog = null;
			}
		}
		return false;
	}

	public void selectTab(int skipToPage,boolean alone){
    	// Indexes 0 to 4 map to the five tab views. Any other value is ignored.
    	switch (skipToPage) {
		case 0:
			onTabSelected(tabOne, alone);
			break;
		case 1:
			onTabSelected(tabTwo, alone);
			break;
		case 2:
			onTabSelected(tabThree, alone);	
			break;
		case 3:
			onTabSelected(tabFour, alone);	
			break;
		case 4:
			onTabSelected(tabFive, alone);	
			break;
		default:
			break;
		}
	}

	private void saveMenuData(HomeBottomMenuModel mData) {
    	try {
			// Compares the new menu as JSON text with the saved text, so unchanged data does not
			// mark the images for download.
			String oldMenuData=SharedPrefs.getString(MainActivity.this ,"home_menu_data", "");
			if(StringUtils.isNullOrBlank(oldMenuData)){
                menuDataChanged = true;
        		SharedPrefs.putString(MainActivity.this,"home_menu_data", JsonUtil.toJson(mData));
			}else{
				String newMenuData=JsonUtil.toJson(mData);
				// A blank serialization is never saved over existing data.
				if(!oldMenuData.equals(newMenuData)){
					if(!StringUtils.isNullOrBlank(newMenuData)){
						menuDataChanged=true;
						SharedPrefs.putString(MainActivity.this,"home_menu_data",newMenuData);
					}
				}
			}
		} catch (Exception e) {
			// A failure clears the changed flag, so cacheMenuImages trusts its saved flag.
			menuDataChanged=false;
		}
	}
    
	/**
	 * 创建个人中心页面
	 * createListFragment
	 * @return
	 */
	private AdBannerFragment createListFragment(Bundle fb) {
		// Action type 1: the user-center page.
		AdBannerFragment fragment = new UserCenterFragment();
		if (!fragment.isAdded())
			fragment.setArguments(fb);
		return fragment;
	}
    
    private AdBannerFragment createHomeFragment(Bundle fb) {
        AdBannerFragment fragment = new ScratchCardFragment();

        // "isHome" is written into the shared tab bundle before it becomes the fragment's
        // arguments.
        fb.putBoolean("isHome", true);
        if (!fragment.isAdded()) {
            fragment.setArguments(fb);
        }
        return fragment;
    }

    private AdBannerFragment createUrlFragment(Bundle fb, HashMap<String, String> params) {
    	WeatherHomeFragment mContainerContent = new WeatherHomeFragment();
        // Without extendParame, the page is requested with identifier "home".
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("identifier", "home");
        }
        fb.putBoolean("isHome", true);
        fb.putSerializable("url_params",  params);
        if (!mContainerContent.isAdded()) {
            mContainerContent.setArguments(fb);
        }
        return mContainerContent;
    }

    private AdBannerFragment createWebFragment(String url, Bundle fb) {
    	WebFragment mContainerContent = new WebFragment();
        // The page loads the URL taken from the menu item's extendParame.
        fb.putString("webview_url", url);
        if (!mContainerContent.isAdded()) {
            mContainerContent.setArguments(fb);
        }
        return mContainerContent;
    }
	/**
	 * 切换选中的底部tab
	 * @param v
	 * @param alone
	 */
	private void onTabSelected(MenuItemView v, boolean alone) {
		// Ignores taps until loadMenuAndShow has run.
		if (!menuLoaded)
			return;
		// Every tap is tracked, including taps that open a new page instead of switching tabs.
		trackPageEvent(this,"home_menu","首页底部分栏","menu",v.getText());
		if(menuItems != null){
			// An unknown view id maps to index 0.
			int mIndex = indexOfTab(v);
			HomeBottomMenuItemModel mItem = menuItems.get(mIndex);
			if(mItem != null && !StringUtils.isNullOrBlank(mItem.getExtendParame())){
				HashMap<String, String> mParams = JsonUtil.jsonToStringMap(mItem.getExtendParame());
				// "skip_to_new_page" makes the tab act as a launcher. A handled deeplink or a
				// "url" opens a page and leaves the current tab selected.
				if(mParams != null && mParams.containsKey("skip_to_new_page")){
					if(mParams.containsKey("deeplink")){
						// If the deeplink is not handled, the "url" key is tried. With neither,
						// the tap switches tabs as usual.
						if (handleSchemeUrl(mParams.get("deeplink"))){
							return;
						}
					}
					if(mParams.containsKey("url")){
						Bundle mBundle = new Bundle();
						fillPageTrackBundle(mItem.getTitle(), mItem.getTitle(), "", mBundle);
						openWebUrl(mParams.get("url"),mBundle);
						return;
					}
				}
			}
		}
		// A repeat tap on the selected tab refreshes that tab's fragment and does not switch.
		if(shouldSwitchTab(v, selectedTab >= 0?tabViews[selectedTab]:null)) {
			resetSelectedTab();
            switch (v.getId()) {
                case R.id.miv_one:
                    selectedTab = 0;
                    // Tabs 2 and 3 use a translucent status bar and the others do not. A headType
                    // of 4 in showTabPage turns it off again.
                    setStatusBarTranslucent(false);
                    break;
                case R.id.miv_two:
                    selectedTab = 1;
                    setStatusBarTranslucent(false);
                    break;
                case R.id.miv_three:
                    selectedTab = 2;
                    setStatusBarTranslucent(true);
                    break;
                case R.id.miv_four:
                    selectedTab = 3;
                    setStatusBarTranslucent(true);
                    break;
                case R.id.miv_five:
                    selectedTab = 4;
                    setStatusBarTranslucent(false);
                    break;
            }
            // selectedTab must already hold the new index: openCurrentTab, updateTabState and
            // updateHeadContent all read it.
            openCurrentTab();
            updateTabState(v, true, alone);
			updateHeadContent();
		}
	}

	private int indexOfTab(MenuItemView v){
		// Defaults to 0, so a view that is not one of the five tabs is treated as tab one.
		int mIndex = 0;
		switch (v.getId()) {
		case R.id.miv_one:
			break;
		case R.id.miv_two:
			mIndex = 1;
			break;
		case R.id.miv_three:
			mIndex = 2;
			break;
		case R.id.miv_four:
			mIndex = 3;
			break;
		case R.id.miv_five:
			mIndex = 4;
			break;
		}
		return mIndex;
	}

	private void showTabPage(int actionType, int headType, HomeBottomMenuItemModel mItem) {
		// A cached fragment is reused, and a new one is built only on the first visit to this tab.
		AdBannerFragment fagment = tabFragments[selectedTab];
		// The first tab always uses header type 1 and the last tab type 4, whatever the menu says.
		if(selectedTab == 0){
			headType = 1;
		}
		if(tabCount - 1 == selectedTab){
			headType = 4;
		}
		if(mItem != null){
			// extraBundle gets the tracking titles on every visit. The new fragment's own bundle
			// gets them only when it is created.
			fillPageTrackBundle(mItem.getTitle(), mItem.getTitle(), "", extraBundle);
		}
		if (fagment == null) {
			Bundle fb = new Bundle();
			if(mItem != null){
				fillPageTrackBundle(mItem.getTitle(), mItem.getTitle(), "", fb);
			}
			HashMap<String, String> pm = null;
			if (mItem != null && !StringUtils.isNullOrBlank(mItem.getExtendParame())) {
				pm = JsonUtil.jsonToStringMap(mItem.getExtendParame());
			}
			// 0 gives the URL-driven home page, 1 the user center, 3 the scratch-card page, and 2
			// a web page when extendParame has a "url". Any other value, and type 2 without a url,
			// gives the URL-driven page with the parsed parameters.
			switch (actionType) {
				case 0:
					fagment = createUrlFragment(fb, pm);
					break;
				case 1:
					fagment = createListFragment(fb);
					break;
				case 2:
					if (mItem == null) {
						fagment = createUrlFragment(fb, pm);
					} else {
						String extraParams = mItem.getExtendParame();
						if (!StringUtils.isNullOrBlank(extraParams)) {
							HashMap<String, String> params = JsonUtil.jsonToStringMap(extraParams);
							// Example: the default second item has action type 2 and a "url" in
							// extendParame, so it becomes a WebFragment.
							if (params.containsKey("url")) {
								fagment = createWebFragment(params.get("url"), fb);
							} else {
								fagment = createUrlFragment(fb, pm);
							}
						} else {
							fagment = createUrlFragment(fb, pm);
						}
					}
					break;
				case 3:
					fagment = createHomeFragment(fb);
					break;
				default:
					fagment = createUrlFragment(fb, pm);
					break;
			}
			// Cached, so later visits keep this instance.
			tabFragments[selectedTab] = fagment;
		} else if (fagment instanceof UserCenterFragment) {
			// The user-center page is the only cached page refreshed on each revisit.
			fagment.onAdRefresh();
		}

		// The bottom bar takes the bottom_color resource under the URL-driven home page and white
		// under every other page.
		if(fagment instanceof WeatherHomeFragment) {
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.bottom_color));
		} else {
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

		// Header type 4 forces an opaque status bar, overriding the choice made in onTabSelected.
		if(headType==4){
			setStatusBarTranslucent(false);
		}
		// Updated on each visit, so login changes made while on another tab are picked up.
		fagment.adFlag = UserInfoModel.isLogin(this);
		switchFragment(fagment, headType);
	}

	/**
	 * Returns false for a null view. When the same tab is tapped again, its fragment is refreshed
	 * when it has one, and no switch happens.
	 */
	private boolean shouldSwitchTab(MenuItemView current, MenuItemView selected){
        if(current == null){
            return false;
        } else {
            if(selected != null && selected.equals(current)){
                // A tab whose menu data gave no page (negative action type) has no fragment.
                if (tabFragments[selectedTab] != null) {
                    tabFragments[selectedTab].onAdRefresh();
                }
                return false;
            }
        }
		return true;
	}
	private void initTabAssets(){
		// Must run after findBottomMenuViews. The array stores the current field values, and those
		// are null before lookup.
		tabViews=new MenuItemView[]{tabOne, tabTwo, tabThree, tabFour, tabFive};
		tagModels = new SearchTagModel[]{new SearchTagModel(),new SearchTagModel(),new SearchTagModel(), new SearchTagModel(),	new SearchTagModel()};
		normalIcons = new Drawable[]{
			   getResources().getDrawable(R.mipmap.icon_tab_home_day),
			   getResources().getDrawable(R.mipmap.icon_tab_search_day),
			   getResources().getDrawable(R.mipmap.icon_tab_rq_day),
			   getResources().getDrawable(R.mipmap.icon_tab_md_day),
			   getResources().getDrawable(R.mipmap.icon_tab_usercenter_day)
		};
		selectedIcons = new Drawable[]{
			  getResources().getDrawable(R.mipmap.icon_tab_home_checked),
			  getResources().getDrawable(R.mipmap.icon_tab_search_checked),
			  getResources().getDrawable(R.mipmap.icon_tab_rq_checked),
			  getResources().getDrawable(R.mipmap.icon_tab_md_checked),
			  getResources().getDrawable(R.mipmap.icon_tab_usercenter_checked)
		};
	}

	private void findBottomMenuViews(){
		tabOne = (MenuItemView) findViewById(R.id.miv_one);
		tabTwo = (MenuItemView) findViewById(R.id.miv_two);
		tabThree = (MenuItemView) findViewById(R.id.miv_three);
		tabFour = (MenuItemView) findViewById(R.id.miv_four);
		tabFive = (MenuItemView) findViewById(R.id.miv_five);
		bottomLayout=(LinearLayout)findViewById(R.id.ll_main_bottom);
	}

	/**
	 * 打开当前选中的tab页面
	 * Open the currently selected tab page
	 **/
	private void openCurrentTab(){
		//没有menu数据时按tab位置决定页面类型
		int actionType=selectedTab;
		// Header type 2 is the default when there is no menu item. Without menu data, tabs 0 to 4
		// get action types 2, 5, 2, 3 and 3, and type 5 falls to the default page in showTabPage.
		int headType=2;
		switch (selectedTab) {
		case 0:
			actionType=2;
			break;
		case 1:
			actionType=5;
			break;
		case 4:
			actionType=3;
			break;
		default:
			break;
		}
		HomeBottomMenuItemModel menuItem=null;
		// Menu data overrides both defaults for this tab.
		if(menuItems!=null){
			menuItem=menuItems.get(selectedTab);
			if(menuItem !=null){
				actionType=menuItem.getActionTypeInt();
				headType=menuItem.getHeadTypeInt();
			}
		}
		// A negative action type from the menu shows a toast. No page opens, and tabFragments
		// keeps no entry for the tab.
		if (actionType >= 0) {
			showTabPage(actionType, headType, menuItem);
		}  else {
			showToast("首页底部数据异常");
		}
	}

	
	
	private void  handleUserTaskResult(Bundle bundle){
		// The key matches the one MenuResponseHandler writes for MSG_USER_TASK replies.
		final UserTaskModel taskModle=(UserTaskModel)bundle.getSerializable("UserTaskModle");
		if (taskModle!=null){
			ToastUtils.showTaskResult(this, null,taskModle);
			// "1" means the usage task is finished. The daily record keeps onCreate from starting
			// the service again today.
			if ("1".equals(taskModle.getIs_stop())){
				DailyRecords.addDailyUnique(this,"userTime", "1");
				try {
					stopService(useTimeIntent);
				}catch (Exception e){}
			}
		}
	}
	
	

	/**
	 * A plain ApiRequest subtype. It adds nothing to the base constructor.
	 */
	class MenuConfigRequest extends ApiRequest{
		public MenuConfigRequest(BaseActivity act, String mUrl,Handler messageHandler,int messageId) {
			super(act, mUrl,messageHandler, messageId);
		}
	}
	
	/**
	 * Turns raw replies into Bundle entries before the message with the same id is handled in
	 * onMessageReceived.
	 */
	class MenuResponseHandler extends ResponseHandler{
		@Override
		public void parseExtra(JSONObject json, Bundle bundle, int what) {
			// Only MSG_INIT is parsed. The first row in "rows" becomes the saved menu, each
			// app_params entry is written to preferences as is, and clipboard content is copied
			// only if the clipboard is empty.
			if(what == MSG_INIT){
                try {
                    if(json.has("rows")) {
                        String detail = json.getString("rows");
                        if(detail != null){
                            LinkedList<HomeBottomMenuModel> list= JsonUtil.jsonArrayToList(new JSONArray(detail), HomeBottomMenuModel.class);
                            if(list != null && list.size() > 0){
                                saveMenuData(list.getFirst());
                            }
                            // The ok flag is set even when "rows" parses to an empty list, in
                            // which case the saved menu is left unchanged.
                            bundle.putBoolean("requset_ok",true);
                        } else {
                            bundle.putString("error_msg", "数据解析异常");
                        }
                    }
                    if(json.has("app_params")) {
                        String detail = json.getString("app_params");
                        if(detail != null){
                            HashMap<String, String> appParams = JsonUtil.jsonToStringMap(detail);
                            // Keys are written to SharedPrefs as sent by the server. Settings read
                            // elsewhere here, such as the update keys or "user_exit_tip", can come
                            // from this map.
                            if(appParams.size() > 0) {
                                Iterator<String> ite_key=appParams.keySet().iterator();
                                while(ite_key.hasNext()){
                                    String key = ite_key.next();
                                    SharedPrefs.putString(MainActivity.this, key, appParams.get(key));
                                }
                            }
                            bundle.putBoolean("requset_ok",true);
                        }else{
                            bundle.putString("error_msg", "数据解析异常");
                        }
                    }
                    if(json.has("clipboardAction")){
                        json.getString("clipboardAction");
                        String detail = json.getString("clipboardAction");
                        if(detail != null){
                            HashMap<String, String> params = JsonUtil.jsonToStringMap(detail);
                            if(params.size()>0) {
                                String copyContent = params.get("copyContent");
                                // The copy is skipped when the clipboard already holds text, so
                                // existing content is not replaced.
                                if(!StringUtils.isNullOrBlank(copyContent) && StringUtils.isNullOrBlank(AppUtils.getClipboardText(MainActivity.this))){
                                    AppUtils.copyToClipboard( MainActivity.this,copyContent,null);
                                }
                            }
                        }
                    }
                } catch (Exception e){
                    bundle.putString("error_msg", "数据解析异常");
                }
            } else if (what == MSG_USER_TASK) {
                // A failed mapping stores null, which handleUserTaskResult skips.
                bundle.putSerializable("UserTaskModle", JsonUtil.jsonObjectToClass(json, UserTaskModel.class));
            }
		}
    }
	
	private void updateTabState(MenuItemView mMenuItemView, boolean selected,boolean alone) {
		// selectedTab must already point at the tab being updated. Only the built-in drawable pair
		// is chosen here, and remote images override it below.
		Drawable drawable = selected ? selectedIcons[selectedTab] : normalIcons[selectedTab];
		String imgUrl=null;
		String tintColor=null;
		if(menuItems != null&&menuItems.get(selectedTab)!=null){
			if(selected){
                imgUrl = menuItems.get(selectedTab).getsImg();
                tintColor = menuModel.getSelectedColor();
                // The first tab always gets a white selected tint, whatever the menu says.
                if (selectedTab == 0) {
                    tintColor = "#ffffff";
                }
                //恢复其他的全部tab为day模式
                resetAllTabIcons();
				// resetAllTabIcons has already redrawn the other tabs, so this tab's selected icon
				// is applied last.
				mMenuItemView.updateIconWithFlag(drawable, imgUrl, tintColor, selected, alone);
			}else {
                imgUrl = menuItems.get(selectedTab).getImg();
                tintColor = menuModel.getTintColor();
				mMenuItemView.updateIconWithFlag(drawable, imgUrl, tintColor, selected, alone);
			}
		}else{
		   mMenuItemView.updateIconWithFlag(drawable, imgUrl, tintColor, selected, alone);
		}
	}
	
	private void updateTabIcon(MenuItemView mMenuItemView, int index) {
		// The selected tab is skipped, so its highlighted icon is not overwritten.
		if(index == selectedTab){
			return;
		}
        HomeBottomMenuItemModel menuItem=menuItems.get(index);
        // With the first tab selected, the other tabs show their transparent images in the second
        // tint. Otherwise they show the normal image in the normal tint.
        if(selectedTab == 0){
            mMenuItemView.updateIcon(normalIcons[index], menuItem.getTranImg(), menuModel.getTint2Color(), false);
        } else {
                mMenuItemView.updateIcon(normalIcons[index], menuItem.getImg(), menuModel.getTintColor(), false);
        }
    }


	
	private void switchFragment(AdBannerFragment targetFragment,int headType) {
		// A null fragment changes neither the content nor the header.
		if (targetFragment != null) {
			switchFragment(R.id.f_content, targetFragment, false);
			updateLayoutForTab(headType);
		}
	}

	private void updateLayoutForTab(int headType) {
        // Types 1, 4 and 5 hide the header, 2 hides it along with its side icons, and any other
        // value, such as 3, shows a title bar with the tab's text.
        switch (headType) {
            case 1:
                showFullScreenContent();
    			break;
            case 2:
                showBareContent();
    			break;
            case 4:
                showFullScreenContent();
    			break;
            case 5:
                showFullScreenWithBack();
    			break;
            default:
                showTitleBarContent();
    			break;
        }
	}

	private void showFullScreenWithBack() {
		setHeadVisible(false);
	}

	private void showTitleBarContent() {
        setHeadVisible(true);
        headBgIcon.setVisibility(View.INVISIBLE);
        // The header title repeats the selected tab's label.
        headTitleText.setText(tabViews[selectedTab].getText());
        headLeftIcon.setVisibility(View.GONE);
        headTitleText.setVisibility(View.VISIBLE);
        headRightIcon.setVisibility(View.GONE);
        headMyCarIcon.setVisibility(View.GONE);
        headMiddleImage.setVisibility(View.GONE);
	}

	private void showFullScreenContent() {
		setHeadVisible(false);
	}

	private void showBareContent() {
        setHeadVisible(false);
        headBgIcon.setVisibility(View.INVISIBLE);
        headLeftIcon.setVisibility(View.GONE);
        headRightIcon.setVisibility(View.GONE);
        headMyCarIcon.setVisibility(View.GONE);
	}

	/**
	 * GONE rather than INVISIBLE, so the content takes the header's space.
	 */
	private void  setHeadVisible(boolean visible){
		if(visible){
			headView.setVisibility(View.VISIBLE);
		}else{
			headView.setVisibility(View.GONE);
		}
	}

	private void  setStatusBarTranslucentTab(String url){
		if(StringUtils.isNullOrBlank(url)){
			hasSearchTag=false;
		}else{
			hasSearchTag=true;
		}

	}

	private void loadMenuAndShow() {
		// Set before the menu is built, so the selectTab call below gets past the menuLoaded gate
		// in onTabSelected.
		menuLoaded = true;
		menuModel = loadLocalMenuData();
		int selectIndex=0;
		try{
			// A null menuModel throws here, which the empty catch absorbs, and tab 0 is used. A
			// non-numeric firstShowItem also leaves 0.
			if(!StringUtils.isNullOrBlank(menuModel.getFirstShowItem())){
				selectIndex=Integer.parseInt(menuModel.getFirstShowItem());
			}
		}catch(Exception e){
		}
		refreshBottomMenu();
		// The true flag is the alone argument passed through to updateIconWithFlag.
		selectTab(selectIndex,true);
	}

    private void updateHeadContent() {
		// Header content is chosen per tab from the data stored by refreshBottomMenu.
		SearchTagModel mTagModel= tagModels[selectedTab];
        if (mTagModel == null) {
            return;
        }
		headTitleText.setText(tabViews[selectedTab].getText());
		String id = mTagModel.getTag_id();
		String url = mTagModel.getUrl();
		// showHeadTitle "1" forces the text title and hides the header image.
		if(!"1".equals(mTagModel.getObviously())){
            if (!StringUtils.isNullOrBlank(url)) {
                try {
					if(!headMiddleImage.isShown()){
                        headMiddleImage.setVisibility(View.VISIBLE);
                    }
					headTitleText.setVisibility(View.GONE);
					// On a failed load the title text comes back. Returning false lets Glide
					// continue its normal handling.
					RequestListener listener = new RequestListener() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
							headTitleText.setVisibility(View.VISIBLE);
							headMiddleImage.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}

					};
					ImageLoader.loadWithListener(this,url,headMiddleImage,listener, imageOptions);
					// While a URL image is in use, the tag-id branch below is skipped.
					return;
                } catch (Exception e){
                	headTitleText.setVisibility(View.VISIBLE);
					headMiddleImage.setVisibility(View.GONE);
				}
            }else {
                headTitleText.setVisibility(View.VISIBLE);
                headMiddleImage.setVisibility(View.GONE);
            }
			// A positive numeric tag id is used as a drawable resource id. A non-numeric id is
			// ignored.
			if(!StringUtils.isNullOrBlank(id)){
				try {
					int tagId=Integer.parseInt(id);
					if (tagId > 0) {
						headTitleText.setVisibility(View.GONE);
						headMiddleImage.setVisibility(View.VISIBLE);
						headMiddleImage.setImageResource(tagId);
					}
				}catch(Exception e){
				}
			}
		}else{
			headTitleText.setVisibility(View.VISIBLE);
			if(headMiddleImage.isShown()){
				headMiddleImage.setVisibility(View.GONE);
			}
		}
	}

	private class CacheImagesTask extends AsyncTask<String, Integer, Boolean>{
		private String targetDir;
		private String prefKey;
		private String versonFlag;

	    /**
	     * prefKey is the SharedPrefs key that records the result. versonFlag is appended after "1"
	     * or "0", so callers compare against "1" plus their version.
	     */
	    public CacheImagesTask(String targetDir,String prefKey,String versonFlag) {
            this.targetDir = targetDir;
            this.prefKey = prefKey;
            this.versonFlag = versonFlag;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag=false;
            if (params.length > 0) {
                try {
                    // Each run starts from an empty directory, so files from an older image set
                    // are removed before the new ones are downloaded.
                    File dir = new File(targetDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    } else {
                        String[] files = dir.list();
                        // A non-empty directory is deleted with everything in it and then
                        // recreated.
                        if (files.length > 0) {
                            //先把原来目录下文件删除
							//The original directory file deletion
                            FileUtils.deletePath(targetDir);
                            dir.mkdirs();
                        }
                    }
                    for (int i = 0; i < params.length; i++) {
                        if (!StringUtils.isNullOrBlank(params[i])) {
                        	// The file name is everything from the last "/" in the URL, slash
                        	// included. For example, ".../x/a.png" is saved as targetDir +
                        	// "/a.png".
                        	AppUtils.downloadFile(params[i], targetDir + params[i].substring(params[i].lastIndexOf("/")));
                        }
                    }
                    flag= true;
                } catch (Exception e) {
                	
                }
            }
            return flag;
        }
        
        @Override
	    protected void onPostExecute(Boolean flag) {
	    	super.onPostExecute(flag);
	    	if(flag){
	    		// Any exception marks the whole set failed, even if some files were downloaded.
	    		SharedPrefs.putString(MainActivity.this,prefKey,"1"+versonFlag);
	    	}else{
	    		SharedPrefs.putString(MainActivity.this,prefKey,"0"+versonFlag);
	    	}
	    }

	}
	/**
	 * 缓存刷新图片
	 * @param mDatas
	 */
	private void cacheRefreshPics(List<RefreshPicModel> mDatas){
		// Refresh images are downloaded again only when the saved flag is not "1" plus the current
		// refresh version. With version "3", "13" means already cached.
		if(mDatas == null || mDatas.size() <= 0) {
			return;
		}
		if(!AppUtils.hasSdCard())
			return;
		String imageSaveFlag=SharedPrefs.getString(this, "save_first_refresh_image_flag", "");
		if(StringUtils.isNullOrBlank(imageSaveFlag)||!("1"+menuModel.getRefreshPicVersion()).equals(imageSaveFlag)){
			String []images=new String[mDatas.size()];
			for(int i=0;i<mDatas.size();i++){
				String imgs = mDatas.get(i).getImg();
				// Entries that are not http(s) stay null in the array, and the task skips them.
				if(!StringUtils.isNullOrBlank(imgs) && (imgs.startsWith("http") || imgs.startsWith("https"))) {
					images[i] = mDatas.get(i).getImg();
				}
			}
			new CacheImagesTask(ConstData.getFirstRefreshLocation(this),"save_first_refresh_image_flag",menuModel.getRefreshPicVersion()).execute(images);
		}
	}

	private void cacheBottomPic(List<RefreshPicModel> mDatas){
		if(mDatas == null || mDatas.size() <= 0) {
			return;
		}
		if(!AppUtils.hasSdCard())
			return;
		String mImageSaveFlag=SharedPrefs.getString(this, "save_first_bottom_image_flag", "");
		// Only the first bottom picture is cached, and it is keyed by the list-bottom version the
		// same way as the refresh pictures.
		if(StringUtils.isNullOrBlank(mImageSaveFlag)||!("1"+menuModel.getListBottomPicVersion()).equals(mImageSaveFlag)){
			String imgs = mDatas.get(0).getImg();
			if(!StringUtils.isNullOrBlank(imgs) && (imgs.startsWith("http") || imgs.startsWith("https"))) {
				String[] mImages = new String[] {imgs};
				new CacheImagesTask(ConstData.getAppBottomPic(this),"save_first_bottom_image_flag",menuModel.getListBottomPicVersion()).execute(mImages);
				// The URL is saved right away, before the background download completes.
				SharedPrefs.putString(MainActivity.this,"app_bottom_no_data", imgs);
			}
		}
	}

    public void showShareDialog(ShareModel shareModel){
		// A share dialog that is still open is replaced, so only one is kept in shareDialog for
		// onDestroy to dismiss.
		if (shareDialog != null){
			shareDialog.dismiss();
		}
		shareDialog= DialogUtils.createShareDialog(this,shareModel,"");
		if(shareDialog==null){
			return ;
		}
		showDialogFullWidth(shareDialog,MainActivity.this);
	}

	private void showDialogFullWidth(Dialog dialog, Activity activity) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set on the window before show, so the dialog opens at full screen width.
		lp.width = ScreenUtils.getScreenWidth(activity);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onShareResult(SHARE_MEDIA med, boolean state) {
		super.onShareResult(med, state);
		JSONObject param = new JSONObject();
		// On success the caller receives the platform name. Failure sends code -1 with an empty
		// object.
		if (state) {
			try {
				param.put("platform", med.name());
				sendResult(0, "ok", param);
			} catch (Exception e) {
				sendResult(-1, "error", param);
			}
		} else {
			sendResult(-1, "error", param);
		}
	}

	private void trackEvent(HashMap<String, String> params, String eventId) {
		// Events are reported only for logged-in users.
		if (!UserInfoModel.isLogin(this)) {
			return;
		}
		String signDate = AppUtils.getSignDate();
		params.put("actiontype", eventId);
		// The signature covers the event id and the same sign date sent with it.
		params.put("sign", AppUtils.generateSign(this, eventId, "", signDate));
		params.put("signdate", signDate);
		sendRequest(ApiUtils.APP_COIN_URL, MSG_USER_TASK, params);
	}

	private void sendResult(int code, String msg, JSONObject param) {
		if(pendingResultCallback == null){
			return;
		}
		// The callback is cleared after one result, so later results are dropped until a new
		// callback is set.
		pendingResultCallback.sendResult(JsBridgeHandler.getJSONObject(code, msg, param));
		pendingResultCallback = null;
	}
}
