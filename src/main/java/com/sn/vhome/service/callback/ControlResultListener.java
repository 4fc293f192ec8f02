/*
 * Callback contract for outcomes that carry two strings and an Integer code, plus DeviceInfo2 and
 * ItemInfo list variants and a three-string failure method; code is boxed, so it can arrive as
 * null.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

public interface ControlResultListener {

    void onControlResult(String result1, String result2, Integer code);

    void onControlResultMessage(String result1, String result2, Integer code, String message);

    void onScenesLoaded(String result1, String result2, List<DeviceInfo2> results, Integer code);

    void onRoomsLoaded(String result1, String result2, List<ItemInfo> results, Integer code);

    void onCommandFailed(String status, String message, String result);

}
