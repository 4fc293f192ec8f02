/*
 * Callback contract for cloud-side results. Most methods take a result and description string,
 * then a typed payload such as a TimePlan, a RosterItem2, a blacklist mode with block state, a
 * flag or a string list. Other methods hand over raw payloads with no result pair, such as a
 * JSONObject, a byte array, a Bitmap, or lists of HostInfo or RosterItem2. Gateway removal,
 * gateway renaming and cloud pairing are reported with plain strings.
 */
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

public interface CloudEventListener {
    void onModel(DeviceRecord deviceRecord);
    void onGatewayAdded(String result,String description,int statusCode,String modeName);
    void onBlacklistChanged(String result,String description,BlacklistMode blacklistMode,BlockState state);
    void onItem(String result,String description,RosterItem2 rosterItem2);
    void onPlan(String result,String description,TimePlan timePlan);
    void onQuad(String result, String description, String deviceId, String roomRawData);
    void onList(String result, String description, List<String> analyzedData);
    void onPresence(String result, String description, org.jivesoftware.smack.c.q statusData, String packetId);
    void onFlag(String result, String description, boolean flag);
    /**
     * onRoster delivers RosterItem entries, while onItem and onRosterItems use RosterItem2.
     */
    void onRoster(String result, List<RosterItem> data);
    void onJsonReceived(String labelFromJson, JSONObject json);
    void onBytes(String label, byte[] bytes, String getData);
    void onPlanChanged(String result, String description, TimePlan timePlan);
    void onHosts(String extensionHostName, List<HostInfo> domainInfo);
    void onRosterItems(List<RosterItem2> search);
    void onBitmap(String label, Bitmap bitmap);
    void onAffiliationFetchFailed(String jid, String message);
    void onTextThirdE(String info, String deviceLabel, String targetUrl);
    void onTextRemoved(String code);
    void onGatewayRemoved(String gwJid, String deviceId);
    void onGatewayRenamed(String gwId, String newName);
    void onStateTriple(String data, String timerId, String imgPath);
    void onCloudPair(String code, String timerId);
    void onResult(String code, String timerId, String zoneId);
    void onCloudPairChanged(String labelInfo, String domainName);
    void onCloudPairRemoved(String result, String description);

    /**
     * Takes the same BlacklistMode and BlockState pair as onBlacklistChanged, but with text and id
     * strings where that method has result and description.
     */
    void onBlacklist(String text, String id, BlacklistMode blacklistMode, BlockState state);
}
