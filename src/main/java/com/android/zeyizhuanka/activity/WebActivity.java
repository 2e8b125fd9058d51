/*
 * Hosts one web page in a WebView, with a custom title bar, pull-to-refresh, an overflow menu,
 * full-screen video and a JavaScript bridge. onCreate reads the target URL and flags from the
 * launching intent's extras, builds the views, loads the page, and starts an ad request and the
 * download manager. Each navigation passes through shouldOverrideUrlLoading: non-web schemes go to
 * the system, app routes and new-window URLs are handled elsewhere, and the WebView loads the rest
 * itself. File pickers opened by the page and image requests from the bridge share photoPath,
 * awaitingFileChooser and the upload callbacks, and onActivityResult settles them. Results go back
 * to the page through callbackJs, which uses jsCallback once and then clears it.
 */
package com.android.zeyizhuanka.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.FileInfoModel;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.download.DownloadManager;
import com.android.zeyizhuanka.jsbridge.JsBridgeHandler;
import com.android.zeyizhuanka.jsbridge.JsCallback;
import com.android.zeyizhuanka.jsbridge.JsChromeClient;
import com.android.zeyizhuanka.menu.SlidingMenuHelper;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.network.HttpHelper;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.update.ProgressListener;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.FileEncoder;
import com.android.zeyizhuanka.util.FileHelper;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.WebViewFactory;
import com.android.zeyizhuanka.util.image.BitmapConverter;
import com.android.zeyizhuanka.view.GetTopWebView;
import com.android.zeyizhuanka.view.SuperSwipeRefreshLayout;
import com.android.zeyizhuanka.view.ViewHeightAdjuster;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WebActivity extends SwipeBackActivity implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, ProgressListener {

    /**
     * Request code for a login whose success sends the common user parameters back to the page,
     * and whose cancel reports an error to it.
     */
    public static final int REQUEST_LOGIN = 3;
    private static final int REQUEST_CODE_ALT = 4;
    /**
     * Request code for a login needed before a needUserToken page can load; success reloads the
     * page, and cancel closes the activity.
     */
    private static final int REQUEST_LOGIN_TOKEN = 6;
    /**
     * Request code shared by the generic file picker and the image picker; onActivityResult tells
     * page uploads from bridge requests by awaitingFileChooser.
     */
    private static final int REQUEST_FILE_CHOOSER = 7;
    /**
     * Request code for camera captures, whether they write a full image to photoPath or return
     * only a thumbnail.
     */
    private static final int REQUEST_CAMERA = 8;
    /**
     * Request id given to the ad ApiRequest together with messageHandler.
     */
    private static final int REQUEST_AD = 9;
    public static String TAG = WebActivity.class.getName();
    /**
     * One params instance is shared by the full-screen container and the video view placed inside
     * it.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Dialog shareDialog;
    /**
     * Pending bridge callback; callbackJs sends one result to it and then sets it to null, so each
     * callback receives at most one answer.
     */
    public JsCallback jsCallback;
    private Button tryAgainButton; // 重试按钮
    private View netErrorPage; // 网络异常页
    private PopupWindow menuPopup;
    private Dialog chooserDialog;
    /**
     * Where the camera was told to write its photo; null or blank means no output file was
     * requested and only a thumbnail can come back.
     */
    private String photoPath;
    /**
     * Callback for the single-Uri file chooser; it is used while isArrayCallback is false and
     * cleared once answered.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback for the Uri-array file chooser; it is used while isArrayCallback is true and
     * cleared once answered.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * True while a page file chooser waits for an answer, so picker and camera results go to the
     * upload callbacks instead of to callbackJs.
     */
    private boolean awaitingFileChooser;
    private boolean isArrayCallback;
    private ApiRequest adRequest;

    // 全屏相关部分
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Model last passed to startDownload; onProgress opens its file path when the download
     * completes.
     */
    private FileInfoModel fileInfo;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private ProgressBar progressBar;
    private View headView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView finishButton;
    private ImageView moreButton;
    private RelativeLayout progressLayout;
    /**
     * Page address taken from the "webview_url" extra; onCreate accepts it only when it starts
     * with http: or https:.
     */
    private String url;
    private boolean pushMode = false; // 是否推送模式
    private final int mode;
    /**
     * Controls whether the menu shows the share and open-in-browser entries; checkShareEnabled
     * recomputes it for each URL.
     */
    private boolean shareEnabled;
    /**
     * Comes from the "isPddUrl" extra; when set, onPause closes the activity.
     */
    private boolean isPddUrl;
    /**
     * Stays null until initDownloadManager runs at the end of a successful onCreate; startDownload
     * and cancelDownload do nothing while it is null.
     */
    private DownloadManager downloadManager;

    /**
     * Sets the flags to their defaults; views and callbacks stay null until onCreate.
     */
    public WebActivity() {
        mode = 1;
        shareEnabled = false;
        isPddUrl = false;
        downloadManager = null;
    }

    /**
     * Reverses showCustomView: restores the status bar, removes the black container from the
     * content frame, tells the WebView through its callback that full screen has ended, and shows
     * the WebView again. When no custom view is showing it returns at once, so a repeated call
     * does nothing.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        showStatusBar(true);
        ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        // customViewCallback is set whenever customView is, because showCustomView assigns both
        // together.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the shared DownloadManager and registers this activity, so its progress reaches
     * onProgress.
     */
    private void initDownloadManager() {
        downloadManager = DownloadManager.getInstance(this, this);
        downloadManager.setListener(this);
    }

    /**
     * Binds the title bar views and its three buttons; initView calls it first, before the WebView
     * is set up.
     */
    private void initHead() {
        headView = findViewById(R.id.include_detail_head);
        titleView = (TextView) findViewById(R.id.tv_title_recent);
        backButton = (ImageView) findViewById(R.id.iv_quan_head_back);
        finishButton = (ImageView) findViewById(R.id.iv_quan_head_finish);
        moreButton = (ImageView) findViewById(R.id.iv_web_more_action);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first; at the first page, a push-launched
                // activity at the task root goes home instead of leaving an empty task. The tap
                // does nothing once the WebView is gone.
                if (WebActivity.this.webView != null) {
                    if (WebActivity.this.webView.canGoBack()) {
                        WebActivity.this.webView.goBack();
                    } else if (WebActivity.this.pushMode && WebActivity.this.isTaskRoot()) {
                        WebActivity.this.goHome(null);
                    } else {
                        WebActivity.this.finish();
                    }
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, this button skips the page history and leaves the screen at once,
                // with the same push-mode rule.
                if (WebActivity.this.pushMode && WebActivity.this.isTaskRoot()) {
                    WebActivity.this.goHome(null);
                } else {
                    WebActivity.this.finish();
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.showMenuPopup(v);
            }
        });
    }

    /**
     * Sends a request for an ad for the current page; when buildAdUrl fails it returns null and no
     * request is made.
     */
    private void requestAd() {
        String adUrl = buildAdUrl();
        if (adUrl != null) {
            adRequest = new AdRequest(this, adUrl, messageHandler, REQUEST_AD);
            // The cache callback's parseExtra is empty, so a cached response adds nothing extra.
            adRequest.setCacheCallback(new AdResponseHandler());
            adRequest.execute();
        }
    }

    /**
     * Builds the views in order: title bar, refresh layout, WebView, error page, then the WebView
     * clients and the ad request. It must run after url is set, because requestAd encodes url into
     * the ad address.
     */
    private void initView() {
        initHead();
        progressBar = (ProgressBar) findViewById(R.id.pb_web_load);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);
        // The refresh layout and the custom WebView are linked both ways here, so a pull only
        // starts refreshing when the page can take it.
        SlidingMenuHelper.getInstance().configureRefreshLayout(swipeRefreshLayout);
        webView = (GetTopWebView) findViewById(R.id.webview);
        ((GetTopWebView) webView).setSwipeRefreshLayout(swipeRefreshLayout);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressBar);
        progressLayout.setVisibility(View.GONE);
        netErrorPage = findViewById(R.id.include_net_error_page);
        tryAgainButton = (Button) findViewById(R.id.bt_try_again);
        // Retry hides the error page and goes through loadPage, which checks the connection again
        // and can show the page again.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebActivity.this.webView != null) {
                    WebActivity.this.netErrorPage.setVisibility(View.GONE);
                    WebActivity.this.loadPage();
                }
            }
        });
        initWebView();
        requestAd();
    }

    private void initMenuPopup() {
        // "layout_inflater" is the system service name for the LayoutInflater.
        View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.item_menu_web, null);
        menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup dismiss it on older
        // platform versions.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        view.findViewById(R.id.v_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(WebActivity.this.menuPopup);
            }
        });
        view.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.webView.reload();
                WebActivity.this.finishButton.setVisibility(View.INVISIBLE);
                DialogUtils.dismissDialog(WebActivity.this.menuPopup);
            }
        });
        // The menu is built lazily and rebuilt after dismissMenuPopup clears it, so the share
        // entries follow shareEnabled as it is when the menu opens.
        if (shareEnabled) {
            view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With null JSON, createShareModel fills the share data from the current page
                    // title and the url field.
                    ShareModel model = WebActivity.this.createShareModel(null);
                    WebActivity.this.showShareDialog(model);
                    DialogUtils.dismissDialog(WebActivity.this.menuPopup);
                }
            });
            view.findViewById(R.id.v_web_open).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_web_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the page in an outside app; if no app takes the intent, the
                        // exception is swallowed and only the popup closes.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(WebActivity.this.url));
                        WebActivity.this.startActivity(intent);
                        DialogUtils.dismissDialog(WebActivity.this.menuPopup);
                    } catch (Exception e) {
                        DialogUtils.dismissDialog(WebActivity.this.menuPopup);
                    }
                }
            });
        } else {
            view.findViewById(R.id.tv_share).setVisibility(View.GONE);
            view.findViewById(R.id.tv_web_open).setVisibility(View.GONE);
            view.findViewById(R.id.v_web_open).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.goHome(null);
                DialogUtils.dismissDialog(WebActivity.this.menuPopup);
            }
        });
        view.findViewById(R.id.tv_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Goes home with a skipToPage extra of 4 in the bundle; the entry above goes home
                // with no bundle.
                bundle.putInt("skipToPage", 4);
                WebActivity.this.goHome(bundle);
                DialogUtils.dismissDialog(WebActivity.this.menuPopup);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // webView is replaced by the factory's result, which is registered with JsBridgeHandler,
        // and every client below is attached to that instance.
        webView = WebViewFactory.createWebView(webView, JsBridgeHandler.class, this);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("LoadUrl_onPageFinished", url);
                WebActivity.this.progressLayout.setVisibility(View.GONE);
                if (!HttpHelper.isNetworkOnline(WebActivity.this)) {
                    WebActivity.this.netErrorPage.setVisibility(View.VISIBLE);
                }
                WebActivity.this.progressBar.setVisibility(View.GONE);
                if (!WebActivity.this.shareEnabled) {
                    WebActivity.this.dismissMenuPopup();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("LoadUrl_onPageStarted", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebActivity.this.netErrorPage.setVisibility(View.VISIBLE);
                WebActivity.this.progressLayout.setVisibility(View.GONE);
                WebActivity.this.progressBar.setVisibility(View.GONE);
                WebActivity.this.showToast("\u7f51\u9875\u52a0\u8f7d\u5931\u8d25");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // android:// 开头的 js 请求从 assets/js 读取
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("android://") && url.endsWith(".js")) {
                    try {
                        String[] segments = Uri.parse(url).getPath().split("/");
                        String fileName = segments[segments.length - 1];
                        InputStream stream = WebActivity.this.getAssets().open("js/" + fileName);
                        return new WebResourceResponse("text/javascript", "UTF-8", stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("LoadUrl_OverrideUrl", url);
                // Every scheme other than http: and https: (tel:, mailto:, app schemes) is handed
                // to the system as a VIEW intent; the WebView never loads it, even when no app can
                // open it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        WebActivity.this.startActivity(intent);
                    } catch (Exception e) {}
                    return true;
                }
                // finishAfter is false here, so an app route is consumed but this page stays open.
                if (WebActivity.this.interceptAppUrl(url, false)) {
                    return true;
                }
                // URLs flagged to open in a new page, and shop URLs, leave this WebView here.
                if (WebActivity.this.openInNewPage(url)) {
                    return true;
                }
                // Each ordinary link recomputes the share flag for the new URL and shows the
                // finish button, since there is now history to skip.
                WebActivity.this.checkShareEnabled(url);
                WebActivity.this.finishButton.setVisibility(View.VISIBLE);
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
        webChromeClient = new JsChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size frame as the view shown while a video is loading.
                FrameLayout layout = new FrameLayout(WebActivity.this);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return layout;
            }

            @Override
            public void onHideCustomView() {
                WebActivity.this.hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any other value shows it again if hidden and sets its
                // progress, so a new load brings the bar back.
                if (progress == 100) {
                    WebActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (WebActivity.this.progressBar.getVisibility() == View.GONE) {
                        WebActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    WebActivity.this.progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title arriving also means the page has content, so the loading overlay is
                // hidden.
                WebActivity.this.progressLayout.setVisibility(View.GONE);
                WebActivity.this.titleView.setText(title);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                WebActivity.this.showCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    WebChromeClient.FileChooserParams params) {
                String[] acceptTypes;
                String acceptType;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params != null && (acceptTypes = params.getAcceptTypes()) != null
                        && acceptTypes.length > 0) {
                    acceptType = acceptTypes[0];
                } else {
                    acceptType = "image/*";
                }
                WebActivity.this.handleFileChooserArray(callback, acceptType);
                return true;
            }

            // openFileChooser overloads are called by older WebView versions that predate
            // onShowFileChooser; each ignores a null callback and uses the single-Uri path.
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
                if (callback == null) {
                    return;
                }
                WebActivity.this.handleFileChooser(callback, acceptType);
            }

            // With no accept type, handleFileChooser opens the generic file picker.
            public void openFileChooser(ValueCallback<Uri> callback) {
                if (callback == null) {
                    return;
                }
                WebActivity.this.handleFileChooser(callback, null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                if (callback == null) {
                    return;
                }
                WebActivity.this.handleFileChooser(callback, acceptType);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * With a storage card, the camera is told to write a full-size photo to
     * DCIM/browser-photos/<millis>.jpg, creating the folder when needed. Without one, it returns
     * only a thumbnail in the result intent.
     */
    private void openCamera() {
        if (AppUtils.hasSdCard()) {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File file = new File(externalStoragePublicDirectory.getAbsolutePath() + File.separator + "browser-photos");
            if (!file.exists()) {
                file.mkdirs();
            }
            photoPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            openCameraWithOutput();
        } else {
            openSystemCamera();
        }
    }

    private void openSystemCamera() {
        // No output extra is set, so the camera puts a small bitmap in the result's "data" extra;
        // handleCameraData reads it when photoPath is blank.
        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAMERA);
    }

    private void openCameraWithOutput() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the capture intent's output extra, so the camera writes the photo to
        // photoPath instead of returning it.
        intent.putExtra("output", Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Sends the common request parameters to the page after a login, or error -1 when they cannot
     * be built.
     */
    private void sendUserInfo() {
        JSONObject object = BaseActivity.buildCommonParams(this);
        if (object != null) {
            callbackJs(0, "ok", object);
        } else {
            callbackJs(-1, "error", new JSONObject());
        }
    }

    /**
     * Starts a picker for any file type at once and returns the intent it used; the result comes
     * back under REQUEST_FILE_CHOOSER. From KitKat on, OPEN_DOCUMENT replaces GET_CONTENT.
     */
    private Intent chooseFile() {
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.intent.action.GET_CONTENT");
        } else {
            intent.setAction("android.intent.action.OPEN_DOCUMENT");
        }
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        return intent;
    }

    /**
     * Same as chooseFile but limited to images; the result also comes back under
     * REQUEST_FILE_CHOOSER.
     */
    private Intent chooseImage() {
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.intent.action.GET_CONTENT");
        } else {
            intent.setAction("android.intent.action.OPEN_DOCUMENT");
        }
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        return intent;
    }

    /**
     * Builds a capture intent without starting it; as a side effect it sets photoPath to a new
     * timestamped file under DCIM/browser-photos.
     */
    private Intent createCameraIntent() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(externalStoragePublicDirectory.getAbsolutePath() + File.separator + "browser-photos");
        if (!file.exists()) {
            file.mkdirs();
        }
        photoPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(photoPath)));
        return intent;
    }

    /**
     * Wraps a generic content picker in a system chooser and passes the image and camera intents
     * as extra choices.
     */
    private Intent createChooserIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        Intent chooser = createChooser(new Intent[]{chooseImage(), createCameraIntent()});
        chooser.putExtra("android.intent.extra.INTENT", intent);
        return chooser;
    }

    /**
     * Sends the full-size photo at photoPath through the size check, compression and encoding.
     */
    private void handleCameraPhoto() {
        handleImagePath(photoPath);
    }

    /**
     * The page URL is encoded because it becomes a query value; a null url makes encode throw,
     * which is caught and returns null, so no ad is requested. LinkedHashMap keeps the parameters
     * in insertion order.
     */
    private String buildAdUrl() {
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("identifier", "webpagead");
            map.put("ad_web", URLEncoder.encode(url, "UTF-8"));
            return ApiUtils.buildUrl(this, ApiUtils.AD_API, map);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads url only when a network is available; otherwise it shows a toast and the error page so
     * retry can be used.
     */
    private void loadPage() {
        if (HttpHelper.isNetworkOnline(this)) {
            loadUrl(url);
        } else {
            showToast(getString(R.string.not_network));
            progressLayout.setVisibility(View.GONE);
            netErrorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode != REQUEST_LOGIN) {
                if (requestCode != REQUEST_LOGIN_TOKEN) {
                    if (requestCode != REQUEST_FILE_CHOOSER) {
                        if (requestCode == REQUEST_CAMERA) {
                            // A page chooser is answered first; otherwise a blank photoPath means
                            // the camera returned only a thumbnail.
                            if (awaitingFileChooser) {
                                awaitingFileChooser = false;
                                onFileChooserResult(requestCode, intent);
                                // The path is cleared after the page upload so a later bridge
                                // request cannot reuse an old photo.
                                photoPath = null;
                            } else if (StringUtils.isNullOrBlank(photoPath)) {
                                handleCameraData(intent);
                            } else {
                                handleCameraPhoto();
                            }
                            // The gallery-or-camera dialog stays open while the picker runs and is
                            // only closed once a result arrives.
                            DialogUtils.dismissDialog(chooserDialog);
                        }
                    } else {
                        if (awaitingFileChooser) {
                            awaitingFileChooser = false;
                            onFileChooserResult(requestCode, intent);
                        } else {
                            handleImageUri(intent);
                        }
                        DialogUtils.dismissDialog(chooserDialog);
                    }
                } else {
                    // The login that loadUrl required has finished, so loading again now gets past
                    // the user-token check.
                    loadPage();
                }
            } else {
                sendUserInfo();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode != REQUEST_LOGIN) {
                if (requestCode != REQUEST_LOGIN_TOKEN) {
                    if (requestCode == REQUEST_FILE_CHOOSER || requestCode == REQUEST_CAMERA) {
                        photoPath = null;
                        if (awaitingFileChooser) {
                            awaitingFileChooser = false;
                            // The pending chooser must still be answered, with nothing, or the
                            // WebView will not open a file chooser again.
                            onFileChooserResult(requestCode, null);
                        }
                    }
                } else {
                    // Without a login the token page cannot load, so the screen closes.
                    finish();
                }
            } else {
                callbackJs(-1, "\u767b\u5f55\u53d6\u6d88", new JSONObject());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_web);
        ViewHeightAdjuster.adjust(findViewById(android.R.id.content));
        setupTitleBar(findViewById(R.id.include_detail_head), findViewById(R.id.rl_head_content));
        Bundle extras = getIntent().getExtras();
        // extraBundle is later read by checkShareEnabled and the analytics calls in onPause and
        // onResume.
        extraBundle = extras;
        if (extras != null) {
            if (!StringUtils.isNullOrBlank(extras.getString("pushBannerModle"))) {
                try {
                    handleBannerClick(JsonUtil.jsonObjectToClass(new JSONObject(extraBundle.getString("pushBannerModle")), BannerModel.class));
                    finish();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.url = extraBundle.getString("webview_url");
            String isPush = extraBundle.getString("is_push");
            isPddUrl = extraBundle.getBoolean("isPddUrl", false);
            String url = this.url;
            // Both the share check and push mode must be known before initView, since the menu and
            // the back buttons read them.
            if (url != null && (url.startsWith("http:") || this.url.startsWith("https:"))) {
                checkShareEnabled(this.url);
                checkPushMode(isPush);
                initView();
                // A page flagged web_has_nav=0 is shown without the title bar and progress bar.
                if (this.url.contains("web_has_nav=0")) {
                    headView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    setupTitleBar(findViewById(R.id.include_detail_head), findViewById(R.id.rl_head_content));
                }
                loadPage();
                // The download manager starts last, after the first load has been requested.
                initDownloadManager();
            } else {
                finish();
            }
        } else {
            showToast(getString(R.string.E_MSG_05));
        }
    }

    @Override
    public void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
            this.webView.destroy();
            this.webView = null;
        }
        DialogUtils.dismissDialog(chooserDialog);
        DialogUtils.dismissDialog(menuPopup);
        DialogUtils.dismissDialog(shareDialog);
        System.gc();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = this.webView;
            if (webView != null) {
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    this.webView.goBack();
                } else if (pushMode && isTaskRoot()) {
                    goHome(null);
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Bundle bundle = extraBundle;
        if (bundle != null) {
            MobclickAgent.onPageEnd(bundle.getString("currentpage", WebActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(WebActivity.class.getSimpleName());
        }
        // A Pdd URL page closes as soon as it leaves the foreground.
        if (isPddUrl) {
            finish();
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = extraBundle;
        if (bundle != null) {
            MobclickAgent.onPageStart(bundle.getString("currentpage", WebActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageStart(WebActivity.class.getSimpleName());
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnResume()");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnStart()");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnStop()");
        }
    }

    /**
     * Opens the image picker; when awaitingFileChooser is false, its result goes to handleImageUri
     * and is reported through callbackJs.
     */
    public void openAlbum() {
        chooseImage();
    }

    /**
     * Offers item 0, the gallery, and item 1, the camera (see onChooserItemClick). Cancelling the
     * dialog answers a pending page chooser with nothing; picking an item leaves the dialog open
     * until onActivityResult closes it.
     */
    public void showChooserDialog() {
        String[] items = {"\u6253\u5f00\u56fe\u5e93", "\u6253\u5f00\u76f8\u673a"};
        chooserDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebActivity.this.onChooserItemClick(which);
            }
        }).create();
        chooserDialog.setCanceledOnTouchOutside(true);
        chooserDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (WebActivity.this.awaitingFileChooser) {
                    WebActivity.this.awaitingFileChooser = false;
                    WebActivity.this.photoPath = null;
                    WebActivity.this.onFileChooserResult(REQUEST_CAMERA, null);
                }
            }
        });
        chooserDialog.show();
    }

    /**
     * Clears menuPopup as well, so the next showMenuPopup builds a new menu with the current share
     * flag.
     */
    public void dismissMenuPopup() {
        PopupWindow window = menuPopup;
        if (window != null && window.isShowing()) {
            menuPopup.dismiss();
        }
        menuPopup = null;
    }

    /**
     * Rejects a blank path or a file over 10 MiB, then compresses it. The integer division rounds
     * down: a file of 10.9 MiB gives 10 and passes, while one of 11 MiB gives 11 and is rejected
     * with an error to the page.
     */
    private void handleImagePath(String path) {
        if (StringUtils.isNullOrBlank(path)) {
            callbackJs(-1, "\u56fe\u7247\u8def\u5f84\u8f6c\u83b7\u53d6\u5931\u8d25", new JSONObject());
            return;
        }
        if (new File(path).length() / 1048576L > 10L) {
            callbackJs(-1, "\u4eb2\uff0c\u4f60\u9009\u62e9\u7684\u56fe\u7247\u592a\u5927\u4e86\uff0c\u6211\u627f\u53d7\u4e0d\u8d77\u3002",
                    new JSONObject());
            return;
        }
        compressImage(path);
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: 0 clears it and shows the
     * status bar, the flag sets it and hides the bar.
     */
    private void showStatusBar(boolean show) {
        int flags = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * App routes are consumed and the activity finishes. A URL with needMobileInfo= gets the
     * common parameters added. A needUserToken= URL without &usertoken= needs a login first; after
     * it, REQUEST_LOGIN_TOKEN calls loadPage, which comes back here.
     */
    private void loadUrl(String url) {
        if (interceptAppUrl(url, true)) {
            return;
        }
        if (url.contains("needMobileInfo=")) {
            url = ApiUtils.buildUrl(this, url, null);
        } else if (url.contains("needUserToken=") && !url.contains("&usertoken=")) {
            if (!UserInfoModel.isLogin(this)) {
                openPageWithBundle(LoginActivity.class, null, REQUEST_LOGIN_TOKEN);
                return;
            }
            url = ApiUtils.buildUrl(this, url, null);
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Sends the encoded file, URL-encoded as UTF-8, to the page under "fileInfo", and clears
     * photoPath only after a success; blank data is reported as an error.
     */
    private void sendFileInfo(String data) throws UnsupportedEncodingException, JSONException {
        if (StringUtils.isNullOrBlank(data)) {
            callbackJs(-1, "\u56fe\u7247\u6d41\u8f6c\u6362\u5931\u8d25", new JSONObject());
            return;
        }
        JSONObject object = new JSONObject();
        object.put("fileInfo", URLEncoder.encode(data, "UTF-8"));
        callbackJs(0, "ok", object);
        photoPath = null;
    }

    /**
     * Any non-blank is_push value turns push mode on, so "0" and "false" turn it on too.
     */
    private void checkPushMode(String isPush) {
        if (StringUtils.isNullOrBlank(isPush)) {
            pushMode = false;
        } else {
            pushMode = true;
        }
    }

    /**
     * Any URL containing "hasShare" enables sharing; otherwise the "isNeedShare" extra decides. It
     * reads extraBundle, which onCreate has already checked is not null.
     */
    private void checkShareEnabled(String url) {
        shareEnabled = false;
        if (url.contains("hasShare")) {
            shareEnabled = true;
            return;
        }
        shareEnabled = extraBundle.getBoolean("isNeedShare", false);
    }

    private ShareModel createShareModel(String json) {
        ShareModel model = new ShareModel();
        boolean empty = StringUtils.isNullOrBlank(json);
        String defaultText = "\u4f18\u60e0\u5c3d\u5728\u5927\u591a\u591a";
        if (empty) {
            String text = !StringUtils.isNullOrBlank(webView.getTitle()) ? webView.getTitle() : defaultText;
            String url = this.url;
            model.setTitle(getString(R.string.app_name));
            model.setText(text);
            model.setUrl(url);
            model.setLocalImg(R.mipmap.ijk);
            return model;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("url")) {
                model.setUrl(object.getString("url"));
                if (object.has("text")) {
                    model.setText(object.getString("text"));
                } else {
                    model.setText(defaultText);
                }
                if (object.has("title")) {
                    model.setTitle(object.getString("title"));
                } else {
                    model.setTitle(getString(R.string.app_name));
                }
                if (object.has("img") && !StringUtils.isNullOrBlank(object.getString("img"))) {
                    model.setImg(object.getString("img"));
                } else {
                    model.setLocalImg(R.mipmap.share_icon);
                }
                return model;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean openInNewPage(String url) {
        boolean contains = url.contains("web_open_new_web=1");
        boolean open = true;
        if (contains) {
            openWebUrl(url.replace("web_open_new_web=1", "web_has_opened_web=1"), null);
            return true;
        }
        if (!Uri.parse(url).getHost().contains("jd.com") && !url.contains("zfyfqmmtag_jd=")) {
            open = false;
        }
        if (open) {
            openWebUrl(url, null);
            finish();
        }
        return open;
    }

    @Override
    public void onRefresh() {
        DialogUtils.dismissDialog(menuPopup);
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebActivity.this.swipeRefreshLayout.setRefreshing(false);
                try {
                    if (WebActivity.this.webView != null) {
                        WebActivity.this.webView.reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebActivity.this.finishButton.setVisibility(View.INVISIBLE);
            }
        }, 2000L);
    }

    /**
     * Item 0 opens the gallery and item 1 the camera; any other index does nothing.
     */
    private void onChooserItemClick(int which) {
        if (which != 0) {
            if (which == 1) {
                openCamera();
            }
        } else {
            chooseImage();
        }
    }

    /**
     * Returns the captured photo's file Uri only for a camera request whose file exists, and asks
     * the media scanner to index it so galleries can see it.
     */
    private Uri getCameraUri(int requestCode) {
        if (REQUEST_CAMERA == requestCode && !StringUtils.isNullOrBlank(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                return uri;
            }
        }
        return null;
    }

    /**
     * Decodes the bitmap off the main thread and posts it as what 1 to messageHandler, where
     * onMessageReceived turns it into Base64 and opens it.
     */
    private void loadBitmap(final String path) {
        if (!StringUtils.isNullOrBlank(path)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppUtils.decodeBitmap(path);
                    Handler handler = WebActivity.this.messageHandler;
                    handler.sendMessage(handler.obtainMessage(1, bitmap));
                }
            }).start();
        }
    }

    /**
     * Records the single-Uri callback and marks a chooser as pending. A blank accept type opens
     * the generic picker; any other type opens the gallery-or-camera dialog, whatever the type
     * says.
     */
    private void handleFileChooser(ValueCallback<Uri> callback, String acceptType) {
        if (callback == null) {
            return;
        }
        uploadCallback = callback;
        isArrayCallback = false;
        awaitingFileChooser = true;
        if (StringUtils.isNullOrBlank(acceptType)) {
            chooseFile();
        } else {
            showChooserDialog();
        }
    }

    /**
     * Compresses the image with Luban, encodes the compressed file and sends it to the page. A
     * failure to start, or an error during compression, sends -1 with the exception message
     * appended.
     */
    private void compressImage(String path) {
        try {
            Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
                @Override
                public void onSuccess(File file) {
                    try {
                        WebActivity.this.sendFileInfo(FileEncoder.encode(file));
                    } catch (Exception e) {
                        WebActivity.this.callbackJs(-1, "\u56fe\u7247\u538b\u7f29\u5931\u8d25" + e.getMessage(),
                                new JSONObject());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    WebActivity.this.callbackJs(-1, "\u56fe\u7247\u538b\u7f29\u5931\u8d25" + e.getMessage(), new JSONObject());
                }

                @Override
                public void onStart() {}
            }).launch();
        } catch (Exception e) {
            callbackJs(-1, "\u56fe\u7247\u538b\u7f29\u5931\u8d25" + e.getMessage(), new JSONObject());
        }
    }

    /**
     * Reads the thumbnail bitmap the camera put in the "data" extra and sends it as Base64;
     * missing extras throw and are reported as an error.
     */
    private void handleCameraData(Intent intent) {
        try {
            sendFileInfo(BitmapConverter.toBase64((Bitmap) intent.getExtras().get("data")));
        } catch (Exception e) {
            callbackJs(-1, "\u56fe\u7247\u6d41\u8f6c\u6362\u5931\u8d25" + e.getMessage(), new JSONObject());
        }
    }

    @Override
    protected void onMessageReceived(Message message) {
        super.onMessageReceived(message);
        message.getData();
        int what = message.what;
        if (what != 1) {
            if (what == 4) {
                openPageWithBundle(LoginActivity.class, null, REQUEST_LOGIN);
            }
        } else {
            openWebUrl(BitmapConverter.toBase64((Bitmap) message.obj), null);
        }
    }

    /**
     * Stops the download for the model's URL; a null model, blank URL or missing manager does
     * nothing.
     */
    public void cancelDownload(FileInfoModel model) {
        if (model != null && !StringUtils.isNullOrBlank(model.getUrl())) {
            DownloadManager manager = downloadManager;
            if (manager != null) {
                manager.stopDownload(model.getUrl());
            }
        }
    }

    /**
     * Same as handleFileChooser but for the Uri-array callback from onShowFileChooser, so
     * onFileChooserResult answers with an array.
     */
    private void handleFileChooserArray(ValueCallback<Uri[]> callback, String acceptType) {
        if (callback == null) {
            return;
        }
        uploadCallbackArray = callback;
        isArrayCallback = true;
        awaitingFileChooser = true;
        if (StringUtils.isNullOrBlank(acceptType)) {
            chooseFile();
        } else {
            showChooserDialog();
        }
    }

    /**
     * A second request while a view is already full screen is refused by calling its callback at
     * once. Otherwise the video is placed in a black container over the content, with a 40 dp back
     * arrow 20 dp from the top-left corner, and the status bar is hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        customViewContainer = new FullscreenHolder(this);
        customViewContainer.addView(view, FULL_SCREEN_PARAMS);
        ImageView backView = new ImageView(this);
        backView.setImageResource(R.mipmap.head_arrow_back_gray);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.hideCustomView();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(this, 20.0F), AppUtils.dpToPx(this, 20.0F), 0, 0);
        params.width = AppUtils.dpToPx(this, 40.0F);
        params.height = AppUtils.dpToPx(this, 40.0F);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        customViewContainer.addView(backView, params);
        content.addView(customViewContainer, FULL_SCREEN_PARAMS);
        customView = view;
        showStatusBar(false);
        customViewCallback = callback;
    }

    /**
     * Sets the dialog window's width to the screen width before showing it.
     */
    private void showFullWidthDialog(Dialog dialog, Activity activity) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /**
     * Closes any earlier share dialog first; if the new one cannot be created, shareDialog stays
     * null and nothing is shown.
     */
    public void showShareDialog(ShareModel model) {
        Dialog dialog = shareDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog newDialog = DialogUtils.createShareDialog(this, model, "");
        shareDialog = newDialog;
        if (newDialog == null) {
            return;
        }
        showFullWidthDialog(newDialog, this);
    }

    /**
     * Single mode passes the picked Uri, else the camera file, else null. Array mode passes a
     * one-element array or an empty one. The callback is cleared afterwards, so each request is
     * answered exactly once.
     */
    private void onFileChooserResult(int requestCode, Intent intent) {
        if (!isArrayCallback) {
            if (uploadCallback == null) {
                return;
            }
            Uri uri;
            if (intent == null) {
                uri = null;
            } else {
                uri = intent.getData();
            }
            Uri result = uri == null ? getCameraUri(requestCode) : uri;
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else {
            if (uploadCallbackArray == null) {
                return;
            }
            Uri uri;
            if (intent == null) {
                uri = null;
            } else {
                uri = intent.getData();
            }
            if (uri != null) {
                uploadCallbackArray.onReceiveValue(new Uri[]{uri});
            } else {
                Uri cameraUri = getCameraUri(requestCode);
                if (cameraUri == null) {
                    uploadCallbackArray.onReceiveValue(new Uri[0]);
                } else {
                    uploadCallbackArray.onReceiveValue(new Uri[]{cameraUri});
                }
            }
            uploadCallbackArray = null;
        }
    }

    /**
     * Turns the picked content Uri into a file path and sends it through the size check and
     * compression; a missing Uri or a failed conversion is reported to the page.
     */
    private void handleImageUri(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            try {
                handleImagePath(FileHelper.getPath(this, data));
            } catch (Exception e) {
                callbackJs(-1, "\u56fe\u7247\u8f6c\u6362\u5931\u8d25", new JSONObject());
            }
        } else {
            callbackJs(-1, "Uri\u4e3a\u7a7a", new JSONObject());
        }
    }

    /**
     * Builds a system chooser whose extra choices are the given intents and whose title is "File
     * Chooser".
     */
    private Intent createChooser(Intent... intents) {
        Intent intent = new Intent("android.intent.action.CHOOSER");
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        intent.putExtra("android.intent.extra.TITLE", "File Chooser");
        return intent;
    }

    /**
     * Every URL checked here also sets swipe-back: only forbitswipeback=1 turns it off. A URL that
     * parses to a non-blank app route is consumed, and the activity finishes when finishAfter is
     * true.
     */
    private boolean interceptAppUrl(String url, boolean finishAfter) {
        if (url.contains("forbitswipeback=1")) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }
        if (!StringUtils.isNullOrBlank(ApiUtils.parseAppRoute(url))) {
            if (finishAfter) {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShareResult(SHARE_MEDIA media, boolean success) {
        super.onShareResult(media, success);
        JSONObject object = new JSONObject();
        if (success) {
            try {
                object.put("platform", media.name());
                callbackJs(0, "ok", object);
            } catch (Exception e) {
                callbackJs(-1, "error", object);
            }
        } else {
            callbackJs(-1, "error", object);
        }
    }

    /**
     * Does nothing when no callback is pending; otherwise it wraps code, message and data with
     * JsBridgeHandler and sends them once.
     */
    private void callbackJs(int code, String message, JSONObject object) {
        JsCallback callback = jsCallback;
        if (callback == null) {
            return;
        }
        callback.sendResult(JsBridgeHandler.getJSONObject(code, message, object));
        jsCallback = null;
    }

    /**
     * Shows the menu right under the anchor: an anchor at (0, 50) with height 48 puts the menu at
     * x 0, y 98.
     */
    private void showMenuPopup(View view) {
        if (menuPopup == null) {
            initMenuPopup();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        menuPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
    }

    /**
     * Registers this activity as listener again, because the manager is shared, and resets the
     * model's file id and finished count before starting.
     */
    public void startDownload(FileInfoModel model) {
        DownloadManager manager = downloadManager;
        if (manager == null) {
            return;
        }
        manager.setListener(this);
        fileInfo = model;
        model.setFileId("-991");
        model.setFinished(0);
        downloadManager.startDownload(fileInfo);
    }

    @Override
    public void onProgress(int progress, int total) {
        try {
            // the finished file still opens when the web view is gone
            if (webView != null) {
                webView.loadUrl("JavaScript:fileDownloading(" + total + "," + progress + ")");
            }
            if (progress >= total) {
                FileHelper.openFile(fileInfo.getFilePath(), this);
            }
        } catch (Exception e) {}
    }

    /**
     * Response handler for the ad request whose parseExtra ignores the data.
     */
    class AdResponseHandler extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject object, Bundle bundle, int requestId) {}
    }

    /**
     * ApiRequest subclass used only to send the ad request with messageHandler and REQUEST_AD.
     */
    class AdRequest extends ApiRequest {
        public AdRequest(BaseActivity activity, String url, Handler handler, int requestId) {
            super(activity, url, handler, requestId);
        }
    }

    // 视频全屏时的黑色容器，拦截所有触摸事件
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context context) {
            super(context);
            // The black background hides the page behind the video.
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
