package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.NotifyMode;

/**
 * The notice id arrives together with a NotifyMode value.
 */
public interface OrderListener {
    void onOrderNotified(String label,String noticeId, NotifyMode notifyMode);

    void onStatusChanged(String deviceId, String cardId, NotifyMode mode);
}
