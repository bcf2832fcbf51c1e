/*
 * Lazily created singleton that sends requests through ZKHttpUtil. makePostRequest posts form
 * params with a JSON content-type header. requestRemoteData encodes a JSON string as a UTF-8 byte
 * entity and posts it to the server URL. makeGetRequest adds UID and TOKEN headers before a tagged
 * GET. Every header lands on the client that ZKHttpUtil shares, so headers carry over to later
 * calls of any of these methods.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.http.ZKResponseHandler;

public class ZKITmsManager {

    private static ZKITmsManager instance;

    public static ZKITmsManager getInstance() {
        if (instance == null) {
            instance = new ZKITmsManager();
        }
        return instance;

    }

    private ZKITmsManager() {

    }


    public void makePostRequest(String URL, RequestParams params,
                                String responseHandler) {

        System.out.println("=====当前网络请求的url====="+URL);
        // params must not be null, because its toString runs before the request is sent.
        System.out.println("=====当前网络请求所携带的参数====="+params.toString());


        ZKHttpUtil.getInstance().addContentType("application/json");
        // The URL is used exactly as given, whereas the other methods pass theirs through
        // HRetrofitNetHelper.serverUrl.
        ZKHttpUtil.getInstance().post(URL, params, responseHandler);
    }

    /**
     * 请求远程数据
     */
    public void requestRemoteData(Context cx, String url, String paramJson,
                                  ZKResponseHandler handler) {
        byte[] buffer;
        HttpEntity he = null;
        ZKHttpUtil.getInstance().addContentType("application/json");
        try {
            // If encoding fails, or paramJson is null, the exception is printed and the post still
            // goes ahead with a null entity.
            buffer = paramJson.getBytes("UTF-8");
            he = new ByteArrayEntity(buffer);

        } catch (Exception e) {

            e.printStackTrace();
        }

        ZKHttpUtil.getInstance().post(cx, HRetrofitNetHelper.serverUrl(url), he, "application/json", handler);
    }

    /**
     * 请求远程数据（JSON），结果以 tag 标记的 ZKResponseEvent 发出
     */
    public void requestRemoteData(Context cx, String url, String paramJson, String tag) {
        ZKResponseHandler handler = new ZKResponseHandler();
        handler.setRequestTag(tag);
        requestRemoteData(cx, url, paramJson, handler);
    }

    /**
     * 带 UID、TOKEN 头的 GET 请求，结果以 tag 标记的 ZKResponseEvent 发出。
     * 头部设在共用的 client 上，之后的 requestRemoteData（如保存司机信息）也会带上。
     */
    public void makeGetRequest(String url, RequestParams params, String tag, String token, String uid) {
        ZKHttpUtil.getInstance().addHeader(uid);
        // TOKEN is set directly on the shared client while UID goes through addHeader; both
        // headers persist for later requests.
        ZKHttpUtil.getInstance().getAsyncHttpClient().addHeader("TOKEN", token);
        ZKHttpUtil.getInstance().get(HRetrofitNetHelper.serverUrl(url), params, tag);
    }

}
