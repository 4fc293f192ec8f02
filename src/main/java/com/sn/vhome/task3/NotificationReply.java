package com.sn.vhome.task3;

import org.jivesoftware.smack.packet.IQ;

/**
 * Result IQ without a child element, sent back for a received notification.
 */
class NotificationReply extends IQ {
    final NotificationListener owner;

    NotificationReply(NotificationListener owner) {
        this.owner = owner;
    }

    @Override
    public String getChildElementXML() {
        return null;
    }
}
