// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's description of an overlay, which BaiduMap.addOverlay turns into
 * an Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay create(BaiduMap map);
}
