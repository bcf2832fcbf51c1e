// Stand-in for the Tencent qcloud presentation library's InitBusiness (not served by any registry): the stand-in IM needs no start-up.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {

    public static void start(Context context, int logLevel) {
        // nothing to initialise: the stand-in TIMManager is ready from the start
    }
}
