/*
 * Listener for banner item modifications, called from CallbackHub.notifyModified.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.banner.BannerItem;

public interface ModifyCallback {

    void onModified(BannerItem device, String from);
}
