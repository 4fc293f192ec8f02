/*
 * Security modes that createConfiguration can build a Wi-Fi configuration for.
 */
package com.sn.vhome.service.codec;

public enum SecurityType {
    Open,
    WEP,
    WPA
}
