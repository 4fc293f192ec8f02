/*
 * Holds two listener lists behind one shared instance: Android Messages from dispatchMessage go to
 * every MessageListener2, and closeAccountModels calls onComplete on every ActionCallback.
 * register and unregister sort an object into either list or both by type, and after construction
 * each list is touched only while its own lock is held.
 */
package com.sn.vhome.service.callback;

import android.os.Message;

import com.sn.vhome.model.chat.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {
    private List<ActionCallback> accountModels;
    private static MessageDispatcher instance = null;
    private List<MessageListener2> messageListeners;

    private MessageDispatcher() {
        super();
        this.messageListeners = new ArrayList();
        this.accountModels = new ArrayList();
    }

    public static MessageDispatcher getInstance() {
        if(MessageDispatcher.instance == null) {
            MessageDispatcher.instance = new MessageDispatcher();
        }
        return MessageDispatcher.instance;
    }

    public void dispatchMessage(Message message) {
        synchronized(this.messageListeners) {
            // Iterates a copy, so a listener may register or unregister from inside handleMessage
            // without disturbing this loop; the lock is reentrant for that thread. A listener that
            // throws still stops the later ones.
            for(MessageListener2 listener : new ArrayList<MessageListener2>(this.messageListeners)) {
                listener.handleMessage(message);
            }
        }
    }

    public void register(Object listener) {
        if(listener instanceof ActionCallback) {
            // contains uses equals, so registering the same object again is ignored; null passes
            // neither instanceof test.
            synchronized(this.accountModels) {
                if(!this.accountModels.contains(listener)) {
                    this.accountModels.add(((ActionCallback)listener));
                }
            }
        }
        if(listener instanceof MessageListener2) {
            synchronized(this.messageListeners) {
                if(!this.messageListeners.contains(listener)) {
                    this.messageListeners.add(((MessageListener2)listener));
                }
            }
        }
    }

    /**
     * Takes the object out of each list that register put it in, so a destroyed listener is no
     * longer called.
     */
    public void unregister(Object listener) {
        if(listener instanceof ActionCallback) {
            synchronized(this.accountModels) {
                this.accountModels.remove(listener);
            }
        }
        if(listener instanceof MessageListener2) {
            synchronized(this.messageListeners) {
                this.messageListeners.remove(listener);
            }
        }
    }

    public void closeAccountModels() {
        synchronized(this.accountModels) {
            for(ActionCallback model : this.accountModels) {
                // Each onComplete runs in its own try, so one failing model does not stop the
                // rest; the list is left as it was, so models stay registered afterwards.
                try {
                    model.onComplete();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
