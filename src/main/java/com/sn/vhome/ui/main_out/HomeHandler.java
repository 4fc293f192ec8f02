/*
 * Applies each message posted by HomeFragment to its views and state, on the looper of the thread
 * that built the fragment. The fragment's callbacks fill msg.obj, arg1 or the Bundle, and each
 * case reads them back with matching casts, so the payload type of each code must stay in step
 * with the method that sends it. Several cases combine cancelTimers, setOfflineVisible and
 * showReconnectButton to switch between the online, reconnecting and offline looks.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.utils.Logger;

import java.util.List;

class HomeHandler extends Handler {

    final HomeFragment home;

    HomeHandler(HomeFragment f) {
        home = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HomeFragment.MESSAGE_ROSTER_EMPTY:

                // Ends the load in the service and stops the title bar spinner started by the
                // refresh button.
                if (home.nexusService != null) {
                    home.nexusService.finishLoad();
                }

                home.loadingView.setLoadingState(false);

                break;

            case HomeFragment.MESSAGE_AVATAR_KEY:

                if (msg.obj != null && home.currentHome != null) {

                    home.currentHome.icon = (Bitmap) (msg.obj);
                    // currentHome is appended as the last page, so the page is rebound only when
                    // that last page is the visible one.
                    if (home.pageView.getCurrentItem() == home.pagerAdapter.getCount() - 1) {
                        home.pagerAdapter.bindPage(home.pageView.getCurrentItem());
                    }

                }

                break;

            case HomeFragment.MESSAGE_PRESENCE_CHANGE:
                Bundle data = msg.getData();

                // onNotified sets the nid key; if any part is missing, the case only logs.
                if (msg.obj != null && data != null && data.containsKey("nid")) {

                    String presence = (String) msg.obj;
                    String nid = data.getString("nid");

                    home.deviceAdapter.updatePresence(nid, presence);
                    Logger.warn(home.getClassName(), "presence change =" + presence + "&nid=" + nid);
                } else {
                    Logger.warn(home.getClassName(), "presence==null||bundle==null");
                }

                break;

            case HomeFragment.MESSAGE_GATEWAY_NAME:

                if (msg.obj != null && home.currentHome != null) {
                    home.currentHome.deviceName = (String) (msg.obj);
                    if (home.pageView.getCurrentItem() == home.pagerAdapter.getCount() - 1) {
                        home.pagerAdapter.bindPage(home.pageView.getCurrentItem());
                    }
                }

                break;

            case HomeFragment.MESSAGE_DEVICE_INFO:

                home.getTitleBar().setLeftNewShow(true);

                break;

            case HomeFragment.MESSAGE_DEVICE_DETAIL:

                if (msg.obj != null && home.currentHome != null) {
                    home.currentHome.deviceName = (String) (msg.obj);
                    if (home.pageView.getCurrentItem() == home.pagerAdapter.getCount() - 1) {
                        home.pagerAdapter.bindPage(home.pageView.getCurrentItem());
                    }
                }

                break;

            case HomeFragment.MESSAGE_DEVICE_LIST:

                if (msg.obj != null) {

                    // obj is a fresh copy from sendHomeList, and deviceList, the adapter's list,
                    // is refilled in place.
                    List<Device2> loadHomes = (List<Device2>) (msg.obj);
                    home.deviceList.clear();
                    home.deviceList.addAll(loadHomes);
                    home.deviceAdapter.setDevices(home.deviceList);

                }

                // Runs even when obj is null, reporting the current count.
                home.onDeviceCountChanged(home.deviceAdapter.getCount());
                break;

            case HomeFragment.MESSAGE_SCAN_UPDATE:

                /** 扫描结果改变 */
                if (msg.obj != null) {
                    List<Object> scannedList = (List<Object>) (msg.obj);

                    if (home.currentHome != null) {
                        // The list is a fresh one from sendScanDevices, so appending the gateway
                        // here places it after every scanned entry.
                        scannedList.add(home.currentHome);
                    }

                    home.updatePages(scannedList);
                }

                break;

            case HomeFragment.MESSAGE_NETWORK_EVENT:
                // A connection event cancels the two-minute timeout and hides the offline page.
                home.cancelTimers();
                home.setOfflineVisible(false);

                break;

            // Leaves the offline page as it is and only swaps the progress bar back to the button.
            case HomeFragment.MESSAGE_SHOW_RECONNECT:
                home.cancelTimers();
                home.showReconnectButton(true);

                break;
            // Both failure cases show the same offline look, each with a different hint text.
            case HomeFragment.MESSAGE_NETWORK_DISABLED:
                home.setOfflineHint(R.string.network_disabled);
                home.setOfflineVisible(true);
                home.showReconnectButton(true);
                home.cancelTimers();

                break;

            case HomeFragment.MESSAGE_SERVER_DISABLED:
                /*
				 * 云端网络连接失败
				 */
                home.setOfflineHint(R.string.off_line_from_server);
                home.setOfflineVisible(true);
                home.cancelTimers();
                home.showReconnectButton(true);
                break;
            case HomeFragment.MESSAGE_GATEWAY_LIST:
                break;
            default:
                break;
        }
    }
}
