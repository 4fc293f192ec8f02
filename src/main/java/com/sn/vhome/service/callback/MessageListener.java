package com.sn.vhome.service.callback;

import com.sn.vhome.model.DetailItem;

import java.util.List;

/**
 * Callback for message counts, message lists and read notices of a device.
 */
public interface MessageListener {
    void onMessageCount(String did, int accountCode);
    void onMessages(String did, int accountCode, List<DetailItem> messageList);
    void onMessageRead(String did, String messageId);

    void onMessageIndex(String peerAccount, int b);

    void onMessageDetails(String peerAccount, int b, List<DetailItem> list);

    void onPairE(String text, String a);
}
