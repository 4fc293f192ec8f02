package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

/**
 * Two Bitmap callbacks and one old-to-new path change.
 */
public interface ImageListener {
    void onImageLoaded(String imagePrefix, Bitmap imgUrl);
    void onBitmapRemoved(String result, Bitmap bitmap);
    void onAvatarSetFailed(String oldPath, String newPath);
}
