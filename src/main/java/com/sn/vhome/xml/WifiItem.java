/*
 * Holds one set of Wi-Fi parameters as a string map, which WifiDataIq.toXml reads directly as
 * attributes, plus a reference to the owning WifiDataIq.
 */
package com.sn.vhome.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * Wifi参数项
 */
public  class WifiItem {

    final WifiDataIq owner;
    Map<String, String> attributes = null;

    public WifiItem(WifiDataIq owner) {
        this.owner = owner;
        attributes = new HashMap<String, String>();
    }

    public String getAttribute(String key) {
        // Returns null for both a missing key and a key stored with null.
        if (attributes.containsKey(key)) {
            return attributes.get(key);
        } else {
            return null;
        }
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
