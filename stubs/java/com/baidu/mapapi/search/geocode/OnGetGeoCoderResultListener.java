// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's listener for geocode results.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
