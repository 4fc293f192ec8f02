// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker overlay. The map draws it at its position.
 */
public class Marker extends Overlay {

    private LatLng position;
    final BitmapDescriptor icon;
    /**
     * Stored but never acted on; the real SDK lets the user drag a draggable marker.
     */
    final boolean draggable;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, boolean draggable) {
        super(map);
        this.position = position;
        this.icon = icon;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.view.postInvalidate();
    }
}
