/*
 * Property listeners keyed by id: a whole string map with a flag, or a single value alone, with
 * extra text, or with a flag.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface PropertyCallback {
    void onPropertiesChanged(String id, Map<String, String> values, boolean enabled);

    void onPropertySet(String id, String value);

    void onPropertyChanged(String id, String value, String extra);

    void onPropertyFlag(String id, String value, boolean enabled);
}
