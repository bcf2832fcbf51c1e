/*
 * Lazily created singleton around one AsyncHttpClient with 60-second connect and response
 * timeouts, offering GET, POST and DELETE. Headers added through it are set on that shared client,
 * so they stay on every later request from any caller. Each tag overload creates a new
 * ZKResponseHandler carrying the tag and passes it to the matching overload that takes a handler.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.HttpEntity;

import www.zkkjgs.driver.http.ZKResponseHandler;

public class ZKHttpUtil {

    private static ZKHttpUtil httpUtil;
    private AsyncHttpClient asyncHttpClient;

    private ZKHttpUtil() {
        // Both timeouts are in milliseconds, so 60000 means 60 seconds.
        asyncHttpClient = new AsyncHttpClient();
        // 设置超时时间
        asyncHttpClient.setConnectTimeout(60000);
        asyncHttpClient.setResponseTimeout(60000);
    }

    public static ZKHttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new ZKHttpUtil();
        }
        return httpUtil;
    }

    public void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        asyncHttpClient.get(urlString, params, res);
    }

    public void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        asyncHttpClient.post(urlString, params, res);
    }


    /**
     * Sends a prebuilt body entity with the given content type instead of form parameters.
     */
    public void post(Context cx, String url, HttpEntity entity, String content,
                     AsyncHttpResponseHandler handler) {
        asyncHttpClient.post(cx, url, entity, content, handler);
    }

    /**
     * Creates a new handler for each call, so every request carries its own tag.
     */
    public void get(String urlString, RequestParams params, String tag) {
        ZKResponseHandler res = new ZKResponseHandler();
        res.setRequestTag(tag);
        get(urlString, params, res);
    }

    public void delete(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        asyncHttpClient.delete(urlString, params, res);
    }

    public void post(String urlString, RequestParams params, String tag) {
        ZKResponseHandler res = new ZKResponseHandler();
        res.setRequestTag(tag);
        post(urlString, params, res);
    }


    public void post(Context cx, String url, HttpEntity entity, String content,
                     String tag) {
        ZKResponseHandler res = new ZKResponseHandler();
        res.setRequestTag(tag);
        post(cx, url, entity, content, res);
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    /**
     * Returns a new synchronous client on each call; it does not get the timeouts or headers set
     * on the shared async client.
     */
    public AsyncHttpClient getSyncHttpClient() {
        return new SyncHttpClient();
    }

    /**
     * Headers set here stay on the shared client and go with all of its later requests, not only
     * the next one.
     */
    public void addContentType(String type) {
        asyncHttpClient.addHeader("Content-Type", type);
    }

    public void addHeader(String uid) {
        asyncHttpClient.addHeader("UID", uid);
    }


    public void addHeaderToken(String accessToken) {
        asyncHttpClient.addHeader("Authorization", accessToken);
    }


    public void addHeaderAppId(String appId) {
        asyncHttpClient.addHeader("APPID", appId);
    }

    public void addHeaderVersion(String versionCode) {
        asyncHttpClient.addHeader("VER", versionCode);
    }

}
