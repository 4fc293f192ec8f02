/*
 * Success carries the bitmap together with its encoded text and a text for sharing; failure
 * carries only a reason.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

/**
 * The QR code of a gateway's shared Wi-Fi, or why it could not be made.
 */
public interface QrCodeCallback {
    void onQrCodeLoaded(String nid, String did, String type, String ssid, Bitmap bitmap, String qrText, String shareText);

    void onQrCodeFailed(String reason);
}
