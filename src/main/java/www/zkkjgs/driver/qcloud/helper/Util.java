/*
 * Reports why a TLS login failed. A live Activity gets a dialog with the title and message; any
 * other context gets a toast.
 */
package www.zkkjgs.driver.qcloud.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import tencent.tls.platform.TLSErrInfo;

import www.zkkjgs.driver.utils.ToastUtil;

/**
 * TLS登录辅助
 */
public class Util {

    private Util() {
    }

    /**
     * 提示TLS登录失败的原因
     */
    public static void notOK(Context context, TLSErrInfo errInfo) {
        // A null errInfo, or a missing or empty title, falls back to the default login-failed
        // title.
        String title = errInfo == null || errInfo.Title == null || errInfo.Title.equals("") ? "登录失败" : errInfo.Title;
        String msg = errInfo == null || errInfo.Msg == null ? "" : errInfo.Msg;
        if (errInfo != null) {
            // The error code is appended only when errInfo exists: message x with code 5 becomes
            // x(5).
            msg = msg + "(" + errInfo.ErrCode + ")";
        }
        // A dialog needs an Activity that is not finishing; any other context falls back to a
        // toast.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            ToastUtil.showToastMessage(context, title + "：" + msg);
        }
    }
}
