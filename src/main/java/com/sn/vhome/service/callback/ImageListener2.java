/*
 * Image callbacks from UiEventDispatcher: onImageRequested carries only the point, and
 * onImageLoaded adds the bitmap.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

import com.sn.vhome.model.GeoPoint;

public interface ImageListener2 {
    void onImageLoaded(GeoPoint point, Bitmap image);

    void onImageRequested(GeoPoint point);
}
