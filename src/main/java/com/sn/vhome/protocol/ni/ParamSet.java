/*
 * Holds one row of name/value attributes, which NiOdltRequest reads directly through the
 * package-private map when serializing.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

public class ParamSet {
    Map<String, String> attributes = new HashMap<String, String>();

    /**
     * Returns null for any name that was never put.
     */
    public String getAttribute(String p) {
        if (attributes.containsKey(p)) {
            return attributes.get(p);
        } else {
            return null;
        }
    }

    public void putAttribute(String p, String qValue) {
        attributes.put(p, qValue);
    }
}
