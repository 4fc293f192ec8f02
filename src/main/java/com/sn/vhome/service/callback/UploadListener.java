/*
 * A single callback that delivers an uploaded image's local path, ids, size, Bitmap, timer id and
 * domain name.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

public interface UploadListener {
    void onImageDetails(String localPath, String resourceId, String imgPrefix,
                          String size, Bitmap bitmap, String timerId, String domainName);
}
