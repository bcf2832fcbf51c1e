// Stand-in for the Umeng analytics SDK's MobclickAgent (the served jar fails the JVM's bytecode verifier): does nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignOff() {
    }
}
