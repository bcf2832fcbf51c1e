// Stand-in for the Tencent qcloud presentation library's SplashView (not served by any registry).
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {

    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
