// Stand-in for the Baidu map SDK's GeoCodeResult (not served by any registry): the app only receives it, unused.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
