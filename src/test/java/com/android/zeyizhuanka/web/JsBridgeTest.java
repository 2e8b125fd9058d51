package com.android.zeyizhuanka.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.WebActivity;
import com.android.zeyizhuanka.bean.FileInfoModel;
import com.android.zeyizhuanka.database.FileInfoDao;
import com.android.zeyizhuanka.download.DownloadManager;
import com.android.zeyizhuanka.jsbridge.JsBridgeHandler;
import com.android.zeyizhuanka.util.WebViewFactory;
import com.android.zeyizhuanka.view.ImageNetView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Host host;
    private WebActivity activity;
    private WebView webView;
    private String page;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
        Intent intent = new Intent(host.app, WebActivity.class)
                .putExtra("webview_url", "http://127.0.0.1:" + host.server.port() + "/page/task?needMobileInfo=1");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).create();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        // Read right after create, before start and resume, so page is the URL loaded on creation
        // and not any URL loaded later.
        page = shadowOf(webView).getLastLoadedUrl();
        controller.start().postCreate(null).resume().visible();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A page's prompt(text), driven as the WebView does: through the chrome client installed on it. */
    static void prompt(WebView view, String text) {
        // The result's receiver does nothing, so whether the prompt is confirmed or cancelled is
        // not observed. Idling the main looper then runs the work the handler posted, such as
        // dialogs, toasts or the javascript: answer.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), text, "", new JsPromptResult(r -> { }));
        ShadowLooper.idleMainLooper();
    }

    /** What prompt("zeyizhuanka://JsBridgeHandler:<id>/<method>?<json>") is answered with. */
    private JSONObject call(int id, String method, String json) throws Exception {
        prompt(webView, "zeyizhuanka://JsBridgeHandler:" + id + "/" + method + "?" + json);
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The answer must be javascript:JSBridge.onFinish('<id>', <json> plus a tail; on a
        // mismatch the assertion message shows the actual URL.
        String prefix = "javascript:JSBridge.onFinish('" + id + "', ";
        assertTrue(answer, answer.startsWith(prefix));
        // The last two characters after the JSON object are cut off, so the parse only works if
        // the answer ends exactly two characters past the closing brace.
        return new JSONObject(answer.substring(prefix.length(), answer.length() - 2));
    }

    @Test
    public void pageCallsReachTheirHandlersAndGetAnswers() throws Exception {
        assertTrue(page, page.contains("/page/task?needMobileInfo=1&") && page.contains("deviceid="));

        JSONObject info = call(11, "getClientInfo", "{}");
        assertEquals(0, info.getInt("code"));
        assertEquals("android", info.getJSONObject("result").getString("platform"));
        assertEquals("wifi", info.getJSONObject("result").getString("network"));

        // Type 1 stores the value under the key and type 2 reads it back in result.value, so the
        // check spans two calls.
        assertEquals(0, call(12, "savePreferenceData", "{\"type\":\"1\",\"key\":\"h5_city\",\"value\":\"北京\"}").getInt("code"));
        JSONObject got = call(13, "savePreferenceData", "{\"type\":\"2\",\"key\":\"h5_city\"}");
        assertEquals("北京", got.getJSONObject("result").getString("value"));

        // One call must both set the clipboard text and show tipMsg as a toast; both are checked
        // once it returns.
        assertEquals(0, call(14, "copyToClipBoard", "{\"clipBoard\":\"ZY100001\",\"tipMsg\":\"邀请码已复制\"}").getInt("code"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZY100001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

        assertEquals(0, call(15, "openMinApp", "{\"minAppName\":\"gh_weather\",\"minAppSharePath\":\"pages/index\"}").getInt("code"));
    }

    @Test
    public void fullScreenBannerFromThePageOpensItsPageInADialog() throws Exception {
        String task = "http://127.0.0.1:" + host.server.port() + "/page/task";
        // extendParams is a JSON string nested in the JSON, so its quotes are escaped twice;
        // fullScreen 1 is expected to open the page in a dialog, as the next lines check.
        prompt(webView, "zeyizhuanka://JsBridgeHandler:31/tagsSkip?{\"type\":\"web\",\"value\":\"" + task
                + "\",\"name\":\"任务\",\"extendParams\":\"{\\\"fullScreen\\\":\\\"1\\\"}\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView dialogPage = dialog.findViewById(R.id.wv_action);
        assertEquals(task, shadowOf(dialogPage).getLastLoadedUrl());

        // The dialog's page has its own WebView, and a call made from that view closes the dialog.
        prompt(dialogPage, "zeyizhuanka://JsBridgeHandler:32/finishCurrentDialog?{}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageDownloadReportsProgressAndKeepsTheWholeFile() throws Exception {
        String url = "http://127.0.0.1:" + host.server.port() + "/files/weather1.1.apk";
        // The size comes from the server's Content-Length, so the checks below need no fixed byte
        // count.
        int size = new URL(url).openConnection().getContentLength();
        assertEquals(0, call(21, "fileDownload", "{\"url\":\"" + url + "\",\"fileName\":\"weather1.1.apk\"}").getInt("code"));
        // The last progress URL reports downloaded and total as equal; it is compared exactly, the
        // capital J of the scheme included.
        String done = "JavaScript:fileDownloading(" + size + "," + size + ")";
        // The download ends asynchronously, so the test waits, bounded by 10000, for this final
        // progress URL.
        assertTrue(Host.waitFor(() -> done.equals(shadowOf(webView).getLastLoadedUrl()), 10000));

        // The file on disk and the stored record must both hold the full length, with finished
        // equal to length.
        File file = new File(DownloadManager.fileApkDownloadDir, "weather1.1.apk");
        assertEquals(size, file.length());
        FileInfoModel record = FileInfoDao.findByUrl(activity, url);
        assertEquals(size, record.getFinished());
        assertEquals(size, record.getLength());
    }

    @Test
    public void pageSharesAMiniProgramCardToWeChat() {
        // Platform 1 with minAppName and minAppSharePath asks for a mini-program card; the share
        // dialog opens and its WeChat friend entry is clicked.
        prompt(webView, "zeyizhuanka://JsBridgeHandler:41/shareContent?{\"platform\":\"1\",\"url\":\"" + page
                + "\",\"minAppName\":\"gh_weather\",\"minAppSharePath\":\"pages/index\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) SettingsShareTest.findText(dialog.getWindow().getDecorView(), "微信好友").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // The share is observed only through the ShareAction log, whose first entry must name
        // WEIXIN and end with the mini-program's user name and path.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.startsWith("WEIXIN ") && shared.endsWith("userName gh_weather path pages/index"));
    }

    @Test
    public void pageInAWebViewOnAWrappedContextGetsTheInstalledApps() throws Exception {
        // The view's context is a ContextWrapper rather than the activity, so this covers a
        // WebView not created directly on the activity.
        WebView wrapped = WebViewFactory.createWebView(new WebView(new ContextWrapper(activity)), JsBridgeHandler.class, activity);
        prompt(wrapped, "zeyizhuanka://JsBridgeHandler:42/getInstalledApps?{}");
        // The installed apps arrive asynchronously as entries each followed by ';', so the app's
        // own package plus ';' is searched for; String.valueOf turns a not-yet-loaded null URL
        // into a string.
        assertTrue(Host.waitFor(() -> String.valueOf(shadowOf(wrapped).getLastLoadedUrl()).contains(activity.getPackageName() + ";"), 5000));
    }

    @Test
    public void aDownloadStoredBeforeARestartIsNotRunningAndDeletesToAFreshDownload() throws Exception {
        String url = "http://127.0.0.1:" + host.server.port() + "/files/weather1.1.apk";
        int size = new URL(url).openConnection().getContentLength();
        // A record with 5 bytes finished, plus a matching 5-byte file, stands for a download saved
        // before a restart; a fresh manager must not report it as running.
        FileInfoModel stored = new FileInfoModel();
        stored.setUrl(url);
        stored.setFileName("weather1.1.apk");
        stored.setFinished(5);
        FileInfoDao.insert(activity, stored);
        File file = new File(stored.getFilePath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[5]);

        DownloadManager manager = DownloadManager.getInstance(activity, activity);
        assertFalse(manager.isDownloading(url));
        // Deleting it is expected to start the download over, shown by the record and the file
        // both reaching the full size.
        manager.deleteDownload(url);
        assertTrue(Host.waitFor(() -> FileInfoDao.findByUrl(activity, url).getFinished() == size && file.length() == size, 10000));
    }

    @Test
    public void pageToastWithCoinsAfterOneWithoutShowsTheCoins() throws Exception {
        // Without description the coins row stays GONE; the second toast adds description +10, and
        // its row must be VISIBLE, so no toast may keep the previous one's state.
        assertEquals(0, call(41, "showToast", "{\"type\":\"1\",\"msg\":\"签到\",\"title\":\"签到成功\"}").getInt("code"));
        assertEquals(View.GONE, ShadowToast.getLatestToast().getView().findViewById(R.id.ll_coins).getVisibility());
        assertEquals(0, call(42, "showToast", "{\"type\":\"1\",\"msg\":\"任务\",\"title\":\"任务完成\",\"description\":\"+10\"}").getInt("code"));
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.ll_coins).getVisibility());
    }

    @Test
    public void sideAdOfThePageEndsItsWobbleWhereItStarted() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The side ad is added as the last child of the content view some time after creation, so
        // the test waits for an ImageNetView to show up there.
        assertTrue(Host.waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof ImageNetView, 10000));
        View ad = content.getChildAt(content.getChildCount() - 1);
        // Advancing the main looper three seconds runs the wobble to its end; the ad must then
        // have a width and a translationX back at 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ad.getWidth() > 0);
        assertEquals(0f, ad.getTranslationX(), 0f);
    }
}
