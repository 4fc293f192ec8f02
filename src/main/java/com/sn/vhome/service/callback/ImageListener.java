package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

/**
 * Two Bitmap callbacks and one old-to-new path change.
 */
public interface ImageListener {
    void onImageLoaded(String imagePrefix, Bitmap imgUrl);
    void onImageSaved(String result, Bitmap bitmap);
    void onImagePathChanged(String oldPath, String newPath);

    void onBitmapRemoved(String text, Bitmap auth);

    void onCachedBitmap(String text, Bitmap auth);

    void onImagePair(String text, String auth);
}
