/*
 * Shows a vehicle's map in a WebView that fills the lower three quarters of the screen. init
 * builds the map address from the vehicle number and driver name, writes session and user cookies
 * for it, sets up the WebView and loads the page. The page reports back through console messages:
 * a JSON message with Status 10 is forwarded to alreadyLoadHandler as what 11, and the activity
 * finishes. onDestroy clears cookies, the app's WebView directory, history and cache, then
 * destroys the view.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.entity.BaseResult;
import www.zkkjgs.driver.utils.SystemLog;

public class LocationActivity extends BaseActivity {
    @BindView(R.id.activity_location_webview)//网页控件
            WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window fills the width and wraps its
        // height.
        this.getWindow().setLayout(-1, -2);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * Links stay inside this WebView because the client loads the address itself and returns true.
     */
    private class WebViewClientDemo extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //同步用户数据到cookie
    private void synCookies(String url) {
        // CookieSyncManager needs createInstance before getInstance is used below. The two
        // setCookie calls on one address store two separate cookies, sid and UID.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManagers = CookieManager.getInstance();
        cookieManagers.setAcceptCookie(true);
        // token and userId are inherited fields.
        String cookie = "sid=" + token;
        String Uid = "UID=" + userId;
        SystemLog.mySystemOutPrint("=======1111111111111Uid==========" + Uid);
        cookieManagers.setCookie(url, cookie);
        cookieManagers.setCookie(url, Uid);

        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void init() {
        // This repeats the by-id lookup already used to bind the field.
        webView = (WebView) this.findViewById(R.id.activity_location_webview);
        // carNum fills both the truckid and gpsno parameters.
        String url = "http://map.fleet-tracking.example/mobile/index.html#modules/truck/truck-map-only.html?truckid=" + carNum + "&gpsno=" + carNum
                + "&drivername=" + username;
        //设置webview控件的大小和位置
        RelativeLayout.LayoutParams webViewParams1 = new RelativeLayout.LayoutParams(mWidth, (int)(mHeight * 0.75));
        webViewParams1.setMargins(0, (int)(mHeight * 0.25), 0, 0);

        webView.setLayoutParams(webViewParams1);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The cookies are written before loadUrl so the first page request can carry them.
        synCookies(url);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClientDemo());
        webView.setWebChromeClient(new MyWebChormClient());
    }

    /**
     * 触摸时关闭页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    private class MyWebChormClient extends WebChromeClient {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            BaseResult baseResult = new BaseResult();
            if (message != null && message.contains("Status")) {
            }
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            BaseResp baseResult = new BaseResp();
            // Only messages containing "Status" are parsed as BaseResp JSON. Text that fails to
            // parse falls back to default handling.
            if (consoleMessage != null && consoleMessage.message() != null && consoleMessage.message().contains("Status")) {
                try {
                    baseResult = new Gson().fromJson(consoleMessage.message(), BaseResp.class);
                } catch (JsonParseException e) {
                    return super.onConsoleMessage(consoleMessage);
                }
                // Status 10 posts a message to the inherited alreadyLoadHandler with what 11 and
                // the parsed response as obj, then closes the screen. Any other status is ignored.
                if (baseResult.Status == 10) {
                    Message message = new Message();
                    message.obj = baseResult;
                    message.what = 11;
                    alreadyLoadHandler.sendMessage(message);
                    finish();
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }


    @SuppressWarnings("deprecation")
    public void clearWebViewCache1() {
        //清除cookie
        CookieSyncManager.createInstance(this.getApplicationContext());
        // removeAllCookie clears every cookie in the app's WebView store, not only those set for
        // the map address.
        CookieManager.getInstance().removeAllCookie();
    }

    public void clearWebViewCache() {
        //删除webview缓存目录
        File file = new File("/data/data/"
                + this.getPackageName() + "/app_webview");
        // This path is the app's WebView data directory under its package data folder.
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * Deletion is recursive: a directory's entries are deleted first, since File.delete does not
     * remove a directory that still has contents.
     */
    public void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if ( file.isDirectory()) {
                File file2[] = file.listFiles();
                for (int i = 0; i < file2.length; i++) {
                    deleteFile(file2[i]);
                }
            }
            // A directory is deleted once it is empty. For a plain file, this second delete finds
            // nothing left.
            file.delete();
        }
    }

    /**
     * 清理webview控件的方法
     */
    public void destroyWebView() {
        // webView is set to null at the end, so a repeat call is skipped.
        if (webView != null) {
            //清除cookie
            clearWebViewCache1();
            //删除缓存目录
            clearWebViewCache();
            webView.clearHistory();
            webView.clearCache(true);
            // The view is detached from its parent before destroy is called.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }
}
