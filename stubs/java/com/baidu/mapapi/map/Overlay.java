// Stand-in for the Baidu map SDK's Overlay (not served by any registry): an item added to a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
