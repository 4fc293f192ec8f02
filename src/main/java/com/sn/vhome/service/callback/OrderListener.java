/*
 * A single callback that reports a status change with a notice id and a NotifyMode.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.NotifyMode;

public interface OrderListener {
    void onStatusChanged(String label,String noticeId, NotifyMode notifyMode);
}
