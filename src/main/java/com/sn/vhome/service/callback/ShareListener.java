package com.sn.vhome.service.callback;

import com.sn.vhome.model.GeoPoint;

/**
 * A share carries a GeoPoint; a cancellation carries only a label and number.
 */
public interface ShareListener {
    void onLocationShared(String label, String text, GeoPoint point);
    void onShareCancelled(String label, String number);

    void onLocation(String text, String id, GeoPoint location);

    void onSharePair(String text, String auth);
}
