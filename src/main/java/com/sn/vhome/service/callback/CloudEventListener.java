package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.iq.RosterItem;
import com.sn.vhome.iq.RosterItem2;
import com.sn.vhome.xml.HostInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Broad callback surface; implementations must provide all of these methods, even ones they
 * ignore.
 */
public interface CloudEventListener {
    void onDeviceRecordChanged(DeviceRecord deviceRecord);
    /**
     * Passes the same result and description pair as most methods here, plus a numeric code and
     * mode name.
     */
    void onStatusCode(String result,String description,int statusCode,String modeName);
    void onBlacklistChanged(String result,String description,BlacklistMode blacklistMode,BlockState state);
    void onRosterItem2(String result,String description,RosterItem2 rosterItem2);
    void onTimePlanChanged(String result,String description,TimePlan timePlan);
    void onDetailReceived(String result, String description, String deviceId, String roomRawData);
    void onListChanged(String result, String description, List<String> analyzedData);
    /**
     * statusData uses a class from the Smack library, so implementers depend on that library's
     * types.
     */
    void onPacketReceived(String result, String description, org.jivesoftware.smack.c.q statusData, String packetId);
    void onFlagChanged(String result, String description, boolean flag);
    /**
     * Delivers only a result and the data list, with no description argument.
     */
    void onRosterLoaded(String result, List<RosterItem> data);
    void onJsonReceived(String labelFromJson, JSONObject json);
    /**
     * The bytes go to the listener as a raw array, with no length or range supplied.
     */
    void onBytesReceived(String label, byte[] bytes, String getData);
    void onTimePlanUpdated(String result, String description, TimePlan timePlan);
    void onHostsLoaded(String extensionHostName, List<HostInfo> domainInfo);
    void onItemsLoaded(List<RosterItem2> search);
    /**
     * A Bitmap argument means implementers likely need to run UI updates on the Android main
     * thread.
     */
    void onBitmapLoaded(String label, Bitmap bitmap);
    void onInfoUpdated(String info, String deviceLabel);
    void onInfoUpdatedDetail(String info, String deviceLabel, String targetUrl);
    void onCodeReceived(String code);
    void onResultReceived(String code, String timerId);
    void onValueReceived(String data, String timerId);
    void onValueReceivedDetail(String data, String timerId, String imgPath);
    void onHostReceived(String code, String timerId);
    void onHostReceivedDetail(String code, String timerId, String zoneId);
    void onLabelReceived(String labelInfo, String domainName);
    /**
     * Carries only a result and description pair.
     */
    void onNoticeReceived(String result, String description);

    void onTextThirdE(String text, String a, String b);

    void onModel(DeviceRecord status);

    void onBitmap(String text, Bitmap bitmap);

    void onPairUpdated(String text, String id);

    void onPairFull(String text, String id, int index, String email);

    void onBlacklist(String text, String id, BlacklistMode blacklistMode, BlockState state);

    void onItem(String text, String id, RosterItem2 email);

    void onPlan(String text, String id, TimePlan plan);

    void onQuad(String text, String attrname, String order, String username);

    void onList(String text, String attrname, List<String> order);

    void onPresence(String text, String attrname, org.jivesoftware.smack.c.q order, String username);

    void onFlag(String text, String attrname, boolean order);

    void onRoster(String text, List<RosterItem> attrname);

    void onJson(String text, JSONObject attrname);

    void onBytes(String text, byte[] attrname, String email);

    void onTextRemoved(String email);

    void onHosts(String text, List<HostInfo> auth);

    void onDisplayPair(String text, String auth);

    void onRosterItems(List<RosterItem2> desiredRole);

    void onPlanChanged(String text, String attrname, TimePlan order);

    void onPasswordPair(String text, String attrname);

    void onStateTriple(String text, String attrname, String order);

    void onCloudPair(String text, String auth);

    void onResult(String text, String attrname, String order);

    void onCloudPairChanged(String text, String auth);

    void onCloudPairRemoved(String text, String auth);
}
