/*
 * Shared dispatcher for device, message, room, item-sync and scene events, each kept in its own
 * CopyOnWriteArrayList. register and unregister place an object into every list whose interface it
 * implements. They lock that list so that the contains-then-add step cannot interleave with
 * another register or unregister on it. Notify methods iterate without locking; each loop walks
 * the snapshot taken when it starts and calls one callback per listener on the caller's thread.
 * addListener and removeListener are aliases, and playRecordSlice feeds record-style values into
 * the scene-added callback.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.chat.ConnectArgs;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;

public class ListenerDispatcher {
    private static ListenerDispatcher instance = null;
    /**
     * Copy-on-write lists: every add or remove copies the backing array, while iteration needs no
     * lock and never throws ConcurrentModificationException.
     */
    private List<DeviceListener3> deviceListeners = new CopyOnWriteArrayList();
    private List<MessageStatusListener> messageListeners = new CopyOnWriteArrayList();
    private List<RoomListener5> roomListeners = new CopyOnWriteArrayList();
    private List<ItemSyncListener> itemSyncListeners = new CopyOnWriteArrayList();
    private List<SceneListener2> sceneListeners = new CopyOnWriteArrayList();

    /**
     * Private, so getInstance is the only way to obtain the dispatcher.
     */
    private ListenerDispatcher() {
    }

    /**
     * Lazy creation on the first call; later calls return the stored instance.
     */
    public static ListenerDispatcher getInstance() {
        if (instance == null) {
            instance = new ListenerDispatcher();
        }
        return instance;
    }

    /**
     * Listeners run synchronously in registration order. A listener registered or unregistered
     * during the callback takes effect from the next event.
     */
    public void notifyDeviceMessage(ConnectArgs device, String operationTag, String content) {
        for (MessageStatusListener l : this.messageListeners) {
            l.onDeviceMessage(device, operationTag, content);
        }
    }

    public void notifyMessageStatus(ConnectArgs device, VsipMessageStatusEventArgs status) {
        for (MessageStatusListener l : this.messageListeners) {
            l.onMessageStatus(device, status);
        }
    }

    /**
     * The synchronized block makes contains and add a single step per list, so two threads
     * registering the same object cannot both pass the contains check. Equality is decided by
     * equals, and independent ifs let one object join several lists.
     */
    public void register(Object listener) {
        if (listener instanceof DeviceListener3) {
            synchronized (this.deviceListeners) {
                if (!this.deviceListeners.contains(listener)) {
                    this.deviceListeners.add((DeviceListener3) listener);
                }
            }
        }
        if (listener instanceof MessageStatusListener) {
            synchronized (this.messageListeners) {
                if (!this.messageListeners.contains(listener)) {
                    this.messageListeners.add((MessageStatusListener) listener);
                }
            }
        }
        if (listener instanceof RoomListener5) {
            synchronized (this.roomListeners) {
                if (!this.roomListeners.contains(listener)) {
                    this.roomListeners.add((RoomListener5) listener);
                }
            }
        }
        if (listener instanceof ItemSyncListener) {
            synchronized (this.itemSyncListeners) {
                if (!this.itemSyncListeners.contains(listener)) {
                    this.itemSyncListeners.add((ItemSyncListener) listener);
                }
            }
        }
        if (listener instanceof SceneListener2) {
            synchronized (this.sceneListeners) {
                if (!this.sceneListeners.contains(listener)) {
                    this.sceneListeners.add((SceneListener2) listener);
                }
            }
        }
    }

    /**
     * The three strings reach onRoomDeleted in the same order under the same names.
     */
    public void notifyRoomDeleted(String floorId, String floorName, String floorPuid) {
        for (RoomListener5 l : this.roomListeners) {
            l.onRoomDeleted(floorId, floorName, floorPuid);
        }
    }

    /**
     * Positional forwarding: cardId fills onDeviceUpdated's fileName slot, manufacturer fills
     * category and model fills partition.
     */
    public void notifyDeviceUpdated(String deviceId, String cardId, String manufacturer, String model) {
        for (DeviceListener3 l : this.deviceListeners) {
            l.onDeviceUpdated(deviceId, cardId, manufacturer, model);
        }
    }

    /**
     * Positional forwarding: cardId fills onDeviceAdded's fileName slot, manufacturer fills
     * category, model fills partitionId and locationName fills partitionName.
     */
    public void notifyDeviceAdded(String deviceId, String cardId, String manufacturer, String model, String locationName) {
        for (DeviceListener3 l : this.deviceListeners) {
            l.onDeviceAdded(deviceId, cardId, manufacturer, model, locationName);
        }
    }

    /**
     * The five strings fill onSceneAdded's categoryId, partitionId, business, puid and resourceId
     * slots in order, and serverId and version become timestamp and versionNumber.
     */
    public void notifySceneAdded(String sceneSn, String sceneName, String sceneFileName, String sceneBusinessObject, String scenePuid, long serverId, long version) {
        for (SceneListener2 l : this.sceneListeners) {
            l.onSceneAdded(sceneSn, sceneName, sceneFileName, sceneBusinessObject, scenePuid, serverId, version);
        }
    }

    /**
     * listEmpty is passed as the listener's added flag.
     */
    public void notifyItemSynced(String deviceId, String filename, String getMethod, boolean listEmpty) {
        for (ItemSyncListener l : this.itemSyncListeners) {
            l.onItemSynced(deviceId, filename, getMethod, listEmpty);
        }
    }

    /**
     * Locks each list the same way register does; removing an absent object leaves the list
     * unchanged.
     */
    public void unregister(Object listener) {
        if (listener instanceof DeviceListener3) {
            synchronized (this.deviceListeners) {
                this.deviceListeners.remove(listener);
            }
        }
        if (listener instanceof MessageStatusListener) {
            synchronized (this.messageListeners) {
                this.messageListeners.remove(listener);
            }
        }
        if (listener instanceof RoomListener5) {
            synchronized (this.roomListeners) {
                this.roomListeners.remove(listener);
            }
        }
        if (listener instanceof ItemSyncListener) {
            synchronized (this.itemSyncListeners) {
                this.itemSyncListeners.remove(listener);
            }
        }
        if (listener instanceof SceneListener2) {
            synchronized (this.sceneListeners) {
                this.sceneListeners.remove(listener);
            }
        }
    }

    /**
     * source and target become the listener's sourceFloorId and targetFloorId.
     */
    public void notifyRoomMoved(String source, String target, String floorPuid) {
        for (RoomListener5 l : this.roomListeners) {
            l.onRoomMoved(source, target, floorPuid);
        }
    }

    /**
     * Delivers exactly like the for-each loops elsewhere, just written with an explicit iterator.
     * Changing the list during this loop does not affect the listeners this loop visits.
     */
    public void notifyDeviceRemoved(String oldPartitionId, String cardId, String manufacturer, String model) {
        Iterator iterator = this.deviceListeners.iterator();
        while (iterator.hasNext()) {
            ((DeviceListener3) iterator.next()).onDeviceRemoved(oldPartitionId, cardId, manufacturer, model);
        }
    }

    /**
     * Positional forwarding: onRoomAdded(categoryId, type, puid, floorId, floorName) receives
     * floorId, floorName, type, puid and sceneId, in that order.
     */
    public void notifyRoomAdded(String floorId, String floorName, String type, String puid, String sceneId) {
        for (RoomListener5 l : this.roomListeners) {
            l.onRoomAdded(floorId, floorName, type, puid, sceneId);
        }
    }

    /**
     * onDeviceEvent and onDeviceMessage take the same three arguments; the only difference is
     * which notify method was called.
     */
    public void notifyDeviceEvent(ConnectArgs device, String operationTag, String content) {
        for (MessageStatusListener l : this.messageListeners) {
            l.onDeviceEvent(device, operationTag, content);
        }
    }

    /**
     * The four strings fill onRoomUpdated's groupSn, groupFileName, groupBusinessObject and
     * groupName slots in order.
     */
    public void notifyRoomUpdated(String floorId, String floorFileName, String floorBusinessObject, String floorName) {
        for (RoomListener5 l : this.roomListeners) {
            l.onRoomUpdated(floorId, floorFileName, floorBusinessObject, floorName);
        }
    }

    public void notifySceneUpdated(String sceneId, String sceneName, String sceneFileName, String sceneBusinessObject) {
        for (SceneListener2 l : this.sceneListeners) {
            l.onSceneUpdated(sceneId, sceneName, sceneFileName, sceneBusinessObject);
        }
    }

    /**
     * categoryName, sceneName, sceneId and scenePuid fill onSceneRemoved's categoryId,
     * partitionId, business and puid slots in order.
     */
    public void notifySceneRemoved(String categoryName, String sceneName, String sceneId, String scenePuid) {
        for (SceneListener2 l : this.sceneListeners) {
            l.onSceneRemoved(categoryName, sceneName, sceneId, scenePuid);
        }
    }

    /**
     * Alias of register; removeListener likewise forwards to unregister.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Reuses the scene-added callback: the seven record values fill onSceneAdded's slots in order,
     * with arg5 as timestamp and offset as versionNumber. The list's monitor is held for the whole
     * loop, so a register or unregister of scene listeners from another thread waits until
     * delivery ends. A listener that calls them on this thread re-enters the monitor, and because
     * the list is copy-on-write, its change does not affect this loop.
     */
    public void playRecordSlice(String nodeId, String deviceId, String subDeviceId, String day, String time, long arg5, long offset) {
        synchronized (sceneListeners) {
            for (SceneListener2 l : sceneListeners) {
                l.onSceneAdded(nodeId, deviceId, subDeviceId, day, time, arg5, offset);
            }
        }
    }

    public void setRecordMode(String nodeId, String deviceId, String subDeviceId, int arg3) {
        // no listener type here takes this event
    }

    public void setActive(boolean arg0) {
        // no listener type here takes this event
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }

    public void deleteRecord(String nodeId, String deviceId, String subDeviceId, String calendarDay) {
        // no listener type here takes this event
    }
}
