/*
 * Handles taps on SwHome's pager buttons. The String item "search" starts a sub-device search, but
 * only for an admin. An ItemInfo item opens the help page when its state is BeReset, and otherwise
 * asks the service to add the device by its name. Each request shows a busy state only for a
 * non-offline code and passes its code to showTaskFailure.
 */
package com.sn.vhome.ui.sw;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class SwHomeItemClickListener implements PagerItemClickListener{

	final SwHome parent;
	SwHomeItemClickListener(SwHome swhome) {
		this.parent = swhome;
	}
    @Override
    public void onItemAction(View view, int position, Object obj) {
        // Taps within the click interval are dropped before any request is made.
        if (parent.checkClickInterval()) {
            if (obj instanceof String) {
                String action = (String) obj;
                if (action.equals("search")) {
                    if (parent.nexusService != null) {
                        // A non-admin gets a toast and no request is sent.
                        if (parent.isAdmin) {
                            int resultCode = parent.nexusService.searchSubDevices(parent.nid, parent.did,
                                    parent.name);
                            if (!DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                                parent.showState(2);
                            }
                            parent.showTaskFailure(resultCode);
                        } else {
                            parent.showToast(R.string.ipc_settings_is_not_owned);
                        }
                    }
                }
            } else if (obj instanceof ItemInfo) {
                ItemInfo item = (ItemInfo) obj;
                if (item.state == AddResetState.BeReset) {
                    Intent intent = new Intent(parent, HelpWebView.class);
                    parent.startActivity(intent);
                } else if (parent.nexusService != null) {
                    int resultCode = parent.nexusService.addSubDevice(parent.nid, parent.did, parent.name, item.name);
                    if (!DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                        parent.startRefresh();
                        // mode and addEnabled are set only on a non-offline code. SwHomeHandler
                        // later reads them to remove the added page and to decide whether to show
                        // toasts.
                        parent.mode = item.name;
                        parent.addEnabled = true;
                    }
                    parent.showTaskFailure(resultCode);
                }
            }
        }
    }

}
