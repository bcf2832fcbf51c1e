package www.zkkjgs.driver.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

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
        System.out.println("=====当前网络请求所携带的参数====="+params.getParamString());


        ZKHttpUtil.getInstance().addContentType("application/json");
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
            buffer = paramJson.getBytes("UTF-8");
            he = new ByteArrayEntity(buffer);

        } catch (Exception e) {

            e.printStackTrace();
        }

        ZKHttpUtil.getInstance().post(cx, url, he, "application/json", handler);
    }

}
