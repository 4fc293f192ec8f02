/*
 * Sends channel model, device, record, binding, owner-record and payload events to listeners kept
 * in one list per interface. register puts an object in each list whose interface it implements
 * and skips any list that already contains it; unregister removes it from each. addListener and
 * removeListener only delegate to those two. Each notify method loops over a single list on the
 * caller's thread and passes its arguments on by position. The hub is a lazily created singleton
 * with unsynchronized lists, so changing registrations during a dispatch throws
 * ConcurrentModificationException.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches model, device and record events to the registered callbacks.
 */
public class ModelHub {
    /**
     * The shared hub, created by the first getInstance call.
     */
    private static ModelHub instance ;

    /**
     * List order is the order of delivery; register's contains check keeps each entry unique
     * within a list.
     */
    private List<ModelCallback> modelCallbacks = new ArrayList<ModelCallback>();
    private List<DeviceCallback>  deviceCallbacks = new ArrayList<DeviceCallback>();
    private List<RecordCallback> recordCallbacks = new ArrayList<RecordCallback>();
    private List<BindingCallback> bindingCallbacks = new ArrayList<BindingCallback>();

    private List<RecordOwnerCallback>  recordOwnerCallbacks = new ArrayList<RecordOwnerCallback>();
    private List<PayloadCallback> payloadCallbacks = new ArrayList<PayloadCallback>();
    private List<DeviceMarker> deviceMarkers = new ArrayList<DeviceMarker>();

    /**
     * Returns the same hub on every call after the first.
     */
    public static ModelHub getInstance() {
        if(instance == null) {
            instance = new ModelHub();
        }
        return instance;
    }


