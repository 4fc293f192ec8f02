/*
 * Turns row actions into navigation. Opening a stream launches the browser activity with the
 * stream's URL. A delete request stores the item in the fragment's selected field, which
 * onActivityResult reads later, and then opens the delete dialog for a result.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.ui.ipc.DialogLiveDelete;
import com.sn.vhome.widgets.webview.VideoBrower;

class CameraItemActionImpl implements CameraItemActionListener {

    final LiveListFragment fragment;

    CameraItemActionImpl(LiveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenVideo(View v, int position, LiveStream item) {
        // Items that are null, have a null URL or have an empty URL are ignored, so no browser
        // opens without a page to load.
        if (item != null && item.getUrl() != null && !item.getUrl().equals("")) {
            Intent intent = new Intent(fragment.context, VideoBrower.class);
            intent.putExtra("vhome.browser.url", item.getUrl());
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onDeleteRequest(View v, int position, LiveStream item) {
        if (item != null) {
            fragment.selected = item;
            Intent intent = new Intent(fragment.context, DialogLiveDelete.class);
            fragment.findRootFragment().startActivityForResult(intent, LiveListFragment.REQUEST_CONTINUE_SHARE);
        }
    }
}
