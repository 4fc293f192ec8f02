/*
 * Callback contract of 24 abstract methods for strategy results, each opening with String keys and
 * carrying ne500 or sensor records, lists, flags or plain text. An implementation must supply
 * every method, since none has a body here.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.List;
import java.util.Map;

public interface StrategyListener {
    void onStrategyInfo(String id, String key, StrategyInfoRecord info);
    void onStrategySubDevice(String id, String key, String value, NeSubDeviceRecord subDevice);
    void onStrategyInfoFor(String id, String key, String value, StrategyInfoRecord info);
    void onSubKeys(String id, String key, String value, List<SubKeyRecord> subKeys);
    void onStrategyFlag(String id, String key, String value, boolean flag);
    /**
     * The only method here with a map payload: a Map of String to Boolean flags plus an int count,
     * alongside the single boolean.
     */
    void onStrategyFlags(String id, String key, String value, boolean flag, Map<String, Boolean> flags, int count);
    void onStrategySubDevices(String id, String key, List<NeSubDeviceRecord> subDevices);
    void onStrategySubDevicesFlag(String id, String key, List<NeSubDeviceRecord> subDevices, boolean flag);
    void onStrategyListFetchFailed(String id, String key, boolean enabled);
    void onStrategyRemoved(String id, String key);
    void onStrategyUpdated(String id, String key, String value, StrategyInfoRecord info);
    void onStrategyItems(String id, String key, List<SensorLinkage> items);
    void onStrategyList(String id, String key, List<StrategyRecord> strategies, boolean flag);
    /**
     * Overloaded with the three-String form below, which adds a type string; implementers must
     * define both.
     */
    void onStrategyChanged(String id, String key);
    void onStrategyChanged(String id, String key, String type);
    void onStrategyCode(String id, String key, String code);
    void onStrategyDetail(String id, String key, String value);
    void onStrategyTagged(String id, String key, String value, String text);
    void onStrategyEdited(String id, String key, String value);
    void onStrategyErrorText(String id, String key, String value, String text);
    void onStrategyReset(String id, String key, String value);
    void onStrategyFailedText(String id, String key, String value, String text);
    void onStrategyDone(String id, String key, String value);

    /**
     * Its parameters are named rawNeMessage and nid, but it takes two Strings in the same
     * positions as onStrategyRemoved.
     */
    void onStrategyCleared(String rawNeMessage, String nid);
}
