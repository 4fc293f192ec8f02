package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

/**
 * One call delivers all seven upload values together.
 */
public interface UploadListener {
    void onUploadComplete(String localPath, String resourceId, String imgPrefix,
                          String size, Bitmap bitmap, String timerId, String domainName);

    void onImageDetails(String text, String attrname, String order, String username, Bitmap status, String auth, String result);
}