    /**
     * Every model listener gets the same list object, so changes made by one listener are seen by
     * the later ones.
     */
    public void notifyModelsLoaded(List<ChannelInfo> channels) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelsLoaded(channels);
        }
    }

    /**
     * Each model listener receives the same ChannelInfo.
     */
    public void notifyModelChanged(ChannelInfo item) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelChanged(item);
        }
    }

    /**
     * Passes the item and the message to onModelUpdated in the same order.
     */
    public void notifyModelUpdated(ChannelInfo jsonItem, String message) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelUpdated(jsonItem,message);
        }
    }

    /**
     * Stream payloads reach PayloadCallback implementers only.
     */
    public void notifyPayload(StreamInfo payload) {
        for (PayloadCallback payloadCallback : payloadCallbacks) {
            payloadCallback.onPayload(payload);
        }
    }

    /**
     * Each interface is checked separately, and a repeat registration is skipped list by list. A
     * null argument matches no interface and is ignored.
     */
    public void register(Object callback){
        if (callback instanceof ModelCallback && !modelCallbacks.contains(callback) ){
            modelCallbacks.add((ModelCallback)callback);
        }
        if(callback instanceof DeviceCallback && !deviceCallbacks.contains(callback)){
            deviceCallbacks.add((DeviceCallback)callback);
        }
        if(callback instanceof RecordCallback && !recordCallbacks.contains(callback)){
            recordCallbacks.add((RecordCallback)callback);
        }
        if(callback instanceof BindingCallback && !bindingCallbacks.contains(callback)){
            bindingCallbacks.add((BindingCallback)callback);
        }

        if(callback instanceof RecordOwnerCallback && !recordOwnerCallbacks.contains(callback)){
            recordOwnerCallbacks.add((RecordOwnerCallback)callback);
        }
        if(callback instanceof DeviceMarker && !deviceMarkers.contains(callback)){
            deviceMarkers.add((DeviceMarker)callback);
        }
        if(callback instanceof PayloadCallback && !payloadCallbacks.contains(callback)){
            payloadCallbacks.add((PayloadCallback)callback);
        }
    }

    /**
     * Removal carries only the source string.
     */
    public void notifyModelRemoved(String from) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelRemoved(from);
        }
    }

    /**
     * gid arrives as onModelSet's from parameter.
     */
    public void notifyModelSet(String gid ,ChannelInfo item) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelSet(gid, item);
        }
    }

    /**
     * The tagged form of notifyModelSet; the tag arrives as onModelSetTagged's message parameter.
     */
    public void notifyModelSetTagged(String gid, ChannelInfo item, String tag) {

        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelSetTagged(gid, item, tag);
        }
    }

    /**
     * The third argument, message, arrives as onBindingChanged's from parameter.
     */
    public void notifyBindingChanged(String did, ChannelType item ,String message) {
        for (BindingCallback bindingCallback : bindingCallbacks) {
            bindingCallback.onBindingChanged(did,item,message);
        }
    }

    /**
     * Arguments map by position: message arrives as from, and gid arrives as message in
     * onBindingChangedTagged.
     */
    public void notifyBindingChangedTagged(String did,ChannelType item , String message,String gid)  {
        for (BindingCallback bindingCallback : bindingCallbacks) {
            bindingCallback.onBindingChangedTagged(did, item, message,gid);
        }
    }

    /**
     * Delete failures go to model listeners, while unbind failures go to record listeners through
     * notifyChannelUnbindFailed.
     */
    public void notifyChannelDeleteFailed(String gid, String message) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onChannelDeleteFailed(gid, message);
        }
    }

    /**
     * Arguments map by position: gid becomes from, message becomes pin, and jsonInfo becomes pid
     * in onDeviceAdded.
     */
    public void notifyDeviceAdded(String gid ,String message, String jsonInfo, LiveStream object) {
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceAdded(gid, message, jsonInfo, object);
        }
    }

    /**
     * The fifth argument, from, arrives as onDeviceAddedTagged's wifi parameter.
     */
    public void notifyDeviceAddedTagged(String gid, String msg ,String nickName , LiveStream object, String from) {
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceAddedTagged(gid, msg, nickName, object, from);
        }
    }


    /**
     * gid, from, channelId and message arrive as from, wifi, pid and address.
     */
    public void notifyDeviceUpdated(String gid, String from, String channelId, String message) {
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceUpdated(gid,from,channelId,message);
        }
    }

    /**
     * Goes only to RecordCallback listeners; RecordOwnerCallback listeners are reached through
     * notifyRecordOwner.
     */
    public void notifyRecordUpdated(String gid ,String channeId ,String recordId, String from  ,String message) {
        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onRecordUpdated(gid, channeId, recordId, from, message);
        }
    }

    /**
     * The six-string form of a record update, with tag as the extra last argument.
     */
    public void notifyRecordFull(String gid, String channelId, String recordId, String from , String msg ,String tag)  {
        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onRecordFull(gid,channelId,recordId,from,msg,tag);
        }
    }

    /**
     * Only owner listeners receive the LiveStream together with the record fields; from arrives as
     * deviceValue and msg as setType.
     */
    public void notifyRecordOwner(String gid,String channelId,String recordId ,String from,String msg ,LiveStream liveStream) {
        for (RecordOwnerCallback recordOwnerCallback : recordOwnerCallbacks) {
            recordOwnerCallback.onRecordOwner(gid, channelId, recordId, from, msg, liveStream);
        }
    }

    /**
     * The boolean isExecute is passed through unchanged to onRecordFlagged.
     */
    public void notifyRecordFlagged(String gid, String channelId, String recordId, String from, boolean  isExecute)  {
        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onRecordFlagged(gid, channelId, recordId, from, isExecute);
        }
    }

    /**
     * Calls onRecordFlaggedTag, and msg arrives there as setType.
     */
    public void notifyRecordFlaggedTagged(String gid ,String channelId ,String recordId,String from, boolean isExecute, String msg) {
        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onRecordFlaggedTag(gid, channelId, recordId, from, isExecute, msg);
        }
    }

    /**
     * The owner counterpart of notifyRecordFlagged, which also passes the LiveStream to
     * onRecordFlagOwner.
     */
    public void notifyRecordFlaggedOwner(String gid,String channelId ,String recordId,String from,  boolean isExecute ,LiveStream liveStream)  {
        for (RecordOwnerCallback recordOwnerCallback : recordOwnerCallbacks) {
            recordOwnerCallback.onRecordFlagOwner(gid,channelId,recordId,from,isExecute,liveStream);
        }
    }


    /**
     * Every device listener receives the same list object.
     */
    public void notifyDevicesRemoved( List<LiveStream> deviceList) {
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDevicesRemoved(deviceList);
        }
    }

    /**
     * Removes the object from every matching list; an object that was never registered is ignored.
     */
    public void unregister(Object callback){
        if (callback instanceof ModelCallback ){
            modelCallbacks.remove(callback);
        }
        if(callback instanceof DeviceCallback ){
            deviceCallbacks.remove(callback);
        }
        if(callback instanceof RecordCallback ){
            recordCallbacks.remove(callback);
        }
        if(callback instanceof BindingCallback ){
            bindingCallbacks.remove(callback);
        }

        if(callback instanceof RecordOwnerCallback ){
            recordOwnerCallbacks.remove(callback);
        }
        if(callback instanceof DeviceMarker ){
            deviceMarkers.remove(callback);
        }
        if(callback instanceof PayloadCallback ){
            payloadCallbacks.remove(callback);
        }
    }

    /**
     * Each model listener receives the source string through onModelReset.
     */
    public void notifyModelReset(String from) {
        for (ModelCallback modelCallback : modelCallbacks) {
            modelCallback.onModelReset(from);
        }
    }

    /**
     * Unbind failures go to record listeners, and msg arrives as onChannelUnbindFailed's pin
     * parameter.
     */
    public void notifyChannelUnbindFailed(String from, String msg) {
        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onChannelUnbindFailed(from, msg);
        }
    }

    /**
     * The three device-removal notifies differ only in their last arguments: a LiveStream, a from
     * string, or from plus wifi.
     */
    public void notifyDeviceRemovedTagged(String pid, String code, String type, String from){
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceRemovedTagged(pid, code, type, from);
        }
    }

    public void notifyDeviceRemovedFull(String pid ,String code,String type ,String from , String wifi ){
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceRemovedFull(pid, code, type, from, wifi);
        }
    }

    /**
     * The only removal form that carries a LiveStream object.
     */
    public void notifyDeviceRemoved(String pid, String code, String type, LiveStream item){
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceRemoved(pid, code, type, item);
        }
    }

    /**
     * Record listeners receive only the source string.
     */
    public void notifyRecordRemoved(String from) {

        for (RecordCallback recordCallback : recordCallbacks) {
            recordCallback.onRecordRemoved(from);
        }
    }


    /**
     * The from argument arrives as onDeviceReset's pid parameter.
     */
    public void notifyDeviceReset(String from) {
        for (DeviceCallback deviceCallback : deviceCallbacks) {
            deviceCallback.onDeviceReset(from);
        }
    }

    /**
     * An alias for register that behaves the same, including the duplicate check.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * An alias for unregister.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
