/*
 * Declares message callbacks keyed by did and an account code. One of them delivers a list of
 * DetailItem entries.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DetailItem;

import java.util.List;

public interface MessageListener {
    void onMessageCount(String did, int accountCode);
    void onMessages(String did, int accountCode, List<DetailItem> messageList);
    void onPairE(String did, String messageId);
}
