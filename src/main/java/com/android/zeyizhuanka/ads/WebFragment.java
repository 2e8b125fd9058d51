/*
 * Shows a web page inside a pull-to-refresh layout within an ad-banner fragment, loading the URL
 * passed in its arguments. onCreateView inflates the layout once, and setupFromArguments reads the
 * URL and the share and push flags, wires the views and WebView clients, then loads the page or
 * shows the error page. The WebViewClient routes each navigation: non-HTTP schemes go to an
 * external activity, in-app routes and links flagged for a new page go to the activity, and the
 * rest load in place. Lifecycle callbacks call matching JavaScript functions on the page, and a
 * pull reloads the page after a delay through hideSideAds.
 */
package com.android.zeyizhuanka.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.jsbridge.JsBridgeHandler;
import com.android.zeyizhuanka.jsbridge.JsChromeClient;
import com.android.zeyizhuanka.menu.SlidingMenuHelper;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.WebViewFactory;
import com.android.zeyizhuanka.util.image.BitmapConverter;
import com.android.zeyizhuanka.view.GetTopWebView;
import com.android.zeyizhuanka.view.SuperSwipeRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends AdBannerFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {

    /**
     * Request code for the login screen; on RESULT_OK onActivityResult reloads the stored url.
     */
    public static final int REQUEST_LOGIN = 3;
    private SuperSwipeRefreshLayout swipeLayout;
    private WebView webView;
    private BaseActivity activity;
    private String url;
    /**
     * Compared with each navigated URL in shouldOverrideUrlLoading; while it is null no URL
     * matches.
     */
    private String ignoredUrl;
    /**
     * True when the "is_push" argument is non-blank, set by setPushFlag.
     */
    private boolean isPush = false;
    private final int pageType;
    private Bundle arguments;
    private RelativeLayout progressBar;
    /**
     * 网络连接失败界面
     */
    private View netErrorPage;
    private Button tryAgainButton;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    /**
     * Recomputed by parseShareFlag at setup and on every navigation that loads in place.
     */
    private boolean isNeedShare = false;
    private Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Kept across view recreation so the same WebView and its loaded page are reused.
     */
    private View rootView;
    /**
     * True while a pull gesture reports a nonzero distance; returned by isSideAdEnabled.
     */
    private boolean isPulling = false;

    public WebFragment() {
        super();
        pageType = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act, so a cancelled login leaves the current page as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    // Loading the same url again re-runs the token check in loadUrl, which now
                    // adds the token if the stored login flag is set.
                    loadUrl(url);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Cached for the fragment's lifetime; the later methods use it without a null check.
        activity = getBaseActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedState) {
        // The view is built and the page loaded only on the first call; later calls return the
        // same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_webview, container, false);
            setupFromArguments(rootView);
        }
        // A view can have only one parent, so it is detached from the old container before being
        // returned for the new one.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView stays null when setup had no arguments, so each lifecycle hook checks it.
        if (webView != null) {
            // The javascript: URL runs activityOnPause() in the page; resume, start and stop
            // follow the same pattern.
            webView.loadUrl("JavaScript:activityOnPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnResume()");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnStart()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.loadUrl("JavaScript:activityOnStop()");
        }
    }

    @Override
    public boolean isHeadAdEnabled() {
        // Reports the refresh layout's canChildScrollUp result, and false before the views exist.
        if (swipeLayout != null) {
            return swipeLayout.canChildScrollUp();
        }
        return false;
    }

    @Override
    public boolean isSideAdEnabled() {
        return isPulling;
    }

    private void initViews(View rootView) {
        swipeLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The swipe layout is set up before the WebView because GetTopWebView is given a reference
        // to it.
        swipeLayout.setOnSwipeRefreshListener(this);
        SlidingMenuHelper.getInstance().configureRefreshLayout(swipeLayout);
        webView = (GetTopWebView) rootView.findViewById(R.id.wb_details);
        webView.setVerticalScrollbarOverlay(false);
        ((GetTopWebView) webView).setSwipeRefreshLayout(swipeLayout);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.rl_progressBar);
        netErrorPage = rootView.findViewById(R.id.include_net_error_page);
        tryAgainButton = (Button) rootView.findViewById(R.id.bt_try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (webView != null) {
                    netErrorPage.setVisibility(View.GONE);
                    // Hiding the error page first lets loadPageIfOnline show it again if the
                    // device is still offline.
                    loadPageIfOnline();
                }
            }
        });
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The factory's return value replaces the field, so the clients below are set on that
        // instance.
        webView = WebViewFactory.createWebView(webView, JsBridgeHandler.class, activity);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("LoadUrl_onPageFinished", url);
                // Stops the spinner and the loading overlay whether the load came from a pull or
                // from setup.
                swipeLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // The error page is shown without Wi-Fi even if the page
                // finished, since the content may have come from cache.
                if (!activity.isWifiConnected()) {
                    netErrorPage.setVisibility(View.VISIBLE);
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
                if (!activity.isWifiConnected()) {
                    netErrorPage.setVisibility(View.VISIBLE);
                }
                // Any load error shows the error page, stops the spinner, hides the overlay and
                // shows a failure toast.
                netErrorPage.setVisibility(View.VISIBLE);
                swipeLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                activity.showToast("网页加载失败");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load rather than continuing.
                handler.cancel();
            }

            // Serves bundled scripts from assets/js for android:// requests
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("android://") && url.endsWith(".js")) {
                    try {
                        String[] segments = Uri.parse(url).getPath().split("/");
                        String file = segments[segments.length - 1];
                        InputStream stream = activity.getAssets().open("js/" + file);
                        return new WebResourceResponse("text/javascript", "UTF-8", stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("LoadUrl_OverrideUrl", WebFragment.this.url);
                if (url.equals(ignoredUrl)) {
                    return shouldOverrideUrlLoading(view, url);
                }
                // Non-HTTP schemes are sent to an ACTION_VIEW intent with the BROWSABLE category
                // and no explicit component; a failure such as no matching activity is ignored,
                // and true keeps the WebView from loading them.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // updateSwipeAndCheckUrl also toggles pull-to-refresh even when it returns false;
                // an in-app route is checked before the new-page rules.
                if (updateSwipeAndCheckUrl(url, false)) {
                    return true;
                }
                if (openInNewPage(url)) {
                    return true;
                }
                // Only URLs that load in place update the share flag, and false lets the WebView
                // load them.
                parseShareFlag(url);
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
        chromeClient = new JsChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title can arrive before onPageFinished, so the overlay and spinner are
                // hidden here as well.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    private void loadUrl(String url) {
        String targetUrl = url;
        // A URL with needUserToken= but no &usertoken= is built by ApiUtils.buildUrl when logged
        // in; if it already has &usertoken= it falls through to the needMobileInfo= check.
        if (url.contains("needUserToken=") && !url.contains("&usertoken=")) {
            // 0 means the user is not logged in
            int loginFlag = SharedPrefs.getInt(activity, "uer_login_flaSg", 0);
            if (loginFlag == 0) {
                // Opens the login screen, whose result returns to onActivityResult as
                // REQUEST_LOGIN; the unchanged URL is still loaded below.
                startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN, null);
            } else {
                targetUrl = ApiUtils.buildUrl(activity, url, null);
            }
        } else if (url.contains("needMobileInfo=")) {
            targetUrl = ApiUtils.buildUrl(activity, url, null);
        }
        webView.loadUrl(targetUrl);
    }

    private void handleBackPress() {
        if (webView != null) {
            // Steps back in the WebView history first, and hands the press to MainActivity only
            // when there is no history.
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).onBackPressed();
            }
        }
    }

    private void loadPageIfOnline() {
        // Loads only when activity.isWifiConnected() is true; otherwise it shows a toast, hides
        // the overlay and shows the error page.
        if (activity.isWifiConnected()) {
            loadUrl(url);
            // The overlay stays up until onPageFinished, onReceivedTitle or onReceivedError hides
            // it.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.showToast(getString(R.string.not_network));
            progressBar.setVisibility(View.GONE);
            netErrorPage.setVisibility(View.VISIBLE);
        }
    }

    private boolean updateSwipeAndCheckUrl(String url, boolean isLoadUrl) {
        // The marker anywhere in the URL disables pull-to-refresh for that page, and any other URL
        // turns it back on.
        if (url.contains("forbitswipeback=1")) {
            swipeLayout.setEnabled(false);
        } else {
            swipeLayout.setEnabled(true);
        }
        // Returns true for a link into the app (see ApiUtils.parseAppRoute), which the WebView
        // does not load.
        return !StringUtils.isNullOrBlank(ApiUtils.parseAppRoute(url));
    }

    private void setPushFlag(String linkUrl) {
        if (StringUtils.isNullOrBlank(linkUrl)) {
            isPush = false;
        } else {
            isPush = true;
        }
    }

    private void parseShareFlag(String url) {
        // Only the presence of "isnoshare=" counts, so "?isnoshare=0" also turns sharing off;
        // otherwise the "isNeedShare" argument decides, defaulting to true.
        isNeedShare = true;
        if (url.contains("isnoshare=")) {
            isNeedShare = false;
        } else {
            isNeedShare = arguments.getBoolean("isNeedShare", true);
        }
    }

    private boolean openInNewPage(String url) {
        boolean handled;
        // E.g. "p?web_open_new_web=1" is opened by the activity as "p?web_has_opened_web=1", so
        // the marker no longer matches when the new page loads that URL.
        if (url.contains("web_open_new_web=1")) {
            String CurUrl =
                url.replace("web_open_new_web=1", "web_has_opened_web=1");//用于区分第一次打开或者进行后续页面跳转
            activity.openWebUrl(CurUrl, null);
            return true;
        }
        // Links whose host contains the fixed domain string, or that carry zfyfqmmtag_jd=, are
        // also opened by the activity instead of loading here.
        handled =  Uri.parse(url).getHost().contains("jd.com") ||
            url.contains("zfyfqmmtag_jd=");
        if (handled) {
            activity.openWebUrl(url, null);
        }
        return handled;
    }

    private void setupFromArguments(View rootView) {
        arguments = getArguments();
        // Without arguments only a toast is shown; the views stay unwired and webView stays null.
        if (arguments != null) {
            url = arguments.getString("webview_url");
            parseShareFlag(url);
            setPushFlag(arguments.getString("is_push"));
            initViews(rootView);
            loadPageIfOnline();
        } else {
            activity.showToast(getString(R.string.E_MSG_05));
        }
    }

    @Override
    protected void onMessageHandled(Message message) {
        super.onMessageHandled(message);
        // what 1 carries the Bitmap posted by loadImageAsync; it is converted to Base64 and opened
        // through openWebUrl.
        if (message.what == 1) {
            Bitmap bitmap = (Bitmap) message.obj;
            activity.openWebUrl(BitmapConverter.toBase64(bitmap), null);
        }
    }

    private void loadImageAsync(String url) {
        if (!StringUtils.isNullOrBlank(url)) {
            // The bitmap is loaded off the calling thread, and the result, null or not, goes back
            // through messageHandler to onMessageHandled.
            new Thread(new Runnable() {
                @Override public void run() {
                    Bitmap bitmap = AppUtils.loadBitmap(url);
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, bitmap));
                }
            }).start();
        }
    }

    @Override
    public void onSwipeStateChanged(boolean expandMenu) {
    }

    @Override
    public void onRefresh() {
        // After 2000 ms hideSideAds hides the ads and reloads the page; onPageFinished then clears
        // the spinner.
        swipeLayout.postDelayed(new Runnable() {
            @Override public void run() {
                hideSideAds();
            }
        }, 2000);
    }

    @Override
    public void onPullDistance(int distance) {
        isPulling = true;
        // A distance of 0 marks the end of the pull and clears the flag that the line above set.
        if (distance == 0) {
            isPulling = false;
        }
    }

    @Override
    public void hideSideAds() {
        super.hideSideAds();
        if (webView != null) {
            // Every call reloads the page after the superclass hides the ads, not only calls from
            // a refresh.
            webView.reload();
        }
    }
}
