/*
 * Applies result messages to the strategy fragment, keyed by msg.what. Loads and load errors come
 * in three pairs, one per list mode. Each pair clears the refresh and progress indicators only
 * when the fragment's current mode matches, so a late result for another mode leaves a running
 * load alone. Other codes update per-device maps in the pager adapter, patch single strategies or
 * linkages, or close the progress dialog and show a toast. msg.getData() carries nid, did and
 * strategy id under IntentKey names.
 */
package com.sn.vhome.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MainMessageHandler2 extends Handler {
    final MainStrategyFragment owner;

    MainMessageHandler2(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 254:
                if (this.owner.currentMode == ListMode.all) {
                    // The error text is shown only while the progress view is still loading.
                    // Otherwise it is dropped and only the indicators are reset.
                    if (this.owner.progressView.isLoading()) {
                        this.owner.showToastText((String) msg.obj);
                    }
                    this.owner.refreshLayout.setRefreshing(false);
                    this.owner.progressView.setLoading(false);
                }
                // This runs in every mode, unlike the indicator reset above.
                this.owner.refreshEmptyState();
                break;
            case 255:
                if (msg.obj != null) {
                    this.owner.populateRoster((List) msg.obj);
                } else {
                    // A null list is replaced by an empty one, so populateRoster always receives a
                    // non-null list.
                    this.owner.populateRoster(new ArrayList<>());
                }
                if (this.owner.currentMode == ListMode.all) {
                    this.owner.progressView.setLoading(false);
                    this.owner.refreshLayout.setRefreshing(false);
                }
                break;
            case 250:
                // arg1 carries a roster count, and a full reload runs only when it differs from
                // the number of rosters held. Example: 3 held and arg1 of 4 reloads, while 4 and 4
                // does nothing.
                if (this.owner.rosterRecords.size() != msg.arg1) {
                    this.owner.loadStrategies();
                    break;
                }
                break;
            case 233:
                // msg.obj is a device id. A reload is triggered only for a device the pager
                // adapter does not yet know.
                if (msg.obj != null && !this.owner.pagerAdapter.hasDevice((String) msg.obj)) {
                    this.owner.loadStrategies();
                    break;
                }
                break;
            case 251:
                Bundle bundle = msg.getData();
                this.owner.refreshStrategyMode(bundle.getString(IntentKey.nid.getKey5()), bundle.getString(IntentKey.did.getKey5()));
                break;
            case 236:
                if (msg.obj != null) {
                    this.owner.pagerAdapter.putEnabledMap((Map) msg.obj);
                    break;
                }
                break;
            case 249:
                this.owner.dismissProgressDialog();
                this.owner.showToast(R.string.set_success);
                break;
            case 247:
                this.owner.dismissProgressDialog();
                if (msg.obj != null) {
                    Bundle bundle2 = msg.getData();
                    Map statuses = (Map) msg.obj;
                    // The status map from msg.obj is changed in place. The bundle's strategy id is
                    // set to true when arg1 is 1 and to false for any other value, and the map is
                    // then passed on for that did.
                    statuses.put(bundle2.getString(IntentKey.strategyId.getKey5()), msg.arg1 == 1);
                    this.owner.updateStrategyEnabled(
                            bundle2.getString(IntentKey.did.getKey5()),
                            statuses);
                }
                break;
            case 252:
            // Both codes show the message text and close the progress dialog, and 248/246 below do
            // the same in the opposite order.
            case 241:
                this.owner.showToastText((String) msg.obj);
                this.owner.dismissProgressDialog();
                break;
            case 248:
            case 246:
                this.owner.dismissProgressDialog();
                this.owner.showToastText((String) msg.obj);
                break;
            case 253:
            case 242:
                // msg.obj names the item to remove from the device given by did. The progress
                // dialog closes even when obj is null.
                if (msg.obj != null) {
                    Bundle bundle3 = msg.getData();
                    this.owner.removeStrategyItem(bundle3.getString(IntentKey.did.getKey5()), (String) msg.obj);
                }
                this.owner.dismissProgressDialog();
                break;
            case 235:
                if (msg.obj != null) {
                    this.owner.pagerAdapter.putExpandedMap((Map) msg.obj);
                    break;
                }
                break;
            case 237:
                if (msg.obj != null) {
                    Bundle bundle4 = msg.getData();
                    this.owner.setGwName(bundle4.getString(IntentKey.did.getKey5()), (String) msg.obj);
                    break;
                }
                break;
            case 245:
                // The strategy-mode result (245) and the linkage-mode result (240) both go through
                // setStrategyList. They differ only in which mode lets them clear the indicators.
                if (msg.obj != null) {
                    Bundle bundle5 = msg.getData();
                    this.owner.setStrategyList(bundle5.getString(IntentKey.did.getKey5()), (List) msg.obj);
                }
                if (this.owner.currentMode == ListMode.strategy) {
                    this.owner.progressView.setLoading(false);
                    this.owner.refreshLayout.setRefreshing(false);
                    break;
                }
                break;
            case 244:
                if (this.owner.currentMode == ListMode.strategy) {
                    if (this.owner.progressView.isLoading()) {
                        this.owner.showToastText((String) msg.obj);
                    }
                    this.owner.progressView.setLoading(false);
                    this.owner.refreshLayout.setRefreshing(false);
                    break;
                }
                break;
            case 243:
                Bundle bundle6 = msg.getData();
                this.owner.markLinkageMode(bundle6.getString(IntentKey.nid.getKey5()), bundle6.getString(IntentKey.did.getKey5()));
                break;
            case 240:
                if (msg.obj != null) {
                    Bundle bundle7 = msg.getData();
                    this.owner.setStrategyList(bundle7.getString(IntentKey.did.getKey5()), (List) msg.obj);
                }
                if (this.owner.currentMode == ListMode.linkage) {
                    this.owner.progressView.setLoading(false);
                    this.owner.refreshLayout.setRefreshing(false);
                    break;
                }
                break;
            case 239:
                if (this.owner.currentMode == ListMode.linkage) {
                    if (this.owner.progressView.isLoading()) {
                        this.owner.showToastText((String) msg.obj);
                    }
                    this.owner.progressView.setLoading(false);
                    this.owner.refreshLayout.setRefreshing(false);
                    break;
                }
                break;
            case 238:
                if (msg.obj != null) {
                    Bundle bundle8 = msg.getData();
                    String deviceId = bundle8.getString(IntentKey.did.getKey5());
                    SensorLinkage linkage = (SensorLinkage) msg.obj;
                    this.owner.replaceLinkageItem(deviceId, linkage.getName(), linkage);
                    break;
                }
                break;
            case 234:
                if (msg.obj != null) {
                    // This needs did and strategy id from the bundle plus the string in msg.obj. A
                    // null obj leaves everything unchanged.
                    this.owner.setBackImgType(
                            msg.getData().getString(IntentKey.did.getKey5()),
                            msg.getData().getString(IntentKey.strategyId.getKey5()),
                            (String) msg.obj);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
