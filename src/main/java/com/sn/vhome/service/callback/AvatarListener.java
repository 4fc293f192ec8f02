/*
 * A single callback that hands over a result string together with the loaded avatar Bitmap.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

public interface AvatarListener {
    void onAvatarLoaded(String result, Bitmap bitmap);
}
