/*
 * Fetches the sub-device list of one device over HTTP and turns it into events for the rest of the
 * app. run calls requestSubDevList, which queries the `_swSubDevT` table, optionally narrowed to
 * one sub-device. parseSubDevices then reads the JSON array from the reply, building each record
 * with parseSubDevice and attaching appliance types from FloorStore. With a sub-device id set, run
 * reports only the matching record; otherwise it filters out PoE devices, sorts the rest and
 * reports both lists. Every outcome, success or failure, ends with host.onTaskEnd.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager.NameNotFoundException;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.service.codec.PoeDeviceChecker;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取子设备列表
 */
public class GetSubDevListTask extends BaseTask {
    
    private static final String TAG = GetSubDevListTask.class.getCanonicalName();

    private String deviceId;

    private String location;

    /**
     * When non-null, the query is narrowed to this sub-device and run looks for it in the reply;
     * when null, the whole list is fetched and reported.
     */
    private String subDeviceId;

    private String deviceCode;

    private String networkId;

    /**
     * Taken from showPrg. When true, run also sends the full list through notifySubDevices, and
     * failures go only to notifySubStateCheck instead of the per-device or group events.
     */
    private boolean notifyAll;
    
    private TaskManager host;

    public GetSubDevListTask(TaskManager mHost, String nId, String did, String sdid, String deviceCode, boolean showPrg, String location) {

        // The key hashes the class with the network id, device id and location; the sub-device id
        // and code are not part of it.
        tag = TextHelper.sha1Key(GetSubDevListTask.class, nId, did, location);
        this.networkId = nId;
        this.deviceId = did;
        this.deviceCode = deviceCode;
        this.subDeviceId = sdid;
        this.location = location;
        this.notifyAll = showPrg;
        host = mHost;
    }
    
    
    /**
     * Copies each field only when its key is present, so absent keys leave the record's defaults.
     * Name, sub key, address and private data arrive URL-encoded and are decoded as UTF-8; for
     * name, sub key and private data the raw string is stored if the encoding is rejected.
     */
    private NeSubDeviceRecord parseSubDevice(JSONObject obj) throws JSONException {

        NeSubDeviceRecord sub = new NeSubDeviceRecord();

        if (obj.has(Ne500Defines.SubDevT.swDeviceID.getKey()))
            sub.setSubDid(obj.getString(Ne500Defines.SubDevT.swDeviceID.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swConStatus.getKey()))
            sub.setConnStatus(obj.getString(Ne500Defines.SubDevT.swConStatus.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swDeviceCode.getKey()))
            sub.setCode(obj.getString(Ne500Defines.SubDevT.swDeviceCode.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swDeviceName.getKey())) {

            try {
                sub.setName(URLDecoder.decode(obj.getString(Ne500Defines.SubDevT.swDeviceName.getKey()),
                        "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {

                sub.setName(obj.getString(Ne500Defines.SubDevT.swDeviceName.getKey()));
                e.printStackTrace();
            }
        }
        if (obj.has(Ne500Defines.SubDevT.swDeviceType.getKey()))
            sub.setdType(obj.getString(Ne500Defines.SubDevT.swDeviceType.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swSubKey.getKey())) {

            try {
                sub.setSubKey(URLDecoder.decode(obj.getString(Ne500Defines.SubDevT.swSubKey.getKey()),
                        "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {

                sub.setSubKey(obj.getString(Ne500Defines.SubDevT.swSubKey.getKey()));
                e.printStackTrace();
            }
        }
        if (obj.has(Ne500Defines.SubDevT.swPower.getKey()))
            sub.setPower(obj.getString(Ne500Defines.SubDevT.swPower.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swValue.getKey()))
            sub.setValue(obj.getString(Ne500Defines.SubDevT.swValue.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swLastTime.getKey()))
            sub.setLastTime(obj.getString(Ne500Defines.SubDevT.swLastTime.getKey()));
        if (obj.has(Ne500Defines.SubDevT.swAddress.getKey())) {
            try {
                sub.setAddr(URLDecoder.decode(obj.getString(Ne500Defines.SubDevT.swAddress.getKey()),
                        "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (obj.has(Ne500Defines.SubDevT.swPrivate.getKey())) {
            try {
                sub.setPrivateStrtoMap(URLDecoder.decode(obj.getString(Ne500Defines.SubDevT.swPrivate.getKey()),
                        "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                sub.setPrivateStrtoMap(obj.getString(Ne500Defines.SubDevT.swPrivate.getKey()));
                e.printStackTrace();
            }
        }

        return sub;
    }

    /**
     * Returns an empty list for a null or empty reply. A JSONException part way through is printed
     * and the records parsed before it are returned, e.g. a bad third element yields a two-element
     * list.
     */
    private List<NeSubDeviceRecord> parseSubDevices(Map<String, String> map) {

        List<NeSubDeviceRecord> subs = new ArrayList<NeSubDeviceRecord>();

        if (map == null || map.size() == 0)
            return subs;

        // 查找是否具备子设备支持应用场景，如果是：把应用场景集合列表赋值给子设备
        try {
            JSONArray ja = new JSONArray(map.get("_swSubDevT"));
            // One store serves every element of the loop.
            FloorStore fs = new FloorStore(host.getContext());
            for (int i = 0; i < ja.length(); i++) {
                NeSubDeviceRecord sub = parseSubDevice(ja.getJSONObject(i));
                // The reply carries no device or network id, so each record is stamped with this
                // task's ids.
                sub.setDid(deviceId);
                sub.setNid(networkId);
                sub.setApplList(fs.getElecTypes(deviceId, sub.getSubDid()));
                subs.add(sub);
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return subs;
    }


    /**
     * Without a sub-device id the args stay null and the query is unfiltered. With one, the device
     * code is added only if it is also given: sdid "A" with a null code sends just the device-id
     * key with "A".
     */
    private Map<String, String> requestSubDevList() throws NameNotFoundException, HttpException,
            IOException, JSONException {

        Map<String, String> args = null;
        if (subDeviceId != null) {
            args = new HashMap<String, String>();
            args.put(Ne500Defines.SubDevT.swDeviceID.getKey(), subDeviceId);
            if (deviceCode != null)
                args.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
        }
        HttpRequester hr = new HttpRequester(host.getContext());
        return hr.queryMap("_swSubDevT", location, args);
    }

    @Override
    public void run() {

        Logger.debug(TAG, "HTTPTask : GetSubDevListTask.run");
        try {
            Map<String, String> map = requestSubDevList();

            List<NeSubDeviceRecord> subs = parseSubDevices(map);

            if (subDeviceId != null) {

                // An empty reply for a single sub-device is reported as a failure with the generic
                // unknown-error text.
                if (subs.size() == 0) {

                    EventDispatcher3.getInstance().notifyStrategyTriple(networkId, deviceId, subDeviceId);
                    EventDispatcher3.getInstance().notifySubDeviceAction(networkId, deviceId, subDeviceId,
                            host.getContext().getString(R.string.unknown_error));
                }
                else {

                    // Linear search for the first record whose sub id matches; i equals the list
                    // size when none does. For ids [X, Y] and sdid Y it stops at 1.
                    int i = 0;
                    while (i < subs.size() && !subDeviceId.equals(subs.get(i).getSubDid())) {
                        ++i;
                    }

                    if (i < subs.size()) {

                        EventDispatcher3.getInstance().notifySubDeviceDetail(networkId, deviceId, subDeviceId,
                                subs.get(i));
                        EventDispatcher3.getInstance().notifySubDeviceUpdate(networkId, deviceId, subDeviceId,
                                subs.get(i));
                    }
                    else {
                        // A requested sub-device that is absent from a non-empty reply is reported
                        // the same way as an empty reply.
                        EventDispatcher3.getInstance().notifyStrategyTriple(networkId, deviceId, subDeviceId);
                        EventDispatcher3.getInstance().notifySubDeviceAction(networkId, deviceId, subDeviceId,
                                host.getContext().getString(R.string.unknown_error));
                    }
                }

            }
            else {
                // PoE devices are kept out of the control list only; the flagged event still
                // receives them.
                List<NeSubDeviceRecord> nonPoeSubs = new ArrayList<NeSubDeviceRecord>();
                for (NeSubDeviceRecord sub : subs) {

                    if (!PoeDeviceChecker.isPoeDevice(sub.getCode())) {
                        nonPoeSubs.add(sub);
                    }
                }

                // Sorts by NeSubDeviceRecord's natural order; the full list keeps the order of the
                // reply.
                Collections.sort(nonPoeSubs);

                // The flag is true when at least one non-PoE sub-device remains.
                // The flagged event gets the full list, the control event the filtered one.
                boolean hasNonPoe = nonPoeSubs.size() > 0;
                EventDispatcher3.getInstance().notifySubDevicesFlagged(networkId, deviceId, subs, hasNonPoe);
                EventDispatcher3.getInstance().notifySubDevicesCtl(networkId, deviceId, nonPoeSubs);
            }

            // Sent after either branch with the unsorted full list, including when a single
            // sub-device was requested.
            if (notifyAll)
                EventDispatcher3.getInstance().notifySubDevices(networkId, deviceId, subs);

        }
        catch (HttpException e) {
            e.printStackTrace();

            // HTTP failures take their text from the host; other exceptions take theirs from
            // NetErrorMessages below.
            String tip = host.getErrorMessage(e);

            // notifyAll wins over subDeviceId, so in that mode the single-device failure events
            // are not sent.
            if (notifyAll)
                EventDispatcher3.getInstance().notifySubStateCheck(networkId, deviceId, tip);
            else if (subDeviceId != null) {
                EventDispatcher3.getInstance().notifyStrategyTriple(networkId, deviceId, subDeviceId);
                EventDispatcher3.getInstance().notifySubDeviceAction(networkId, deviceId, subDeviceId, tip);
            }
            else {
                EventDispatcher3.getInstance().notifyStrategyCtl(networkId, deviceId);
                EventDispatcher3.getInstance().notifyGroupState(networkId, deviceId, tip);
            }

        }
        catch (Exception e) {
            e.printStackTrace();

            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);

            if (notifyAll)
                EventDispatcher3.getInstance().notifySubStateCheck(networkId, deviceId, tip);
            else if (subDeviceId != null) {
                EventDispatcher3.getInstance().notifyStrategyTriple(networkId, deviceId, subDeviceId);
                EventDispatcher3.getInstance().notifySubDeviceAction(networkId, deviceId, subDeviceId, tip);

            }
            else {
                EventDispatcher3.getInstance().notifyStrategyCtl(networkId, deviceId);
                EventDispatcher3.getInstance().notifyGroupState(networkId, deviceId, tip);
            }
        }
        finally {
            // Reports the end with TAG, the class's canonical name, not the hashed tag set in the
            // constructor.
            host.onTaskEnd(TAG);
        }
    }
}
