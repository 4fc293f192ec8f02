package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

/**
 * Two Bitmap callbacks and the failure of setting the avatar.
 */
public interface ImageListener {
    void onImageLoaded(String imagePrefix, Bitmap imgUrl);
    void onBitmapRemoved(String result, Bitmap bitmap);
    void onAvatarSetFailed(String jid, String error);
}
