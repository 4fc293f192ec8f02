/*
 * Bundles a jid, a message and a notify flag that ChatHandler passes to showChatNotification.
 */
package com.sn.vhome.model.chat;

import org.jivesoftware.smack.c.h;

class PendingMessage {

    public String jid;
    public h message;
    public boolean notify = false;
    
    public PendingMessage(String ajid, h amessage, boolean anotify) {
           jid = ajid;
        message = amessage;
        notify = anotify;
    }
}
