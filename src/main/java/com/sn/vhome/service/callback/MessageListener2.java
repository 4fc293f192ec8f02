/*
 * Callback contract that MessageDispatcher calls with each dispatched Android Message.
 */
package com.sn.vhome.service.callback;

import android.os.Message;

public interface MessageListener2 {
    void handleMessage(Message msg);
}
