/*
 * Declares an action callback that receives an Android Bundle and one receiving six strings.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

public interface BundleActionCallback {
    void onBundleAction(Bundle extras);
    void onActionDetail(String fileType, String floorId, String name, String extra1, String extra2, String extra3);
}
