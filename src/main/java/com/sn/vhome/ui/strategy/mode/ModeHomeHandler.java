/*
 * Handler for the mode home screen that first passes every message to ModeHome.handleMessage and
 * then handles what 1 itself.
 */
package com.sn.vhome.ui.strategy.mode;

import android.os.Handler;

import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.utils.LogUtils;

import java.util.List;

class ModeHomeHandler extends Handler {
    final ModeHome home;

    ModeHomeHandler(ModeHome c) {
        home = c;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // The activity sees each message before this switch, so its own handling also runs first
        // for what 1.
        home.handleMessage(msg);
        switch (msg.what) {
            // A non-null list replaces modeList and is pushed to the adapter, while
            // createPromptDialog runs even when the list is null.
            case 1:
                if (null != msg.obj) {
                    @SuppressWarnings("unchecked")
                    List<AccessEntry> models = (List<AccessEntry>) msg.obj;
                    LogUtils.debug(home.getClassName(), "get home_devices:" + models.size());
                    home.modeList.clear();
                    home.modeList.addAll(models);
                    home.modeAdapter.setItems(home.modeList);
                }
                home.createPromptDialog();
                break;

            default:
                break;
        }
    }
}
