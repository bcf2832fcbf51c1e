// Stand-in for the Baidu trace SDK's (v2) OnEntityListener (not served by any registry).
package com.baidu.trace;

public interface OnEntityListener {

    void onRequestFailedCallback(String message);

    void onAddEntityCallback(String message);

    void onQueryEntityListCallback(String message);

    void onReceiveLocation(TraceLocation location);
}
