package com.sn.vhome.iq;

/**
 * Marker only. Setting it on SessionIq adds an open element.
 */
public class OpenInfo {

    public OpenInfo() {
    }

}
