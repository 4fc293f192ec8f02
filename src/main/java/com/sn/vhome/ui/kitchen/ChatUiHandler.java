/*
 * Runs on a Handler and applies HomeFragment state changes keyed by msg.what. The changes cover
 * the offline and reconnect banners, the refresh timer and spinner, device-list replacement,
 * presence updates, and the home entry's name and icon. The last of these rebinds only the pager
 * page that is currently showing. Fields on the owning fragment are read and written directly, so
 * each case depends on those fields already being set up.
 */
package com.sn.vhome.ui.kitchen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.LogUtil;

import java.util.List;

class ChatUiHandler extends Handler {

    final HomeFragment owner;

    ChatUiHandler(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Requests a fresh device list when the service is bound, and always stops the title-bar
        // spinner that RefreshClickListener started.
        case 251:
            if (owner.nexusService != null) {
                owner.nexusService.requestDeviceList();
            }
            owner.titleBar.setRefreshing(false);
            break;
        // Shows the server-offline hint with a reconnect button, stops the timer, then shows the
        // offline view.
        case 247:
            owner.setOfflineHint(R.string.off_line_from_server);
            owner.setReconnectVisible(true);
            owner.stopRefreshTimer();
            owner.setOfflineVisible(true);
            break;
        case 249:
            owner.stopRefreshTimer();
            owner.setOfflineVisible(true);
            break;
        // Stops the timer and hides the reconnect button; the offline view is left as it is.
        case 248:
            owner.stopRefreshTimer();
            owner.setReconnectVisible(false);
            break;
        case 246:
            owner.setOfflineHint(R.string.network_disabled);
            owner.setReconnectVisible(true);
            owner.setOfflineVisible(true);
            owner.stopRefreshTimer();
            break;
        // A non-null list replaces the owner's devices in place before it is handed to the
        // adapter. The progress callback runs even when obj is null, using the adapter's current
        // count.
        case 255: {
            // 读取设备列表
            if (msg.obj != null) {
                List devicelist = (List) msg.obj;
                owner.devices.clear();
                owner.devices.addAll(devicelist);
                owner.deviceAdapter.setDevices(owner.devices);
            }
            owner.onProgressChanged(owner.deviceAdapter.getCount());
        }
            break;
        // Needs a String presence in obj and a "nid" in the data bundle; without either it logs
        // and returns without touching the adapter.
        case 250: {
            // 设备在线状态改变
            Bundle bundle = msg.getData();
            if (msg.obj == null || bundle == null || !bundle.containsKey("nid")) {
                LogUtil.d(owner.getClassName(), "presence==null||bundle==null");
                return;
            }
            String presence = (String) msg.obj;
            String nid = bundle.getString("nid");
            owner.deviceAdapter.updatePresence(nid, presence);
            LogUtil.d(owner.getClassName(), "presence change =" + presence + "&nid=" + nid);
        }
            break;

        // Cases 243 and 253 do the same thing. They rename the home entry and rebind the page only
        // if the pager is on its last page, because that is where the home entry sits (see case
        // 254).
        case 243: {
            if (msg.obj != null && owner.home != null) {
                String remoteNid = (String) msg.obj;
                owner.home.deviceName = remoteNid;
                if (owner.pageView.getCurrentItem() == owner.pagerAdapter.getCount() - 1)
                    owner.pagerAdapter.bindPage(owner.pageView.getCurrentItem());
            }
        }
            break;
        case 253: {
            if (msg.obj != null && owner.home != null) {
                String remoteNid = (String) msg.obj;
                owner.home.deviceName = remoteNid;
                if (owner.pageView.getCurrentItem() == owner.pagerAdapter.getCount() - 1)
                    owner.pagerAdapter.bindPage(owner.pageView.getCurrentItem());
            }
        }
            break;
        // Sets the home entry's icon bitmap, with the same last-page rebind rule.
        case 252: {
            if (msg.obj != null && owner.home != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                owner.home.icon = bitmap;
                if (owner.pageView.getCurrentItem() == owner.pagerAdapter.getCount() - 1)
                    owner.pagerAdapter.bindPage(owner.pageView.getCurrentItem());
            }
        }
            break;
        // Mutates the received list by appending home after the other items, so home becomes the
        // last page. The cases above compare against that last position.
        case 254: {
            if (msg.obj != null) {
                List items = (List) msg.obj;
                if (owner.home != null) {
                    items.add(owner.home);
                }
                owner.updatePages(items);
            }
        }
            break;
        default:
            break;
        }
    }
}
