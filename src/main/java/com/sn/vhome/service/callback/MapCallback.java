/*
 * Listeners for a string-keyed map under an id: the full map at once, single string values for
 * set, add, update and removal, a long value, and error and warning messages.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface MapCallback {
    void onMapLoaded(String id, Map<String, String> values);

    void onMapKeySet(String id, String value);

    void onLongValue(String id, long value);

    void onMapKeyRemoved(String id, String value);

    void onMapKeyAdded(String id, String value);

    void onMapKeyUpdated(String id, String value);

    void onMapError(String id, String message);

    void onMapWarning(String id, String message);
}
