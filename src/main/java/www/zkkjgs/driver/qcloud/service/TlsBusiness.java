/*
 * Prepares TLS login by creating the shared TLS service.
 */
package www.zkkjgs.driver.qcloud.service;

import android.content.Context;

/**
 * TLS初始化
 */
public class TlsBusiness {

    private TlsBusiness() {
    }

    /**
     * 登录前调用，准备好 TLS 登录服务
     */
    public static void init(Context context) {
        // getInstance is enough, because creating the service fetches the TLS login helper.
        TLSService.getInstance();
    }
}
