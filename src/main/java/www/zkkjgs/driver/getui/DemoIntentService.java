/*
 * Receives Getui callbacks. It stores the client id in the "userinfo" preferences under
 * "clientId". Each pass-through payload is decoded as UTF-8 JSON and checked by parsing it into
 * HistoryMessageInfo. A payload with a non-null OParameter is turned into two app-wide broadcasts,
 * one carrying the raw JSON and one asking the home page to refresh.
 */
package www.zkkjgs.driver.getui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.UnsupportedEncodingException;

import www.zkkjgs.driver.entity.HistoryMessageInfo;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 个推消息接收：透传的新运单消息转成应用内广播
 */
public class DemoIntentService extends GTIntentService {

    // 新运单消息，LoginBaseActivity 接收
    private static final String ACTION_NEW_DISP_MSG = "receive_disp_msg";
    // 首页刷新，HomeFragment 接收
    private static final String ACTION_NEW_DISP = "receive_new_disp";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SystemLog.mySystemOutPrint("======个推clientid======" + clientid);
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the id is on disk before this callback returns.
        preferences.edit().putString("clientId", clientid).commit();
    }

    /**
     * 透传消息：HistoryMessageInfo 的 JSON，OParameter 为运单所属车牌
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Payload-less messages are ignored without logging.
        if (payload == null) {
            return;
        }
        String data;
        try {
            data = new String(payload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        SystemLog.mySystemOutPrint("======个推透传消息======" + data);
        HistoryMessageInfo info;
        try {
            // Parsed only to validate and inspect it; the broadcast below carries the original
            // JSON string, not the parsed object.
            info = new Gson().fromJson(data, HistoryMessageInfo.class);
        } catch (Exception e) {
            SystemLog.e("DemoIntentService", "消息解析失败：" + e.toString());
            return;
        }
        // Messages that parse but lack OParameter are dropped silently, and neither broadcast is
        // sent.
        if (info == null || info.OParameter == null) {
            return;
        }
        Intent dispIntent = new Intent(ACTION_NEW_DISP_MSG);
        dispIntent.putExtra("newdisp", data);
        // These are regular, not local, broadcasts, sent through the given context.
        context.sendBroadcast(dispIntent);

        Intent refreshIntent = new Intent(ACTION_NEW_DISP);
        // Each message counts as one new dispatch.
        refreshIntent.putExtra("newdispnum", 1);
        context.sendBroadcast(refreshIntent);
    }
}
