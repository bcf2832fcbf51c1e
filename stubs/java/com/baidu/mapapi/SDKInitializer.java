// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): there is no native engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // nothing to load: the stand-in map and geocoder need no setup
    }
}
