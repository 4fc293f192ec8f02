/*
 * Holds one host's properties as a map of string attributes, the form in which HostListIq writes
 * them as XML attributes. Typed setters encode enums and flags as numeric strings under HostKey
 * names, and typed getters decode them back. The getters fall back to null or a default when a
 * value is absent or not a number. putAttribute and getAttribute reach the map directly by any
 * key.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.gateway.DeviceType;
import com.sn.vhome.gateway.HostKey;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.gateway.SubscribeState;

import java.util.HashMap;
import java.util.Map;

public class HostInfo {

    /**
     * Package-private so HostListIq.toXml can iterate it directly; every key here becomes an
     * attribute name in the output.
     */
    Map<String, String> attributes = null;

    public HostInfo() {
        this.attributes = new HashMap<String, String>();
    }

    public String getMac() {
        return attributes.get(HostKey.hostMac.getValue());
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void setNotify(NotifyMode mode) {
        // Switching on a null mode throws NullPointerException, so callers must pass a value; none
        // is stored as "0" and notify as "1".
        switch (mode) {
            case none:
                attributes.put(HostKey.hostNotify.getValue(), "0");
                break;
            case notify:
                attributes.put(HostKey.hostNotify.getValue(), "1");
                break;
        }
    }

    public void setRestrictedType(BlacklistMode mode) {
        // Codes are normal 0, black 1, timerest 2 and immediately 3; a null mode throws, as in
        // setNotify.
        switch (mode) {
            case normal:
                attributes.put(HostKey.restrictedType.getValue(), "0");
                break;
            case black:
                attributes.put(HostKey.restrictedType.getValue(), "1");
                break;
            case timerest:
                attributes.put(HostKey.restrictedType.getValue(), "2");
                break;
            case immediately:
                attributes.put(HostKey.restrictedType.getValue(), "3");
                break;
        }
    }

    public void setSubscribed(SubscribeState state) {
        switch (state) {
            case none:
                attributes.put(HostKey.hostIsSubscribed.getValue(), "0");
                break;
            case subscribed:
                attributes.put(HostKey.hostIsSubscribed.getValue(), "1");
                break;
        }
    }

    public void setBlacklist(BlockState state) {
        // A null state leaves the current blacklist value untouched.
        if (state != null) {
            attributes.put(HostKey.hostblacklist.getValue(), state.getValue());
        }
    }

    public void setDeviceType(DeviceType type) {
        // A null type is stored as DeviceType.other rather than skipped, so the attribute is
        // always present after this call.
        if (type == null) {
            attributes.put(HostKey.hostDeviceType.getValue(), DeviceType.other.getValue());
        } else {
            attributes.put(HostKey.hostDeviceType.getValue(), type.getValue());
        }
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAtHome(boolean isAtHome) {
        attributes.put(HostKey.hostIsAtHome.getValue(), isAtHome ? "1" : "0");
    }

    /**
     * Only the key's presence is checked, so a key stored with a null value still gives true.
     */
    public Boolean hasAttribute(String key) {
        if (attributes.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    public String getHostName() {
        return attributes.get(HostKey.hostName.getValue());
    }

    public String getNick() {
        return attributes.get(HostKey.hostNick.getValue());
    }

    public void setMac(String mac) {
        attributes.put(HostKey.hostMac.getValue(), mac);
    }

    public String getIp() {
        return attributes.get(HostKey.hostIP.getValue());
    }

    public void setNick(String newNick) {
        attributes.put(HostKey.hostNick.getValue(), newNick);
    }

    /**
     * Has three outcomes: null when the key was never set, true only for the exact string "1", and
     * false for any other stored value such as "0".
     */
    public Boolean getAtHome() {
        if (attributes.containsKey(HostKey.hostIsAtHome.getValue())) {
            return "1".equals(attributes.get(HostKey.hostIsAtHome.getValue()));
        } else {
            return null;
        }
    }

    /**
     * Unlike setNick, a null nick leaves the current one in place instead of storing null.
     */
    public void setNickIfNotNull(String nick) {
        if (nick != null) {
            attributes.put(HostKey.hostNick.getValue(), nick);
        }
    }

    public SubscribeState getSubscribed() {
        int subValue = -1;
        // A missing value or any non-numeric text makes Integer.valueOf throw; the catch leaves
        // subValue at -1.
        try {
            subValue = Integer.valueOf(attributes.get(HostKey.hostIsSubscribed
                    .getValue().trim()));
        } catch (Exception ignored) {
        }
        SubscribeState subscribeState = null;

        // Only 0 and 1 map to a state, so -1 or any other number yields null.
        switch (subValue) {
            case 0:
                subscribeState = SubscribeState.none;
                break;
            case 1:
                subscribeState = SubscribeState.subscribed;
                break;
        }

        return subscribeState;
    }

    public BlockState getBlacklist() {
        int blacklistValue = -1;
        try {
            blacklistValue = Integer.valueOf(attributes.get(HostKey.hostblacklist.getValue().trim()));
        } catch (Exception ignored) {
        }
        // Defaults to unblock, so a missing, non-numeric or unknown value such as 5 reads as
        // unblock, unlike getSubscribed, which returns null.
        BlockState blockState = BlockState.unblock;

        // Codes are 0 unblock, 1 block, 2 trusted and 3 pertrusted.
        switch (blacklistValue) {
            case 0:
                blockState = BlockState.unblock;
                break;
            case 1:
                blockState = BlockState.block;
                break;
            case 2:
                blockState = BlockState.trusted;
                break;
            case 3:
                blockState = BlockState.pertrusted;
                break;
        }

        return blockState;
    }

}
