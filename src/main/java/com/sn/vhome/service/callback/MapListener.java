/*
 * Delivers a labelled string-to-string map, or reports a failed WAN config fetch with its text.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface MapListener {
    void onMapLoaded(String label, Map<String, String> stringStringMap);
    void onWanConfigFetchFailed(String result, String text);
}
