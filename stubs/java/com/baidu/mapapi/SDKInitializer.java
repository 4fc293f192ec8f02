// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up call. The map service is not rebuilt (see
 * com.baidu.mapapi.map.MapView), so there is nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
