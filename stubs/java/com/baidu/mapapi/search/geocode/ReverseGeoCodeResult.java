// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's result of a reverse geocode (point to address): the point asked
 * about and its address, null when none was found.
 */
public class ReverseGeoCodeResult {

    private final LatLng location;
    private final String address;

    ReverseGeoCodeResult(LatLng location, String address) {
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
