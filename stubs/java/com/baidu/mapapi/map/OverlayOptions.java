// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): base of marker and polyline options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
