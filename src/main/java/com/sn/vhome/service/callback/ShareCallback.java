/*
 * Listener for the success or failure of sharing a banner item, called by CallbackHub.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.banner.BannerItem;

public interface ShareCallback {

    void onShared(BannerItem device, String bonded);
    void onShareFailed(BannerItem device, String bonded);
}
