// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's result of a forward geocode (address to point). GeoCoder makes
 * no forward geocodes.
 */
public class GeoCodeResult {
}
