// Stand-in for the Getui push SDK's GTIntentService (not served by any registry): hands an intent's byte[] extra "payload" to onReceiveMessageData.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Only onHandleIntent calls a callback here, onReceiveMessageData; a null intent or absent payload
 * calls none.
 */
public class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra("payload");
        if (payload != null) {
            onReceiveMessageData(this, new GTTransmitMessage(payload));
        }
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
