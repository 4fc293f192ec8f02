/*
 * Holds the fields that QrCodeParser.parse extracts from a QR code.
 */
package com.sn.vhome.utils;

public class QrCodeResult {
    public String did;

    public String name;

    public String cookie;

    // 二维码类型
    public int type;
}
