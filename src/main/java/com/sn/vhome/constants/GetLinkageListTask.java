/*
 * Fetches a hub's linkage table over HTTP, optionally filtered by sensor id, actions or both. Each
 * JSON entry becomes a SensorLinkage, enriched from the local DeviceStore, and the list is
 * published through CallbackDispatcher. Which callback fires depends on which filters were given,
 * and each of the four success callbacks is paired with a failure callback that carries the
 * localized linkage-list failure text. Only the unfiltered list is sorted by name with
 * LinkageNameComparator, and only that list is also sent to EventDispatcher3.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

class GetLinkageListTask implements Runnable {
    final String hubDid;
    final String location;
    final String requestId;
    final String subDid;
    final String actions;

    final HomeController owner;

    GetLinkageListTask(HomeController owner, String hubDid,
                       String location, String requestId, String subid, String act) {
        this.owner = owner;
        this.hubDid = hubDid;
        this.location = location;
        this.requestId = requestId;
        this.subDid = subid;
        this.actions = act;
    }

    @Override
    public void run() {

        // Without a hub id the unfiltered failure callback is used, whatever filters were set.
        if (hubDid == null) {
            Logger.debug(HomeController.TAG, "getLinkageList null==location");
            CallbackDispatcher.getInstance().notifyEventRemoved(location, requestId, owner.context.getString(R.string.get_linkage_list_failure));
            return;
        }
        String errMsg = null;
        try {
            // The request map stays null when neither filter is given, so queryMap receives null
            // rather than an empty map; with both, it carries the sensor id and the actions value
            // as given, without URL encoding.
            Map requestMap = null;
            if (subDid != null) {
                requestMap = new HashMap();
                requestMap.put(LinkageKey.swSensorID.getValue(), subDid);
            }
            if (actions != null) {
                if (requestMap != null) {
                    requestMap.put(LinkageKey.swLinkActions.getValue(), actions);
                } else {
                    requestMap = new HashMap();
                    requestMap.put(LinkageKey.swLinkActions.getValue(), actions);
                }

            }
            HttpRequester http = new HttpRequester(owner.context);
            Map responseMap = http.queryMap("_swLinkageT", hubDid, requestMap);

            ArrayList<SensorLinkage> linkages = new ArrayList<SensorLinkage>();
            // The response entry under the table name must be a JSON array string; malformed text
            // makes parsing throw, and the catch-all reports that as a failure.
            final JSONArray jsonArray = new JSONArray((String) responseMap.get("_swLinkageT"));
            Logger.debug(HomeController.TAG, "Http LinkageList result: " + (String) responseMap.get("_swLinkageT"));
            DeviceStore store = new DeviceStore(this.owner.context);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                SensorLinkage link = owner.parseLink(jsonObject);
                // Each linkage is tagged with requestId as its device id, and the same requestId
                // plus the linkage's scene id is used to look up a stored SensorDevice.
                link.setDeviceId(requestId);
                SensorDevice dev = store.findDevice(requestId, link.getSceneId());
                // When the store has no matching device, mode and sensor type stay as parseLink
                // left them.
                if (dev != null) {
                    link.setMode(dev.getProductId());
                    link.setSensorType(dev.getSensorType());
                }
                linkages.add(link);
            }
            // Filter combinations map to callbacks as follows: both set goes to notifyRuleList,
            // actions only to notifyRuleDeviceChange, sensor id only to notifyDeviceListWithId,
            // and neither to notifyDeviceListChange plus EventDispatcher3.notifyDevicesB. An empty
            // array still delivers an empty list on the chosen callback.
            if (actions != null && subDid != null) {
                CallbackDispatcher.getInstance().notifyRuleList(location, requestId, subDid, actions, linkages);
            } else if (actions != null) {
                CallbackDispatcher.getInstance().notifyRuleDeviceChange(location, requestId, actions, linkages);
            } else if (subDid != null) {
                CallbackDispatcher.getInstance().notifyDeviceListWithId(location, requestId, subDid, linkages);
            } else {
                if (linkages != null && linkages.size() > 0) {
                    // Sorted in place by getName with String.compareTo, so the order is
                    // case-sensitive and a null name throws, which turns the whole call into a
                    // failure.
                    Collections.sort(linkages, new LinkageNameComparator(this));
                }
                CallbackDispatcher.getInstance().notifyDeviceListChange(location, requestId, linkages);
                EventDispatcher3.getInstance().notifyDevicesB(location, requestId, linkages);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        }
        if (errMsg != null) {
            // Failure callbacks follow the same branching as the success callbacks, so the
            // listener for this request shape receives the error.
            if (actions != null && subDid != null) {
                CallbackDispatcher.getInstance().notifyRuleText(location, requestId, subDid, actions, owner.context.getString(R.string.get_linkage_list_failure));
            } else if (actions != null) {
                CallbackDispatcher.getInstance().notifyEventFourB(location, requestId, actions, owner.context.getString(R.string.get_linkage_list_failure));
            } else if (subDid != null) {
                CallbackDispatcher.getInstance().notifyEventFour(location, requestId, subDid, owner.context.getString(R.string.get_linkage_list_failure));
            } else {
                CallbackDispatcher.getInstance().notifyEventRemoved(location, requestId, owner.context.getString(R.string.get_linkage_list_failure));
            }
        }
    }
}
