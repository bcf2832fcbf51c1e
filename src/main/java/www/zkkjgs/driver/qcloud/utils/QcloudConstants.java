/*
 * Holds the id of the conversation whose voice messages play automatically, and logs out of IM.
 */
package www.zkkjgs.driver.qcloud.utils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import www.zkkjgs.driver.qcloud.model.UserInfoQcloud;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * IM常量与公共操作
 */
public class QcloudConstants {

    /**
     * 自动播放语音的会话：群聊为群ID，单聊为对方账号；为空时不自动播放
     */
    public static String IsNewMessageSoundID = "";

    /**
     * 退出IM登录
     */
    public static void loginOutCloudIM() {
        // The logout result is only logged, and the state below is cleared at once without waiting
        // for the callback.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SystemLog.mySystemOutPrint("======IM退出失败======" + code + "====" + desc);
            }

            @Override
            public void onSuccess() {
                SystemLog.mySystemOutPrint("======IM退出成功======");
            }
        });
        // The id, the signature and the auto-play id are cleared even if logout later fails, so
        // nothing of the old user remains.
        UserInfoQcloud.getInstance().setId(null);
        UserInfoQcloud.getInstance().setUserSig(null);
        IsNewMessageSoundID = "";
    }
}
