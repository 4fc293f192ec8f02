/*
 * Keeps one shared dispatcher that passes contact-side events to six listener lists, one list per
 * callback interface. register places an object into every list whose interface it implements and
 * skips duplicates. Each notify method then walks one list and calls a single callback, passing
 * its arguments unchanged. Delivery happens synchronously on the caller's thread in registration
 * order, and a listener that throws stops delivery to the listeners after it. The lists are plain
 * ArrayLists shared by every caller of getInstance.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.xml.GrantResult;

public interface ConnectionListener {
    void onConnectionIndex(int id);

    void onIndexedValue(int type, GrantResult result);

    void onUpdated(SortableItem item);

    void onSent(SortableItem item);

    void onRemoved(SortableItem item);

    void onPresence(org.jivesoftware.smack.c.h xml, MessageType type);
}
