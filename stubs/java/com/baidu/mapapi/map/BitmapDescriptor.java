// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image: the drawable resource it is made from.
 */
public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
